/*
 * Callback pair reporting a clicked or long-pressed item view and its position.
 */
package cn.com.pritarel.myprinter.widget.customviews;

import android.view.View;

public interface ItemActionListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
