/*
 * Supplies a blank content page for the treasure box: it inflates the fixed-text binding, sets up
 * no views or listeners, and as a ContentViewProvider it reports no printable view.
 */
package cn.com.pritarel.myprinter.ui.printer.treasurebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.ContentViewProvider;

import app.binding.HorizontalFixedTextBinding;

public class TreasureBoxEmptyFragment extends BaseFragment<HorizontalFixedTextBinding> implements ContentViewProvider {
    private static final String TAG = "s";

    @Override
    public void initView() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public HorizontalFixedTextBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return HorizontalFixedTextBinding.inflate(inflater, container, false);
    }

    public static TreasureBoxEmptyFragment newInstance() {
        TreasureBoxEmptyFragment fragment = new TreasureBoxEmptyFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public View getContentView() {
        // Always null, so a caller asking this page for content gets nothing to print.
        return null;
    }

}
