/*
 * A plain text-entry page that shares its text with the hosting TreasureBoxActivity through
 * setImagePath and getImagePath, so the text survives switching between pages. When the page is
 * hidden it stores any non-empty text. When it is shown or resumed with an empty field, it
 * schedules a restore 300 ms later, which fills the field only if it is still empty.
 * getContentView hands the edit text itself to the caller, or null when nothing is typed.
 */
package cn.com.pritarel.myprinter.ui.printer.treasurebox.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.ContentViewProvider;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.TreasureBoxActivity;

import bindings.PlainTextFragmentBinding;

public class PlainTextFragment extends BaseFragment<PlainTextFragmentBinding> implements ContentViewProvider {

    @Override
    public void initData() {
    }

    public static PlainTextFragment newInstance() {
        PlainTextFragment fragment = new PlainTextFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public PlainTextFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return PlainTextFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public View getContentView() {
        // Null tells the caller there is nothing to use.
        if (TextUtils.isEmpty(binding.editText.getText().toString()))
            return null;
        return binding.editText;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String text = readText(binding.editText);
        // Empty text is never stored, so clearing the field leaves the activity's saved text
        // unchanged.
        if (hidden) {
            if (!TextUtils.isEmpty(text))
                ((TreasureBoxActivity) activity).setImagePath(text);
        } else
            restoreTextDelayed(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreTextDelayed(readText(binding.editText));
    }

    private void restoreTextDelayed(String text) {
        // No restore is scheduled when the field already holds text.
        if (TextUtils.isEmpty(text))
            getMessageHandler().postDelayed(this::restoreText, 300);
    }

    private void restoreText() {
        String text = ((TreasureBoxActivity) activity).getImagePath();
        // Emptiness is checked again because the user may have typed during the 300 ms delay;
        // typed text is never overwritten.
        if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(readText(binding.editText))) {
            binding.editText.setText(text);
            // Places the cursor after the restored text and focuses the field.
            binding.editText.setSelection(text.length());
            binding.editText.setFocusable(true);
            binding.editText.requestFocus();
        }
    }
}
