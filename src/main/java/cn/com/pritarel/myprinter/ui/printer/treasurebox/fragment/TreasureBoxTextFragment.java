/*
 * Drives a rich-text editor for the treasure box. A tool row offers bold, italic and strikethrough
 * toggles, plus three icons that each open one panel of a shared expand bar: font size, underline
 * style, or alignment with indent and line spacing. Each panel toggle first closes the keyboard
 * and all panels, so at most one panel shows at a time. Four boolean fields record which styles
 * differ from the default, and updateWordIcon and updateAlignIcon turn them into highlighted or
 * plain icons. The editor itself is the printable content, and its text is stored in and restored
 * from TreasureBoxActivity around hiding and resuming.
 */
package cn.com.pritarel.myprinter.ui.printer.treasurebox.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.TreasureBoxActivity;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.ContentViewProvider;
import cn.com.pritarel.myprinter.ui.printer.treasurebox.adapter.LineSpacingAdapter;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.util.KeyboardHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.binding.TreasureBoxTextBinding;

public class TreasureBoxTextFragment extends BaseFragment<TreasureBoxTextBinding> implements ContentViewProvider {
    /**
     * Set when the font size is above 20; controls the highlight on the font-size icon.
     */
    private boolean isLargeFont = false;
    /**
     * True for centre or right alignment; together with hasIndent and hasLineSpacing it decides
     * whether the align icon is highlighted.
     */
    private boolean isNotLeftAligned = false;
    /**
     * Follows whether the editor's left padding is above zero after the last indent action.
     */
    private boolean hasIndent = false;
    /**
     * True when any line-spacing entry after the first is chosen.
     */
    private boolean hasLineSpacing = false;

    private LineSpacingAdapter lineSpacingAdapter;
    /**
     * Filled from the text_edit_line_spacing string array in initView and handed to the adapter.
     */
    private List<String> lineSpacingItems = new ArrayList<>();

    @Override
    public void initView() {
        String[] lineSpacing = getResources().getStringArray(R.array.text_edit_line_spacing);
        lineSpacingItems.addAll(new ArrayList<>(Arrays.asList(lineSpacing)));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.expandBar.rvLineSpacing.setLayoutManager(linearLayoutManager);
        // The adapter is created here, and initListeners registers onLineSpacingChanged on it, so
        // initListeners must run after initView.
        lineSpacingAdapter = new LineSpacingAdapter();
        lineSpacingAdapter.setData(lineSpacingItems);
        binding.expandBar.rvLineSpacing.setAdapter(lineSpacingAdapter);
    }

    @Override
    public void initListeners() {
        // Tapping the editor shows its cursor and drops any composing text or pending long press.
        binding.etContent.setOnClickListener(this::onEditorClick); //内容输入框
        binding.ivFontSize.setOnClickListener(this::toggleFontSizePanel); //字号

        binding.cbBold.setOnCheckedChangeListener(this::onBoldChanged);//粗体
        binding.cbItalic.setOnCheckedChangeListener(this::onItalicChanged); //斜体
        binding.ivUnderline.setOnClickListener(this::toggleUnderlinePanel); //下划线
        binding.cbStrikethrough.setOnCheckedChangeListener(this::onStrikethroughChanged);//删除线
        binding.ivAlign.setOnClickListener(this::toggleAlignPanel);//对齐方式

        // Tapping the tool bar itself collapses everything and clears all three icon selections.
        binding.toolBarLayout.setOnClickListener(this::resetPanels);

        binding.expandBar.ivFontReduce.setOnClickListener(this::decreaseFontSize);//减小字号
        binding.expandBar.ivFontAdd.setOnClickListener(this::increaseFontSize);//增大字号
        // Size changes reported by the bar arrive in updateFontSize.
        binding.expandBar.fontSizeBar.setNumChangeListener(this::updateFontSize);//字号大小

        binding.expandBar.rgUnderline.setOnCheckedChangeListener(this::onUnderlineChanged);//下划线
        binding.expandBar.rgAlign.setOnCheckedChangeListener(this::onAlignChanged);//对齐方式
        binding.expandBar.ivIndentLeft.setOnClickListener(this::onIndentLeft);//左缩进
        binding.expandBar.ivIndentRight.setOnClickListener(this::onIndentRight);//右缩进

        lineSpacingAdapter.setListener(this::onLineSpacingChanged);//行间距

        // Same keyboard handling as the input page: a shown keyboard hides the expand bar and
        // shows the tool bar with the spacer disabled, and a hidden keyboard hides the tool bar
        // and enables the spacer.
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

    @Override
    public View getContentView() {
        // Unlike the input page, this hands out the editor itself as the printable view; null
        // while it holds no text.
        if (TextUtils.isEmpty(binding.etContent.getContent())) {
            return null;
        } else {
            return binding.etContent;
        }
    }

    @Override
    public TreasureBoxTextBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return TreasureBoxTextBinding.inflate(inflater, container, false);
    }

