/*
 * Edits one short text for the treasure box, capped at 30 characters, and mirrors it onto a
 * preview view, which getContentView hands out once the editor holds text. Every edit passes
 * through afterTextChanged, which trims the text, colours the counter red or black, shakes the
 * counter on overflow and rewrites both the editor and the preview. A keyboard listener swaps the
 * tool bar and a spacer view as the soft keyboard comes and goes, and the font-size icon toggles
 * the expand panel. Text outlives hiding because it is stored in TreasureBoxActivity through
 * setImagePath and read back by a delayed restore when the editor turns up empty.
 */
package cn.com.pritarel.myprinter.ui.printer.treasurebox.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.TreasureBoxActivity;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.ContentViewProvider;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.ToastUtils;
import cn.com.pritarel.myprinter.util.KeyboardHelper;

import app.binding.HorizontalTextBinding;

public class TreasureBoxInputFragment extends BaseFragment<HorizontalTextBinding> implements TextWatcher, ContentViewProvider {
    /**
     * Built on the first overflow and reused after that; cancelShake clears it, so the next shake
     * builds a new one.
     */
    private TranslateAnimation shakeAnimation;

    @Override
    public void initView() {
        // Seeds the preview with whatever the editor already holds, and hides the expand bar's
        // option and extra views, which this page does not use.
        binding.previewView.setContentText(readText(binding.etContent));
        binding.expandBar.conventionalOptionView.setVisibility(View.GONE);
        binding.expandBar.conventionalExtraView.setVisibility(View.GONE);

    }

