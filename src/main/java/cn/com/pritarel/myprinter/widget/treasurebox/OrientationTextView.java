/*
 * Text view that keeps the raw text apart from what it shows. Orientation 0 shows the text as
 * given. Any other value shows each code point on its own line. Both setters store their value and
 * rebuild the shown text at once, so they can be called in either order.
 */
package cn.com.pritarel.myprinter.widget.treasurebox;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows its text across (orientation 0) or one character under another (orientation 1).
 */
public class OrientationTextView extends AppCompatTextView {

    /**
     * Kept separately because the vertical form adds line breaks that are not part of the content.
     */
    private String content = "";
    private int orientation;

    public OrientationTextView(Context context) {
        super(context);
    }

    public OrientationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentText(String text) {
        content = text;
        showContent();
    }

    public void setTextOrientation(int orientation) {
        this.orientation = orientation;
        showContent();
    }

    public void setFontItalic() {
        setCustomTypefaceStyle(Typeface.ITALIC);
    }

    public void clearFontItalic() {
        setCustomTypefaceStyle(Typeface.NORMAL);
    }

    /**
     * Bold and italic as a Typeface style, on the current font.
     */
    public void setCustomTypefaceStyle(int style) {
        // The given style replaces bold and italic rather than adding to them, so clearFontItalic
        // also drops bold.
        setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL), style);
    }

    private void showContent() {
        if (orientation == 0) {
            setText(content);
            return;
        }
        StringBuilder column = new StringBuilder();
        // Steps by code point so a surrogate pair stays on one line; "ab" becomes "a\nb".
        for (int i = 0; i < content.length(); i = content.offsetByCodePoints(i, 1)) {
            if (i > 0) {
                column.append('\n');
            }
            column.appendCodePoint(content.codePointAt(i));
        }
        setText(column);
    }
}
