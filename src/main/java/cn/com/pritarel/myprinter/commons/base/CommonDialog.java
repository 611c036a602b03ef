/*
 * A plain AppCompatDialog whose theme the caller picks; BaseDialogBuilder.build makes one with
 * BaseDialogTheme.
 */
package cn.com.pritarel.myprinter.commons.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The dialog that BaseDialog.BaseDialogBuilder builds.
 */
public class CommonDialog extends AppCompatDialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
