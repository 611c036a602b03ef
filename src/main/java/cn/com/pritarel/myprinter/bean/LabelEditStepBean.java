/*
 * Records one label edit step as the View affected and whether it was added or deleted.
 */
package cn.com.pritarel.myprinter.bean;

import android.view.View;

public class LabelEditStepBean {

    public enum Operating{
        add,delete
    }

    /**
     * Package-private, so classes in this package can read view and operation without the getters.
     */
    View view;

    Operating operation;

    public LabelEditStepBean(View view, Operating operation) {
        this.view = view;
        this.operation = operation;
    }

    public Operating getOperation() {
        return operation;
    }

    public View getView() {
        return view;
    }

    public void setOperation(Operating operation) {
        this.operation = operation;
    }

    public void setView(View view) {
        this.view = view;
    }
}
