/*
 * Text sticker that uses CtStickerView's drag, rotate and tap handling, with an inner
 * UnderlineTextView filling the sticker's width. Bold and italic are kept as one bit set, so each
 * toggle keeps the other. Strikethrough toggles a paint flag, while underlines are drawn by the
 * inner view rather than the paint flag. The left indent is kept as a step count and turned into
 * padding by applyIndent, which setTextSize also calls so the indent grows with the font.
 */
package cn.com.pritarel.myprinter.widget.printeredit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import cn.com.pritarel.myprinter.R;

/**
 * A text sticker. The text is typed elsewhere and handed in with setContentText; until then the
 * double-tap hint shows. Styles: size in sp, bold, italic, strikethrough, one of three underlines
 * (solid, wavy, dotted), gravity, line spacing and a left indent in steps of one text size.
 */
public class CtTextView extends CtStickerView {

    /**
     * In sp, so the default follows the system font scale.
     */
    private static final int DEFAULT_TEXT_SIZE = 20;
    public static final int MAX_INDENT_STEPS = 4;
    /**
     * Kinds for UnderlineTextView.setUnderline; only one can be active at a time.
     */
    static final int UNDERLINE_NONE = 0, UNDERLINE_SOLID = 1, UNDERLINE_WAVY = 2, UNDERLINE_DOTTED = 3;

    private final UnderlineTextView textView;
    private int typefaceStyle = Typeface.NORMAL;
    /**
     * Kept between 0 and MAX_INDENT_STEPS by setIndentLeft and setIndentRight.
     */
    private int indentSteps;

    public CtTextView(Context context) {
        super(context);
        textView = new UnderlineTextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setHint(R.string.ct_sticker_txt_double_click_hint);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setContentText(String text) {
        textView.setText(text);
    }

    public void setTextSize(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        // The indent padding depends on the text size, so it is rebuilt from the new size.
        applyIndent();
    }

    /**
     * The size in px.
     */
    public float getTextSize() {
        return textView.getTextSize();
    }

    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setLineSpacing(float multiplier) {
        // No extra spacing is added, so only the multiplier changes line height.
        textView.setLineSpacing(0, multiplier);
    }

    public void setUnderlineSolid() {
        textView.setUnderline(UNDERLINE_SOLID);
    }

    public void setUnderlineWavy() {
        textView.setUnderline(UNDERLINE_WAVY);
    }

    public void setUnderlineDotted() {
        textView.setUnderline(UNDERLINE_DOTTED);
    }

    public void cancelUnderline() {
        textView.setUnderline(UNDERLINE_NONE);
    }

    /**
     * One step back towards no indent.
     */
    public void setIndentLeft() {
        // Clamps at 0, so a call with no indent only reapplies the padding.
        indentSteps = Math.max(0, indentSteps - 1);
        applyIndent();
    }

    /**
     * One step further in, up to MAX_INDENT_STEPS.
     */
    public void setIndentRight() {
        indentSteps = Math.min(MAX_INDENT_STEPS, indentSteps + 1);
        applyIndent();
    }

    /**
     * The indent in px: 2 steps at a 55px text size give 110.
     */
    public int getEtPaddingLeft() {
        return textView.getPaddingLeft();
    }

    public void setFontBold() {
        setTypefaceStyle(typefaceStyle | Typeface.BOLD);
    }

    public void cancelFontBold() {
        setTypefaceStyle(typefaceStyle & ~Typeface.BOLD);
    }

    public void setFontItalic() {
        setTypefaceStyle(typefaceStyle | Typeface.ITALIC);
    }

    public void cancelFontItalic() {
        setTypefaceStyle(typefaceStyle & ~Typeface.ITALIC);
    }

    public void setStrikethroughLine() {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void cancelStrikethroughLine() {
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void setTypefaceStyle(int style) {
        typefaceStyle = style;
        // Uses the default family; the bits combine, so BOLD | ITALIC gives the bold-italic
        // default face.
        textView.setTypeface(Typeface.defaultFromStyle(style));
    }

    // The indent is counted in steps, so it follows the text when the size changes.
    private void applyIndent() {
        // Two steps at a 55px size give 110px. Top, right and bottom padding are set to zero each
        // time.
        textView.setPadding(Math.round(indentSteps * textView.getTextSize()), 0, 0, 0);
    }

    /**
     * Draws the chosen underline below each laid-out line.
     */
    static class UnderlineTextView extends AppCompatTextView {

        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private int underline = UNDERLINE_NONE;

        UnderlineTextView(Context context) {
            super(context);
            linePaint.setStyle(Paint.Style.STROKE);
        }

        void setUnderline(int underline) {
            this.underline = underline;
            // Dotted draws 4px dashes with 6px gaps, in fixed px rather than scaled with the text
            // size.
            linePaint.setPathEffect(underline == UNDERLINE_DOTTED ? new DashPathEffect(new float[]{4, 6}, 0) : null);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Layout layout = getLayout();
            // Empty text means the hint is showing, and the hint gets no underline.
            if (underline == UNDERLINE_NONE || layout == null || getText().length() == 0) {
                return;
            }
            linePaint.setColor(getCurrentTextColor());
            // A fifteenth of the text size, but at least 1px: 60px text draws 4px lines.
            linePaint.setStrokeWidth(Math.max(1, getTextSize() / 15));
            // Serves as the wave's half-length and amplitude, and as the gap between each baseline
            // and its underline.
            float wave = getTextSize() / 6;
            for (int i = 0; i < layout.getLineCount(); i++) {
                // Layout coordinates leave out padding, so total padding is added; this is what
                // moves the underline with the indent.
                float y = getTotalPaddingTop() + layout.getLineBaseline(i) + wave;
                float left = getTotalPaddingLeft() + layout.getLineLeft(i);
                float right = getTotalPaddingLeft() + layout.getLineRight(i);
                // One path is reused for every line, so it is cleared first.
                path.reset();
                path.moveTo(left, y);
                if (underline == UNDERLINE_WAVY) {
                    boolean up = true;
                    // Each quad spans 2 × wave and bends up and down in turn. Only a segment's
                    // start is checked, so with left 0, right 50 and wave 10 the segments start at
                    // 0, 20 and 40, and the line ends at 60.
                    for (float x = left; x < right; x += wave * 2) {
                        path.rQuadTo(wave, up ? -wave : wave, wave * 2, 0);
                        up = !up;
                    }
                } else {
                    path.lineTo(right, y);
                }
                canvas.drawPath(path, linePaint);
            }
        }
    }
}