    @Override
    public void initListeners() {
        binding.toolBarLayout.setOnClickListener(this::closePanel);
        binding.ivFontSize.setOnClickListener(this::togglePanel); //字号
        binding.etContent.addTextChangedListener(this);//文字输入

        binding.cbItalic.setOnCheckedChangeListener(this::onItalicToggled);//斜体
        binding.rgOrientation.setOnCheckedChangeListener(this::onOrientationChanged); //文字方向

        // Both callbacks do nothing when no view is bound. A shown keyboard hides the expand bar
        // and shows the tool bar with the spacer disabled. A hidden keyboard hides the tool bar
        // and enables the spacer, which stays visible in both cases.
        KeyboardHelper.get(activity)
                .setListener(new KeyboardHelper.KeyboardListener() {
                    @Override
                    public void onKeyboardShown() {
                        if (binding == null || binding.toolBarLayout == null)
                            return;
                        binding.expandBar.expandBarLayout.setVisibility(View.GONE);
                        binding.toolBarLayout.setVisibility(View.VISIBLE);

                        ScreenUtils.setViewEnabled(binding.keyboardSpaceView, false);
                        binding.keyboardSpaceView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onKeyboardHidden() {
                        if (binding == null || binding.toolBarLayout == null)
                            return;
                        binding.toolBarLayout.setVisibility(View.GONE);

                        ScreenUtils.setViewEnabled(binding.keyboardSpaceView, true);
                        binding.keyboardSpaceView.setVisibility(View.VISIBLE);
                    }
                });


    }

    public static TreasureBoxInputFragment newInstance() {
        TreasureBoxInputFragment fragment = new TreasureBoxInputFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Returns the preview rather than the editor, so callers get the styled rendering; null means
     * there is nothing to print yet.
     */
    @Override
    public View getContentView() {
        if (TextUtils.isEmpty(binding.etContent.getContent())) {
            return null;
        } else {
            return binding.previewView;
        }
    }

    @Override
    public HorizontalTextBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return HorizontalTextBinding.inflate(inflater, container, false);
    }

    private void closePanel(View view) {
        binding.ivFontSize.setSelected(false);
        binding.expandBar.expandBarLayout.setVisibility(View.GONE);
        binding.toolBarLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard first, then flips the font-size icon: if it was selected, the tool bar,
     * expand bar and font-size panel close; otherwise all three open.
     */
    private void togglePanel(View view) {
        activity.hideSoftKeyboard();

        if (binding.ivFontSize.isSelected()) {
            binding.ivFontSize.setSelected(false);
            binding.toolBarLayout.setVisibility(View.GONE);

            binding.expandBar.expandBarLayout.setVisibility(View.GONE);
            binding.expandBar.fontSizePanel.setVisibility(View.GONE);
        } else {
            binding.toolBarLayout.setVisibility(View.VISIBLE);
            binding.ivFontSize.setSelected(true);
            binding.expandBar.expandBarLayout.setVisibility(View.VISIBLE);
            binding.expandBar.fontSizePanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher is detached while the text is rewritten below, because setText would
        // otherwise call afterTextChanged again and recurse; it is reattached at the end.
        binding.etContent.removeTextChangedListener(this);

        String text = s.toString();
        int maxTextLength = 30;
        int hintId = R.color.black;

        int textLength = text.length();
        int maxCount;
        // Reaching the limit counts as overflow, not only going past it. Typing a 30th character
        // turns the counter red, shakes it and shows the toast. Pasting 35 characters keeps the
        // first 30 and shows 30/30. At 12 characters the counter reads 12/30 in black.
        if (textLength >= maxTextLength) {
            text = text.substring(0, maxTextLength);

            maxCount = maxTextLength;
            startShake(binding.tvTextCount);
            ToastUtils.show(activity, String.format(getString(R.string.txt_treasure_box_total_num_hint), maxTextLength));
            hintId = R.color.color_E35754;
        } else {
            maxCount = textLength;
        }

        binding.tvTextCount.setTextColor(ContextCompat.getColor(activity, hintId));
        binding.tvTextCount.setText(String.format("%s/30", maxCount));

        // The editor is rewritten on every edit, so the caret is put back at maxCount, the end of
        // the kept text.
        binding.etContent.setText(text);
        binding.etContent.setSelection(maxCount);

        binding.previewView.setContentText(text);
        binding.etContent.addTextChangedListener(this);
    }

    private void onItalicToggled(CompoundButton buttonView, boolean isChecked) {
        // Detaches the watcher so afterTextChanged cannot run while the editor and preview are
        // restyled.
        binding.etContent.removeTextChangedListener(this);

        if (isChecked) {
            binding.etContent.setFontItalic();
            binding.previewView.setFontItalic();
        } else {
            binding.etContent.clearFontItalic();
            binding.previewView.clearFontItalic();
        }
        binding.etContent.addTextChangedListener(this);
    }

    private void onOrientationChanged(RadioGroup group, int checkedId) {
        // A radio choice maps to 0 for horizontal and 1 for vertical on the preview; any other id
        // leaves the orientation unchanged.
        if (checkedId == R.id.rb_horizontal_tool_bar_horizontal) {
            binding.previewView.setTextOrientation(0);
        } else if (checkedId == R.id.rb_horizontal_tool_bar_vertical) {
            binding.previewView.setTextOrientation(1);
        }
    }

    private void startShake(View target) {
        if (shakeAnimation == null) {
            // Slides 80 pixels left over 100 ms with overshoot; three reverse repeats give four
            // passes, so the view ends back where it started.
            shakeAnimation = new TranslateAnimation(0, -80, 0, 0);
            shakeAnimation.setInterpolator(new OvershootInterpolator());
            shakeAnimation.setDuration(100);
            shakeAnimation.setRepeatCount(3);
            shakeAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        }
        if (target != null) {
            // Clearing first restarts the shake from the beginning if one is already running.
            target.clearAnimation();
            target.startAnimation(shakeAnimation);
        }
    }

    private void cancelShake(View target) {
        if (target != null) {
            target.clearAnimation();
        }

        // Dropping the instance means a later startShake builds a fresh animation.
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            shakeAnimation = null;
        }
    }

    private void resetWordIcon() {
        Drawable draw = ContextCompat.getDrawable(activity, R.mipmap.ic_box_text_word_normal);
        binding.ivFontSize.setImageDrawable(draw);
    }

    @Override
    public void onDestroyView() {
        // Stops the shake on the counter before the view and its binding go.
        cancelShake(binding.tvTextCount);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, non-empty text is stored in the activity for the next visit; an empty
        // editor leaves the stored value as it was. When shown again, a restore is scheduled only
        // if the editor is empty.
        String text = readText(binding.etContent);
        if (hidden) {
            //以便第二次进来显示内容数据恢复
            if (!TextUtils.isEmpty(text))
                ((TreasureBoxActivity) activity).setImagePath(text);
        } else {
            scheduleRestore(text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String text = readText(binding.etContent);
        scheduleRestore(text);
    }

    /**
     * Posts restoreLimitedText 300 ms later through the fragment's message handler; if the editor
     * already has text, nothing is posted.
     */
    private void scheduleRestore(String text) {
        if (TextUtils.isEmpty(text)) {
            //数据缓存在Activity中，需恢复现场
            getMessageHandler().postDelayed(this::restoreLimitedText, 300);
        }
    }

    /**
     * Applies the same 30-character cap as afterTextChanged, with the shake and toast, but leaves
     * the counter colour unchanged. For example, a stored 40-character string is cut to 30 and
     * shown as 30/30. The watcher stays attached here, so setText also runs afterTextChanged.
     */
    private void restoreLimitedText() {
        String text = ((TreasureBoxActivity) activity).getImagePath();
        if (!TextUtils.isEmpty(text)) {
            int maxTextLength = 30;
            int length = text.length();
            if (length >= 30) {
                text = text.substring(0, maxTextLength);

                length = maxTextLength;
                startShake(binding.tvTextCount);
                ToastUtils.show(activity, String.format(getString(R.string.txt_treasure_box_total_num_hint), maxTextLength));
            }
            binding.tvTextCount.setText(String.format("%s/30", length));

            binding.etContent.setText(text);
            binding.etContent.setSelection(length);

            binding.previewView.setContentText(text);

            // Makes the editor focusable and focused so typing can continue straight after the
            // restore.
            binding.etContent.setFocusable(true);
            binding.etContent.requestFocus();
        }
    }
}
