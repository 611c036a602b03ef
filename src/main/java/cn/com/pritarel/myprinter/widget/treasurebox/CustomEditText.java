/*
 * Rich text editor with two levels of formatting. When text is selected, bold, italic,
 * strikethrough and underline go on as spans over that range. With no selection, applySpan first
 * strips spans of that kind from the whole text and returns false; the caller then sets a
 * whole-text attribute instead, which is the typeface style, the strikethrough paint flag or the
 * underline field. The text layout does not draw underlines; onDraw draws them itself from the
 * whole-text field and from each UnderlineStyleSpan. Indent is only left padding.
 */
package cn.com.pritarel.myprinter.widget.treasurebox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Editor of the treasure box pages. Bold, italic, strikethrough and the solid, wavy or dotted
 * underline go on the selected text; with nothing selected they go on the whole text. An indent
 * step moves the left edge by one text size.
 */
public class CustomEditText extends AppCompatEditText {

    /**
     * Underline types; 0 means no underline.
     */
    private static final int UNDERLINE_SOLID = 1, UNDERLINE_WAVY = 2, UNDERLINE_DOTTED = 3;
    private static final int MAX_INDENT = 4;

    /**
     * Bit set of Typeface.BOLD and ITALIC for the whole text; both bits together equal
     * BOLD_ITALIC.
     */
    private int customTypefaceStyle = Typeface.NORMAL;
    // underline of the whole text, 0 for none
    private int underline;
    private int indent;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public String getContent() {
        return getText().toString();
    }

    /**
     * Bold and italic of the whole text, as a Typeface style.
     */
    public int getCustomTypefaceStyle() {
        return customTypefaceStyle;
    }

    public void setFontBold() {
        setStyle(Typeface.BOLD, true);
    }

    public void clearFontBold() {
        setStyle(Typeface.BOLD, false);
    }

    public void setFontItalic() {
        setStyle(Typeface.ITALIC, true);
    }

    public void clearFontItalic() {
        setStyle(Typeface.ITALIC, false);
    }

    public void setStrikethroughLine() {
        setStrikethrough(true);
    }

    public void clearStrikethroughLine() {
        setStrikethrough(false);
    }

    public void setUnderlineSolid() {
        setUnderline(UNDERLINE_SOLID);
    }

    public void setUnderlineWavy() {
        setUnderline(UNDERLINE_WAVY);
    }

    public void setUnderlineDotted() {
        setUnderline(UNDERLINE_DOTTED);
    }

    public void clearUnderline() {
        setUnderline(0);
    }

    public void setIndentLeft() {
        setIndent(indent - 1);
    }

    public void setIndentRight() {
        setIndent(indent + 1);
    }

    public void setLineSpacing(float multiplier) {
        setLineSpacing(0, multiplier);
    }

