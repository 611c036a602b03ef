/*
 * Lets the user compose a sticky note on one of ten background styles, mixing typed text with
 * handwriting. Each handwritten piece is rendered to a bitmap and inserted as a "[12]" tag drawn
 * by an ImageSpan. The style index comes from the launching intent on first creation and from
 * saved state afterwards. Once the h view is laid out, its height is scaled to the background
 * image's aspect ratio and the c text field gets that style's margins. The cursor-move and
 * backspace helpers treat a whole tag as one unit, and a seek bar drives the cursor. Preview saves
 * a snapshot of the h view as a PNG and opens PreviewPageActivity with the file's path.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.stickynote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.print.PreviewPageActivity;
import cn.com.pritarel.myprinter.util.BitmapUtils;
import cn.com.pritarel.myprinter.util.CommonUtils;
import cn.com.pritarel.myprinter.util.DensityUtils;
import cn.com.pritarel.myprinter.util.KeyboardHelper;
import cn.com.pritarel.myprinter.util.ScreenUtils;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;
import cn.com.pritarel.myprinter.widget.templatefac.HandWritingView;

import java.io.File;

import app.binding.StickyNoteBinding;

public class StickyNoteActivity extends BaseActivity<StickyNoteBinding> {

    /**
     * 当前便利贴的样式索引
     */
    private int styleIndex;
    /**
     * 便利贴样式资源
     */
    private int[] styleResIds = new int[]{
            R.mipmap.pic_sticky_note_style_01,
            R.mipmap.pic_sticky_note_style_02,
            R.mipmap.pic_sticky_note_style_03,
            R.mipmap.pic_sticky_note_style_04,
            R.mipmap.pic_sticky_note_style_05,
            R.mipmap.pic_sticky_note_style_06,
            R.mipmap.pic_sticky_note_style_07,
            R.mipmap.pic_sticky_note_style_08,
            R.mipmap.pic_sticky_note_style_09,
            R.mipmap.pic_sticky_note_style_10,
    };
    /**
     * 手写字在文本中占位标签的长度
     */
    private final int imageTagLength = "[12]".length();
    /**
     * 各个便利贴样式对应的边距
     */
    private int[][] stickyNoteMargins;
    /**
     * 用于控制光标移动的滑块进度值
     */
    private static final int MIDDLE_PROGRESS = 50;

    /**
     * 记录光标移动的滑块值
     */
    private int lastProgress = -1;

    @Override
    public StickyNoteBinding inflateBinding() {
        return StickyNoteBinding.inflate(getLayoutInflater());
    }

    public int getMenuResId() {
        return 0;
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        // On first creation the style comes from the intent extra, defaulting to 0; otherwise it
        // comes from the bundle written by onSaveInstanceState, so the chosen style survives
        // recreation.
        if (firstCreate){
            Intent intent = getIntent();
            if (intent != null){
                // The index must lie between 0 and 9, because it indexes both styleResIds and
                // stickyNoteMargins by position.
                styleIndex = intent.getIntExtra("sticky_note_style",0);
            }
        }else{
            styleIndex = savedInstanceState.getInt("mStickyNoteStyle");
        }
        // One row per style, in the same order as styleResIds, each holding left, top, right and
        // bottom margins converted from dp to pixels. It is built here because dp2px needs the
        // activity as its context.
        stickyNoteMargins = new int[][]{
                {DensityUtils.dp2px(this, 35),DensityUtils.dp2px(this, 90),DensityUtils.dp2px(this, 35),DensityUtils.dp2px(this, 50)},
                {DensityUtils.dp2px(this, 20),DensityUtils.dp2px(this, 200),DensityUtils.dp2px(this, 20),DensityUtils.dp2px(this, 20)},
                {DensityUtils.dp2px(this, 20),DensityUtils.dp2px(this, 250),DensityUtils.dp2px(this, 20),DensityUtils.dp2px(this, 60)},
                {DensityUtils.dp2px(this, 50),DensityUtils.dp2px(this, 80),DensityUtils.dp2px(this, 50),DensityUtils.dp2px(this, 80)},
                {DensityUtils.dp2px(this, 30),DensityUtils.dp2px(this, 75),DensityUtils.dp2px(this, 20),DensityUtils.dp2px(this, 65)},
                {DensityUtils.dp2px(this, 15),DensityUtils.dp2px(this, 90),DensityUtils.dp2px(this, 30),DensityUtils.dp2px(this, 85)},
                {DensityUtils.dp2px(this, 30),DensityUtils.dp2px(this, 150),DensityUtils.dp2px(this, 30),DensityUtils.dp2px(this, 80)},
                {DensityUtils.dp2px(this, 20),DensityUtils.dp2px(this, 140),DensityUtils.dp2px(this, 20),DensityUtils.dp2px(this, 40)},
                {DensityUtils.dp2px(this, 15),DensityUtils.dp2px(this, 80),DensityUtils.dp2px(this, 15),DensityUtils.dp2px(this, 15)},
                {DensityUtils.dp2px(this, 15),DensityUtils.dp2px(this, 80),DensityUtils.dp2px(this, 40),DensityUtils.dp2px(this, 130)},
        };
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // This key must match the one read in initParams.
        outState.putInt("mStickyNoteStyle",styleIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initListeners() {
        // The h view's width is only known after layout, so the sizing runs inside a global layout
        // listener.
        binding.h.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                // Removed first so that the layout pass caused by the size change below does not
                // run this code again.
                binding.h.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int bgRes = styleResIds[styleIndex];
                // Style index 1 uses a separate background image when CommonUtils.isJapanese
                // returns true.
                if (CommonUtils.isJapanese(activity) &&  styleIndex == 1){
                    bgRes = R.mipmap.pic_sticky_note_style_02_ja;
                }
                binding.h.setBackgroundResource(bgRes);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image bounds are decoded, with no pixel data; only the ratio of
                // outWidth to outHeight is used below.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), bgRes, options);
                ViewGroup.LayoutParams params = binding.h.getLayoutParams();
                // Keeps the image's aspect ratio at the view's current width. Example: a 1000x1500
                // image on a 720-pixel-wide view gives 720 / 1000 * 1500 = 1080 pixels.
                params.height = Math.round(binding.h.getWidth() / (float) options.outWidth * options.outHeight);
                binding.h.setLayoutParams(params);
                // The c view's current params are copied into LinearLayout.LayoutParams, then
                // given the style's margins in left, top, right, bottom order.
                ViewGroup.MarginLayoutParams editTextParams = new LinearLayout.LayoutParams(binding.c.getLayoutParams());
                int[] actualMargins = stickyNoteMargins[styleIndex];
                editTextParams.setMargins(actualMargins[0],actualMargins[1],actualMargins[2],actualMargins[3]);
                binding.c.setLayoutParams(editTextParams);
            }
        });
        binding.e.setOnClickListener(this::onBackClick);
        binding.g.setOnClickListener(v ->{
        });
        binding.f.setOnClickListener(this::onPreviewClick);
        binding.d.c.setOnContentChangeListener(this::onHandWritingChanged);
        binding.d.h.setOnClickListener(this::onInsertSpaceClick);
        binding.d.g.setOnClickListener(this::onInsertNewlineClick);
        binding.d.d.setOnClickListener(this::onBackspaceClick);
        binding.d.f.setOnClickListener(this::onClearClick);
        binding.d.e.setOnClickListener(this::onCancelClick);
        binding.d.j.setOnClickListener(this::onSaveClick);
        ScreenUtils.initWindow(getWindow());
        // While the keyboard is shown, the handwriting view and the space, newline, backspace and
        // f buttons are hidden and the save and cancel buttons appear; hiding the keyboard
        // reverses both sets.
        KeyboardHelper.get(this).setListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                ScreenUtils.setVisible(binding.d.b, false);
                if (binding == null || binding.d.c == null) {
                    return;
                }
                binding.d.c.setVisibility(View.GONE);
                binding.d.h.setVisibility(View.GONE);
                binding.d.g.setVisibility(View.GONE);
                binding.d.d.setVisibility(View.GONE);
                binding.d.f.setVisibility(View.GONE);
                binding.d.j.setVisibility(View.VISIBLE);
                binding.d.e.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden() {
                ScreenUtils.setVisible(binding.d.b, true);
                if (binding == null || binding.d.c == null) {
                    return;
                }

                binding.d.c.setVisibility(View.VISIBLE);
                binding.d.h.setVisibility(View.VISIBLE);
                binding.d.g.setVisibility(View.VISIBLE);
                binding.d.d.setVisibility(View.VISIBLE);
                binding.d.f.setVisibility(View.VISIBLE);
                binding.d.e.setVisibility(View.GONE);
                binding.d.j.setVisibility(View.GONE);
            }
        });
        // Each touch starts and ends at MIDDLE_PROGRESS. Every change between two user-made
        // progress values moves the cursor one step, to the left when progress drops.
        binding.d.i.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser){
                if (fromUser) {
                    // -1 means there is no baseline yet, so the first user event only records one.
                    // Example: 50 then 48 moves left once, and 48 then 49 moves right once; the
                    // size of the jump does not matter.
                    if(lastProgress != -1 && lastProgress != progress){
                        moveCursorByTag(lastProgress > progress);
                    }
                    lastProgress = progress;
                } else {
                    // Programmatic changes, such as the reset to MIDDLE_PROGRESS, clear the
                    // baseline so that the jump back to the middle does not move the cursor.
                    lastProgress = -1;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting each drag from the middle leaves room to move in both directions.
                seekBar.setProgress(MIDDLE_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 手指抬起时也复位滑块
                seekBar.setProgress(MIDDLE_PROGRESS);
            }
        });
    }

    @Override
    public void initView() {
        // Focus goes to the text field so that insertions have a cursor position to start from.
        binding.c.setFocusable(true);
        binding.c.requestFocus();
    }

    public void insertBitmapTag(Bitmap bitmap){
        if (bitmap != null) {
            Editable editable = binding.c.getEditableText();
            // Nothing is inserted once the trimmed text reaches 600 characters; a warning is shown
            // instead. Each existing tag counts as its four characters, and a null bitmap is
            // ignored.
            if (!TextUtils.isEmpty(editable.toString()) && editable.toString().trim().length() >= 600) {
                getPrintHelper().showToastDialog(getString(R.string.pt_template_text_max_hint), ToastDialog.Type.WARN);
                return;
            }
            int start = binding.c.getSelectionStart();
            // The ImageSpan draws the bitmap over the tag characters, while the text still holds
            // "[12]", which the cursor and delete helpers search for.
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            SpannableString spannableString = new SpannableString("[12]");
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text typed at either edge of the tag is not added to
            // the span.
            spannableString.setSpan(imageSpan, 0, imageTagLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The tag goes at the cursor. If there is no cursor, it is appended at the end.
            if (start >= 0) {
                editable.insert(start, spannableString);
            } else {
                editable.append(spannableString);
            }
        }
    }

    private void onHandWritingChanged(HandWritingView view){
        binding.c.getTextSize();
        // The handwriting view is snapshotted and scaled by BitmapUtils with fixed factors before
        // it is inserted as a tag.
        Bitmap bitmap = BitmapUtils.createHandWritingBitmap(0.08f,0.045f,BitmapUtils.viewToBitmap(view));
        insertBitmapTag(bitmap);
    }

    private void onInsertSpaceClick(View v){
        insertSpace();
    }

    private void onInsertNewlineClick(View v){
        insertNewline();
    }

    private void onBackspaceClick(View v){
        deleteTagOrChar();
    }

    /**
     * Shows the soft keyboard for the c view; no text is removed.
     */
    private void onClearClick(View v){
        showKeyboard(binding.c,activityContext);
    }

    private void onCancelClick(View v){
        hideSoftKeyboard();
    }

    /**
     * Does the same as cancel: it only hides the soft keyboard.
     */
    private void onSaveClick(View v){
        hideSoftKeyboard();
    }

    public void insertNewline(){
        // Inserts at the selection start; any selected text is kept, not replaced.
        int index = binding.c.getSelectionStart();
        binding.c.getText().insert(index,"\n");
    }

    public void insertSpace(){
        int index = binding.c.getSelectionStart();
        binding.c.getText().insert(index," ");
    }

    /**
     * 统一处理左右移动光标
     * @param moveLeft true为左移，false为右移
     */
    private void moveCursorByTag(boolean moveLeft) {
        int currentPos = binding.c.getSelectionStart();
        String text = binding.c.getText().toString();
        if (moveLeft) {
            // 向左移动光标
            String preText = text.substring(0, currentPos);
            // If the text just before the cursor ends with a whole tag, the cursor jumps over all
            // four characters. Example: in "ab[12]" with the cursor at 6, the last "[" is at 2 and
            // the text from 2 to 6 is "[12]", so the cursor goes to 2. From 2 there is no "["
            // before it, so the cursor moves one character to 1.
            int lastTagStart = preText.lastIndexOf("[");
            if (lastTagStart != -1 && "[12]".contentEquals(preText.subSequence(lastTagStart, currentPos))) {
                binding.c.setSelection(lastTagStart);
                return;
            }
            // At position 0 there is nothing to the left, so the cursor stays put.
            if (preText.length() - 1 >= 0) {
                binding.c.setSelection(preText.length() - 1);
            }
        } else {
            // 向右移动光标
            String postText = text.substring(currentPos);
            // The first "]" after the cursor is found, and the tag is skipped only if the text
            // from the cursor up to it is exactly "[12]". Example: "[12]ab" at 0 moves to 4. In
            // "a[12]" at 0 the "]" is at 4, but "a[12]" does not match, so the cursor moves only
            // to 1.
            int nextTagEnd = postText.indexOf("]");
            if (nextTagEnd != -1 && "[12]".contentEquals(postText.subSequence(0, nextTagEnd + 1))) {
                binding.c.setSelection(currentPos + nextTagEnd + 1);
            } else if (currentPos + 1 <= text.length()) {
                binding.c.setSelection(currentPos + 1);
            }
        }
    }

    /**
     * 删除光标前的手写占位符或单个字符
     */
    private void deleteTagOrChar() {
        Editable editable = binding.c.getEditableText();
        int currentPos = binding.c.getSelectionStart();
        if (currentPos > 0) {
            String preText = editable.toString().substring(0, currentPos);
            int lastTagStart = preText.lastIndexOf("[");
            // Uses the same tag test as left movement, so a "[12]" that ends exactly at the cursor
            // is deleted whole and no partial tag is left. Example: "hi[12]" with the cursor at 6
            // deletes positions 2 to 6 and leaves "hi".
            if (lastTagStart != -1 && "[12]".contentEquals(preText.subSequence(lastTagStart, currentPos))) {
                editable.delete(lastTagStart, currentPos);
                return;
            }
            // Otherwise only the single character before the cursor is removed; at position 0 the
            // outer check skips the deletion.
            editable.delete(preText.length() - 1, currentPos);
        }
    }

    /**
     * 返回按钮
     */
    private void onBackClick(View v){
        finish();
    }

    /**
     * 打印预览
     */
    private void onPreviewClick(View v){
        // The file name is fixed inside the app's external pictures directory, so each preview
        // overwrites the previous image.
        String savePath = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sticky_note_print_preview.png").getAbsolutePath();
        // 截图时不显示光标
        binding.c.setCursorVisible(false);
        // If saving fails, no preview opens; the cursor is made visible again in either case.
        if (BitmapUtils.saveBitmap(BitmapUtils.viewToBitmap(binding.h),savePath)){
            Intent intent = new Intent(this,PreviewPageActivity.class);
            intent.putExtra("print_preview_title",getString(R.string.pt_template_print_preview_title));
            intent.putExtra("print_preview_pic_path", savePath);
            startActivity(intent);
        }
        binding.c.setCursorVisible(true);
    }
}
