/*
 * Supplies the view that TreasureBoxActivity renders to a bitmap for previewing or saving.
 */
package cn.com.pritarel.myprinter.ui.printer.treasurebox;

import android.view.View;

public interface ContentViewProvider {
    View getContentView();
}