    private void setIndent(int steps) {
        // Clamps the indent to 0..4 steps; with textSize 30px, step 4 gives 120px of left padding,
        // and a further step right stays at 4.
        indent = Math.max(0, Math.min(MAX_INDENT, steps));
        setPadding(indent * (int) getTextSize(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    private void setStyle(int style, boolean on) {
        if (!applySpan(new StyleSpan(style), on)) {
            // Clearing BOLD from BOLD_ITALIC leaves ITALIC, so bold and italic switch on and off
            // independently.
            customTypefaceStyle = on ? customTypefaceStyle | style : customTypefaceStyle & ~style;
            // The font is first reset to NORMAL so that the style argument alone decides bold and
            // italic.
            setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL), customTypefaceStyle);
        }
    }

    private void setStrikethrough(boolean on) {
        if (!applySpan(new StrikethroughSpan(), on)) {
            setPaintFlags(on ? getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    private void setUnderline(int type) {
        // Type 0 passes false, so it only removes underline spans and sets the whole-text
        // underline to none.
        if (!applySpan(new UnderlineStyleSpan(type), type != 0)) {
            underline = type;
        }
        // Underlines are painted in onDraw, so any change needs a redraw.
        invalidate();
    }

    /**
     * Takes spans of this kind off the selected text (off all of it when nothing is selected) and,
     * if on, puts the span on the selection. False when nothing is selected.
     */
    private boolean applySpan(Object span, boolean on) {
        Editable text = getText();
        boolean selected = hasSelection();
        int start = selected ? Math.min(getSelectionStart(), getSelectionEnd()) : 0;
        int end = selected ? Math.max(getSelectionStart(), getSelectionEnd()) : text.length();
        for (Object old : text.getSpans(start, end, span.getClass())) {
            // Only a StyleSpan of the same style is removed, so clearing bold keeps italic.
            if (old instanceof StyleSpan && ((StyleSpan) old).getStyle() != ((StyleSpan) span).getStyle()) {
                continue;
            }
            int oldStart = text.getSpanStart(old);
            int oldEnd = text.getSpanEnd(old);
            text.removeSpan(old);
            // Parts of an old span outside the range are kept by new copies, because a span object
            // can sit in the text only once; a span over 2..10 with selection 4..6 becomes 2..4
            // and 6..10.
            if (oldStart < start) {
                text.setSpan(copyOf(old), oldStart, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (oldEnd > end) {
                text.setSpan(copyOf(old), end, oldEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        if (selected && on) {
            text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return selected;
    }

    private static Object copyOf(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        }
        if (span instanceof UnderlineStyleSpan) {
            return new UnderlineStyleSpan(((UnderlineStyleSpan) span).type);
        }
        return new StrikethroughSpan();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        linePaint.setColor(getCurrentTextColor());
        // Stroke width is textSize/16 and never below 1px; text of 32px gives a 2px line.
        linePaint.setStrokeWidth(Math.max(1f, getTextSize() / 16));
        Editable text = getText();
        if (underline != 0) {
            drawUnderline(canvas, layout, underline, 0, text.length());
        }
        // Span underlines are drawn after the whole-text one, so both can show on the same text.
        for (UnderlineStyleSpan span : text.getSpans(0, text.length(), UnderlineStyleSpan.class)) {
            drawUnderline(canvas, layout, span.type, text.getSpanStart(span), text.getSpanEnd(span));
        }
    }

    private void drawUnderline(Canvas canvas, Layout layout, int type, int start, int end) {
        // Step is a quarter of the text size; dots are step/2 long with step/2 gaps, and waves are
        // step long.
        float step = getTextSize() / 4;
        linePaint.setPathEffect(type == UNDERLINE_DOTTED ? new DashPathEffect(new float[]{step / 2, step / 2}, 0) : null);
        // The loop covers each layout line from the line of start to the line of end; an empty
        // range draws nothing.
        for (int line = layout.getLineForOffset(start); start < end && line <= layout.getLineForOffset(end); line++) {
            int from = Math.max(start, layout.getLineStart(line));
            int to = Math.min(end, layout.getLineEnd(line));
            if (from >= to) {
                continue;
            }
            float left = getTotalPaddingLeft() + layout.getPrimaryHorizontal(from);
            // When the range reaches the end of the line, the line's right edge is used, so the
            // line covers the last character.
            float right = getTotalPaddingLeft() + (to == layout.getLineEnd(line) ? layout.getLineRight(line) : layout.getPrimaryHorizontal(to));
            // The line sits half a step below the baseline.
            float y = getTotalPaddingTop() + layout.getLineBaseline(line) + step / 2;
            linePath.reset();
            linePath.moveTo(left, y);
            if (type == UNDERLINE_WAVY) {
                boolean up = true;
                // Each curve goes one step to the right and alternately bows up and down; the last
                // curve can overrun right by less than one step.
                for (float x = left; x < right; x += step, up = !up) {
                    linePath.rQuadTo(step / 2, up ? -step / 2 : step / 2, step, 0);
                }
            } else {
                linePath.lineTo(right, y);
            }
            canvas.drawPath(linePath, linePaint);
        }
    }

    /**
     * Marks underlined text; the editor draws the line itself, so it can be wavy or dotted.
     */
    static class UnderlineStyleSpan {
        final int type;

        UnderlineStyleSpan(int type) {
            this.type = type;
        }
    }
}