    /**
     * Example: with the underline panel open, tapping font size hides all panels, clears the
     * underline and align selections, finds font size unselected, and opens the tool bar, expand
     * bar and font-size panel. Tapping it again closes them.
     */
    private void toggleFontSizePanel(View view) {
        hideKeyboardAndPanels();

        binding.ivUnderline.setSelected(false);//下划线
        binding.ivAlign.setSelected(false);//对齐方式

        if (binding.ivFontSize.isSelected()) {//字号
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

    private void onEditorClick(View view) {
        binding.etContent.setCursorVisible(true);
        binding.etContent.clearComposingText();
        binding.etContent.cancelLongPress();
    }


    private void onBoldChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.etContent.setFontBold();
        } else {
            binding.etContent.clearFontBold();
        }
    }

    private void onItalicChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.etContent.setFontItalic();
        } else {
            binding.etContent.clearFontItalic();
        }
    }

    /**
     * Same toggle pattern as toggleFontSizePanel, applied to the underline panel with the other
     * two icons deselected.
     */
    private void toggleUnderlinePanel(View view) {
        hideKeyboardAndPanels();

        binding.ivFontSize.setSelected(false);
        binding.ivAlign.setSelected(false);

        if (binding.ivUnderline.isSelected()) {
            binding.ivUnderline.setSelected(false);
            binding.toolBarLayout.setVisibility(View.GONE);
            binding.expandBar.expandBarLayout.setVisibility(View.GONE);
            binding.expandBar.underlinePanel.setVisibility(View.GONE);
        } else {
            binding.toolBarLayout.setVisibility(View.VISIBLE);
            binding.ivUnderline.setSelected(true);
            binding.expandBar.expandBarLayout.setVisibility(View.VISIBLE);
            binding.expandBar.underlinePanel.setVisibility(View.VISIBLE);
        }
    }

    private void onStrikethroughChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.etContent.setStrikethroughLine();
        } else {
            binding.etContent.clearStrikethroughLine();
        }
    }

    /**
     * Same toggle pattern again, for the align panel.
     */
    private void toggleAlignPanel(View view) {
        hideKeyboardAndPanels();

        binding.ivFontSize.setSelected(false);
        binding.ivUnderline.setSelected(false);

        if (binding.ivAlign.isSelected()) {
            binding.ivAlign.setSelected(false);
            binding.toolBarLayout.setVisibility(View.GONE);
            binding.expandBar.expandBarLayout.setVisibility(View.GONE);
            binding.expandBar.alignPanel.setVisibility(View.GONE);
        } else {
            binding.toolBarLayout.setVisibility(View.VISIBLE);
            binding.ivAlign.setSelected(true);
            binding.expandBar.expandBarLayout.setVisibility(View.VISIBLE);
            binding.expandBar.alignPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the sub-panels' own visibility as it was; they are hidden only because the expand bar
     * around them is gone.
     */
    private void resetPanels(View view) {
        binding.ivUnderline.setSelected(false);
        binding.ivFontSize.setSelected(false);
        binding.ivAlign.setSelected(false);

        binding.expandBar.expandBarLayout.setVisibility(View.GONE);
        binding.toolBarLayout.setVisibility(View.GONE);

    }

    /**
     * Steps the bar down by one and never below 0; at 0 the tap does nothing.
     */
    private void decreaseFontSize(View view) {
        int progress = binding.expandBar.fontSizeBar.getProgress();
        if (progress > 0) {
            progress--;
            binding.expandBar.fontSizeBar.setProgress(Math.max(progress, 0));
        }
    }

    /**
     * Steps the bar up by one and never past its maximum; at the maximum the tap does nothing.
     */
    private void increaseFontSize(View view) {
        int progress = binding.expandBar.fontSizeBar.getProgress();
        if (progress < binding.expandBar.fontSizeBar.getMax()) {
            progress++;
            binding.expandBar.fontSizeBar.setProgress(Math.min(progress, binding.expandBar.fontSizeBar.getMax()));
        }
    }

    /**
     * The reduce icon is lit above 20 and the add icon below 100. So at 20 only add is lit, at 60
     * both are lit, and at 100 only reduce is lit. The size goes to the editor, and isLargeFont
     * uses the same threshold of 20.
     */
    private void updateFontSize(int num) {
        int hintId = num > 20 ? R.mipmap.ic_font_reduce_selected : R.mipmap.ic_font_reduce_normal;
        binding.expandBar.ivFontReduce.setImageDrawable(ContextCompat.getDrawable(activity, hintId));

        hintId = num < 100 ? R.mipmap.ic_font_add_selected : R.mipmap.ic_font_add_normal;
        binding.expandBar.ivFontAdd.setImageDrawable(ContextCompat.getDrawable(activity, hintId));

        binding.etContent.setTextSize(num);

        isLargeFont = num > 20;
        updateWordIcon();
    }

    private void updateWordIcon() {
        int hintId = isLargeFont ? R.mipmap.ic_box_text_word_selected : R.mipmap.ic_box_text_word_normal;
        Drawable draw = ContextCompat.getDrawable(activity, hintId);
        binding.ivFontSize.setImageDrawable(draw);
    }

    /**
     * View.NO_ID arrives when the group is cleared, and it removes the underline. For a style id,
     * the button is checked again before the style is applied, and only an applied style
     * highlights the underline icon; every other case sets the icon back to plain.
     */
    private void onUnderlineChanged(RadioGroup group, int checkedId) {
        boolean selected = false;
        if (checkedId == View.NO_ID) {
            binding.etContent.clearUnderline();
        } else if (checkedId == R.id.rb_conventional_expand_bar_underline_wavy) {
            if (binding.expandBar.rbConventionalExpandBarUnderlineWavy.isChecked()) {
                binding.etContent.setUnderlineWavy();
                selected = true;
            }
        } else if (checkedId == R.id.rb_conventional_expand_bar_underline_dotted) {
            if (binding.expandBar.rbConventionalExpandBarUnderlineDotted.isChecked()) {
                binding.etContent.setUnderlineDotted();
                selected = true;
            }
        } else if (checkedId == R.id.rb_conventional_expand_bar_underline_solid) {
            if (binding.expandBar.rbConventionalExpandBarUnderlineSolid.isChecked()) {
                binding.etContent.setUnderlineSolid();
                selected = true;
            }
        }
        int hintId = selected ? R.mipmap.ic_box_text_underline_selected : R.mipmap.ic_box_text_underline_normal;
        Drawable draw = ContextCompat.getDrawable(activity, hintId);
        binding.ivUnderline.setImageDrawable(draw);
    }

    private void onAlignChanged(RadioGroup group, int checkedId) {
        // An unknown id falls back to start gravity and leaves isNotLeftAligned as it was.
        int align = Gravity.START;
        if (checkedId == R.id.rb_conventional_expand_bar_align_left) {
            isNotLeftAligned = false;
        } else if (checkedId == R.id.rb_conventional_expand_bar_align_center) {
            isNotLeftAligned = true;
            align = Gravity.CENTER;
        } else if (checkedId == R.id.rb_conventional_expand_bar_align_right) {
            isNotLeftAligned = true;
            align = Gravity.END;
        }
        binding.etContent.setGravity(align);

        updateAlignIcon();
    }

    private void onIndentLeft(View view) {
        // hasIndent is read back from the editor's left padding rather than counted, so it matches
        // the editor after either indent direction.
        binding.etContent.setIndentLeft();

        hasIndent = binding.etContent.getPaddingLeft() > 0;
        updateAlignIcon();
    }

    private void onIndentRight(View view) {
        binding.etContent.setIndentRight();

        hasIndent = binding.etContent.getPaddingLeft() > 0;
        updateAlignIcon();
    }

    private void onLineSpacingChanged(View view, int position, String lineSpacing) {
        lineSpacingAdapter.setSelectedPosition(position);
        // Refreshes every row so the previous selection loses its mark.
        lineSpacingAdapter.notifyDataSetChanged();

        // Spacing grows by 0.3 per step: position 0 gives 1.0, and position 2 gives 1.6.
        float spacing = 1f + 0.3f * position;
        binding.etContent.setLineSpacing(spacing);

        hasLineSpacing = position > 0;
        updateAlignIcon();
    }

    private void updateAlignIcon() {
        // The align icon is lit when any of alignment, indent or line spacing differs from the
        // default.
        int hintId = (isNotLeftAligned | hasIndent | hasLineSpacing) ? R.mipmap.ic_box_text_align_selected :
                R.mipmap.ic_box_text_align_normal;

        Drawable draw = ContextCompat.getDrawable(activity, hintId);
        binding.ivAlign.setImageDrawable(draw);
    }

    /**
     * Shared first step of every panel toggle; the caller decides whether the tool bar and expand
     * bar are shown.
     */
    private void hideKeyboardAndPanels() {
        activity.hideSoftKeyboard();//无论何时都需要自动隐藏键盘
        binding.expandBar.fontSizePanel.setVisibility(View.GONE);
        binding.expandBar.underlinePanel.setVisibility(View.GONE);
        binding.expandBar.alignPanel.setVisibility(View.GONE);
    }

    public static TreasureBoxTextFragment newInstance() {
        TreasureBoxTextFragment fragment = new TreasureBoxTextFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String text = readText(binding.etContent);
        // Hiding stores non-empty text through the same setImagePath slot on the activity that the
        // input page uses; showing again schedules a restore only for an empty editor.
        if (hidden) {
            if (!TextUtils.isEmpty(text))
                ((TreasureBoxActivity) activity).setImagePath(text);
        } else {
            scheduleContentRestore(text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String text = readText(binding.etContent);
        scheduleContentRestore(text);
    }

    /**
     * Nothing is posted while the editor already has text; otherwise restoreText runs 300 ms
     * later.
     */
    private void scheduleContentRestore(String text) {
        if (TextUtils.isEmpty(text)) {
            //数据缓存在Activity中，需恢复现场
            getMessageHandler().postDelayed(this::restoreText, 300);
        }
    }

    /**
     * Unlike the input page, this applies no length cap to the restored text; the caret goes to
     * the end of the text.
     */
    private void restoreText() {
        String text = ((TreasureBoxActivity) activity).getImagePath();
        if (!TextUtils.isEmpty(text)) {
            binding.etContent.setText(text);
            binding.etContent.setSelection(text.length());
            binding.etContent.setFocusable(true);
            binding.etContent.requestFocus();
        }
    }
}
