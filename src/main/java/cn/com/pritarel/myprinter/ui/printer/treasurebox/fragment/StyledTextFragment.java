/*
 * A text editor page that mirrors the typed text as vertical columns of
 * OrientationVerticalTextView inside verticalContainer, with controls for column direction, font
 * size, bold and italic. Typing flows through afterTextChanged, which trims to maxLength and calls
 * renderText. A size change first re-measures charSize, because renderText divides the edit text's
 * width by charSize to get characters per column. The text is shared with TreasureBoxActivity: it
 * is saved when the page is hidden and restored after a delay when the page is shown or resumed.
 * getContentView returns the column container rather than the editor.
 */
package cn.com.pritarel.myprinter.ui.printer.treasurebox.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.ContentViewProvider;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.TreasureBoxActivity;
import cn.com.pritarel.myprinter.util.KeyboardHelper;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ToastUtils;
import cn.com.pritarel.myprinter.widget.treasurebox.OrientationVerticalTextView;

import bindings.StyledTextFragmentBinding;

public class StyledTextFragment extends BaseFragment<StyledTextFragmentBinding> implements
        ContentViewProvider,
        TextWatcher {

    /**
     * True when the font size is above 20; it selects the icon on the font toggle.
     */
    private boolean isLargeFont = false;
    /**
     * Characters per column, recomputed on every rebuild from the edit text's width.
     */
    private int columnCount = 10;
    /**
     * Height in pixels of one rotated sample character. renderText divides by it, so initData sets
     * it before the first render, and it only grows when a column reports a taller need.
     */
    private int charSize = 0;
    /**
     * Length limit in UTF-16 units, shared by typing and restore.
     */
    private int maxLength = 500;
    private TextView measureView;
    /**
     * When true, each new column is inserted at index 0, so the first column ends up rightmost.
     */
    private boolean isRightToLeft = true;

    public static StyledTextFragment newInstance() {
        StyledTextFragment fragment = new StyledTextFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Measured before rendering, because renderText needs charSize.
        charSize = measureCharSize()[1];
        binding.fontPanel.fontSizeBar.setProgress(20);
        // If the edit text has not been laid out yet (width 0), renderText only clears the
        // container.
        renderText(readText(binding.editText), true);
    }

    @Override
    public void initListeners() {
        binding.editText.addTextChangedListener(this);
        binding.directionGroup.setOnCheckedChangeListener(this::onDirectionChanged);
        KeyboardHelper.get(activity)
                .setListener(new KeyboardHelper.KeyboardListener() {
                    @Override
                    public void onKeyboardShown() {
                        // The null checks skip the callback when the view binding is already gone.
                        // A shown keyboard shows the style bar and disables the bottom bar; a
                        // hidden keyboard reverses both.
                        if (binding != null && binding.styleBar != null) {
                            binding.styleBar.setVisibility(View.VISIBLE);
                            ScreenUtils.setViewEnabled(binding.bottomBar, false);
                            binding.bottomBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onKeyboardHidden() {
                        if (binding != null && binding.styleBar != null) {
                            binding.styleBar.setVisibility(View.GONE);
                            ScreenUtils.setViewEnabled(binding.bottomBar, true);
                            binding.bottomBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
        binding.fontToggle.setOnClickListener(this::toggleFontPanel);
        binding.boldBox.setOnCheckedChangeListener(this::onBoldChanged);
        binding.italicBox.setOnCheckedChangeListener(this::onItalicChanged);
        binding.styleBar.setOnClickListener(this::hideFontPanel);
        binding.fontPanel.ivFontReduce.setOnClickListener(this::onDecreaseClick);
        binding.fontPanel.ivFontAdd.setOnClickListener(this::onIncreaseClick);
        binding.fontPanel.fontSizeBar.setNumChangeListener(this::applyFontSize);

    }

    private void onDirectionChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb1_vertical_content) {
            isRightToLeft = true;
        } else if (checkedId == R.id.rb2_vertical_content) {
            isRightToLeft = false;
        }
        // The whole layout is rebuilt so every column moves to the new insertion order.
        renderText(binding.editText.getContent(), true);
    }

    private void onDecreaseClick(View v) {
        int progress = binding.fontPanel.fontSizeBar.getProgress();
        // Steps down by one and never below 0; the increase handler mirrors this with the bar's
        // max.
        if (progress > 0) {
            binding.fontPanel.fontSizeBar.setProgress(Math.max(progress - 1, 0));
        }
    }

    private void onIncreaseClick(View v) {
        int progress = binding.fontPanel.fontSizeBar.getProgress();
        if (progress < binding.fontPanel.fontSizeBar.getMax()) {
            binding.fontPanel.fontSizeBar.setProgress(Math.min(progress + 1, binding.fontPanel.fontSizeBar.getMax()));
        }
    }

    private void applyFontSize(int size) {
        // The reduce icon is active above 20 and the add icon below 100.
        binding.fontPanel.ivFontReduce.setImageDrawable(
                ContextCompat.getDrawable(activity, size > 20 ? R.mipmap.ic_font_reduce_selected : R.mipmap.ic_font_reduce_normal));
        binding.fontPanel.ivFontAdd.setImageDrawable(
                ContextCompat.getDrawable(activity, size < 100 ? R.mipmap.ic_font_add_selected : R.mipmap.ic_font_add_normal));
        binding.editText.setTextSize(size);
        // Re-measured after setTextSize, because measureCharSize reads the edit text's current
        // size; it must come before the render that divides by charSize.
        charSize = measureCharSize()[1];
        renderText(binding.editText.getContent(), true);
        isLargeFont = size > 20;
        updateWordIcon();
    }

    private void hideFontPanel(View v) {
        binding.fontToggle.setSelected(false);
        binding.fontPanel.expandBarLayout.setVisibility(View.GONE);
        binding.styleBar.setVisibility(View.GONE);
    }

    private void onItalicChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.editText.setFontItalic();
        } else {
            binding.editText.clearFontItalic();
        }
        // Restyles the existing columns in place instead of rebuilding them.
        applyCustomStyle(binding.editText.getCustomTypefaceStyle());
    }

    private void onBoldChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.editText.setFontBold();
        } else {
            binding.editText.clearFontBold();
        }
        applyCustomStyle(binding.editText.getCustomTypefaceStyle());
    }

    private void toggleFontPanel(View v) {
        // The keyboard is hidden first; then the toggle's selected state decides whether the style
        // bar and both panels are shown or hidden together.
        activity.hideSoftKeyboard();
        if (binding.fontToggle.isSelected()) {
            binding.fontToggle.setSelected(false);
            binding.styleBar.setVisibility(View.GONE);
            binding.fontPanel.expandBarLayout.setVisibility(View.GONE);
            binding.fontPanel.fontSizePanel.setVisibility(View.GONE);
        } else {
            binding.styleBar.setVisibility(View.VISIBLE);
            binding.fontToggle.setSelected(true);
            binding.fontPanel.expandBarLayout.setVisibility(View.VISIBLE);
            binding.fontPanel.fontSizePanel.setVisibility(View.VISIBLE);
        }
    }

    private void applyTypeface(Typeface typeface) {
        // Every child is cast to OrientationVerticalTextView, so the container must hold only
        // those.
        if (binding.verticalContainer == null || binding.verticalContainer.getChildCount() == 0)
            return;
        for (int i = 0; i < binding.verticalContainer.getChildCount(); i++) {
            OrientationVerticalTextView child = (OrientationVerticalTextView) binding.verticalContainer.getChildAt(i);
            child.setTypeface(typeface);
        }
    }

    private void updateWordIcon() {
        Drawable drawable = ContextCompat.getDrawable(activity,
                isLargeFont ? R.mipmap.ic_box_text_word_selected : R.mipmap.ic_box_text_word_normal);
        binding.fontToggle.setImageDrawable(drawable);
    }

    // Measures a rotated sample character in the edit text's font
    private int[] measureCharSize() {
        // The view is kept in the field, and index 1 of ScreenUtils.getViewSize's result is what
        // callers use as charSize.
        measureView = new TextView(getContext());
        measureView.setTextColor(Color.BLACK);
        measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.editText.getTextSize());
        measureView.setGravity(Gravity.CENTER_HORIZONTAL);
        measureView.setTypeface(binding.editText.getTypeface());
        measureView.setRotation(-90f);
        measureView.setText("深");
        return ScreenUtils.getViewSize(measureView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        binding.editText.removeTextChangedListener(this);
        String text = s.toString();
        if (text.length() >= maxLength) {
            // With maxLength 500, if index 499 is a high surrogate the cut falls at 499, so a
            // surrogate pair is not split. The toast also appears at exactly 500 characters. Only
            // the rendered columns use the trimmed text; the editor keeps its content as typed.
            text = text.substring(0, Character.isHighSurrogate(text.charAt(maxLength - 1)) ? maxLength - 1 : maxLength);
            ToastUtils.show(activity, String.format(getString(R.string.txt_treasure_box_total_num_hint), maxLength));
        }
        renderText(text, true);
        binding.editText.addTextChangedListener(this);
    }

    // Lays the text out as vertical columns, each holding as many characters as fit the edit text's width
    private void renderText(String text, boolean newContext) {
        // Empty text or an unmeasured editor leaves an empty container and returns.
        if (TextUtils.isEmpty(text) || binding.editText == null || binding.editText.getWidth() == 0) {
            binding.verticalContainer.removeAllViews();
            return;
        }


        StringBuilder stringBuilder = new StringBuilder();
        // Only a true flag rebuilds; with false the container is left unchanged.
        if (newContext) {
            binding.verticalContainer.removeAllViews();
            // Integer division: a width of 600 with charSize 40 gives 15 characters per column.
            columnCount = binding.editText.getWidth() / charSize;
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; ) {
                // The loop steps by code point, so a surrogate pair counts as one character and
                // never straddles two columns.
                int cp = text.codePointAt(i);
                stringBuilder.appendCodePoint(cp);
                i = i + Character.charCount(cp);
                // A column closes once it holds columnCount characters. With 32 characters and 15
                // per column, that gives two full columns and a tail of 2.
                if (stringBuilder.codePointCount(0, stringBuilder.length()) == columnCount) {
                    OrientationVerticalTextView textView = new OrientationVerticalTextView(activity);
                    textView.setShowTextStyle(binding.editText.getTextSize(), binding.editText.getTypeface(), charSize, binding.editText.getCustomTypefaceStyle());
                    textView.setContentText(stringBuilder.toString());
                    // Index 0 prepends the column for right-to-left; -1 appends it.
                    binding.verticalContainer.addView(textView, isRightToLeft ? 0 : -1);

                    // charSize grows to the tallest height any column needs, so later columns in
                    // this pass, and the next rebuild's column count, use the larger value.
                    if (charSize < textView.getMaxNeedHeight()) {
                        charSize = textView.getMaxNeedHeight();
                    }
                    stringBuilder.setLength(0);
                }
            }

            // Any leftover characters form a final, shorter column.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                OrientationVerticalTextView textView = new OrientationVerticalTextView(activity);
                textView.setShowTextStyle(binding.editText.getTextSize(), binding.editText.getTypeface(), charSize, binding.editText.getCustomTypefaceStyle());
                textView.setContentText(stringBuilder.toString());
                if (charSize < textView.getMaxNeedHeight()) {
                    charSize = textView.getMaxNeedHeight();
                }
                binding.verticalContainer.addView(textView, isRightToLeft ? 0 : -1);
            }
            // Copied into locals so the posted task uses this render's binding and direction.
            StyledTextFragmentBinding b = binding;
            boolean rightToLeft = isRightToLeft;
            // Posted rather than run at once, so the container's width is read after the new
            // columns are added. It scrolls to the left edge for right-to-left, otherwise to the
            // far right.
            b.scrollView.post(() -> b.scrollView.scrollTo(rightToLeft ? 0 : b.verticalContainer.getWidth(), 0));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void applyCustomStyle(int customTypefaceStyle) {
        // Like applyTypeface, this assumes every child is an OrientationVerticalTextView.
        if (binding.verticalContainer == null || binding.verticalContainer.getChildCount() == 0)
            return;
        for (int i = 0; i < binding.verticalContainer.getChildCount(); i++) {
            OrientationVerticalTextView child = (OrientationVerticalTextView) binding.verticalContainer.getChildAt(i);
            child.setCustomTypefaceStyle(customTypefaceStyle);
        }
    }

    @Override
    public View getContentView() {
        // Null means the editor is empty; otherwise the caller gets the rendered columns.
        if (TextUtils.isEmpty(binding.editText.getContent()))
            return null;
        return binding.verticalContainer;
    }

    @Override
    public StyledTextFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return StyledTextFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String text = readText(binding.editText);
        if (hidden) {
            // Empty text is never stored, so it cannot erase the activity's saved copy.
            if (!TextUtils.isEmpty(text))
                ((TreasureBoxActivity) activity).setImagePath(text);
        } else
            restoreTextDelayed(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        String text = readText(binding.editText);
        restoreTextDelayed(text);
    }

    private void restoreTextDelayed(String text) {
        // A restore is scheduled only while the editor is empty.
        if (TextUtils.isEmpty(text))
            getMessageHandler().postDelayed(this::restoreText, 300);
    }

    private void restoreText() {
        // Unlike a plain restore, this does not check the editor again before writing. It applies
        // the same trim and toast as typing.
        String text = ((TreasureBoxActivity) activity).getImagePath();
        if (!TextUtils.isEmpty(text)) {
            if (text.length() >= maxLength) {
                text = text.substring(0, Character.isHighSurrogate(text.charAt(maxLength - 1)) ? maxLength - 1 : maxLength);
                ToastUtils.show(activity, String.format(getString(R.string.txt_treasure_box_total_num_hint), maxLength));
            }
            // setText also fires afterTextChanged, which renders once; the explicit render then
            // rebuilds again with the trimmed text.
            binding.editText.setText(text);
            renderText(text, true);
            binding.editText.setSelection(text.length());
            binding.editText.setFocusable(true);
            binding.editText.requestFocus();
        }
    }
}
