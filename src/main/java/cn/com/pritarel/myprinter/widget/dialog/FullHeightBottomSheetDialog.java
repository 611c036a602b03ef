/*
 * Bottom sheet dialog whose window is stretched to the full screen width and, when a navigation
 * bar is present, to the screen height minus that bar.
 */
package cn.com.pritarel.myprinter.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import cn.com.pritarel.myprinter.util.ScreenUtils;

public class FullHeightBottomSheetDialog extends BottomSheetDialog {
    public FullHeightBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is resized only when it exists, after super.onCreate has set up the sheet.
        if (getWindow() != null) {
          int navigationBarHeight = ScreenUtils.getNavigationBarHeight(getContext());

            // With no navigation bar the height is MATCH_PARENT; otherwise, for example, a
            // 2340-pixel display with a 132-pixel bar gives a window height of 2208.
            int height=navigationBarHeight==0? ViewGroup.LayoutParams.MATCH_PARENT:getContext().getResources().getDisplayMetrics().heightPixels-navigationBarHeight;
           getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,height);
        }
    }

    public FullHeightBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    protected FullHeightBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
