package cn.com.pritarel.myprinter.widget.treasurebox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * One column of the vertical text page: the characters one under another in a column one cell wide.
 */
public class OrientationVerticalTextView extends OrientationTextView {

    public OrientationVerticalTextView(Context context) {
        super(context);
        setTextOrientation(1);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTextColor(Color.BLACK);
    }

    /**
     * textSize in px, cellSize the column width in px.
     */
    public void setShowTextStyle(float textSize, Typeface typeface, int cellSize, int customTypefaceStyle) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTypeface(typeface);
        setWidth(cellSize);
        setCustomTypefaceStyle(customTypefaceStyle);
    }

    /**
     * The cell side the column needs: its line height or its widest character, if wider.
     */
    public int getMaxNeedHeight() {
        CharSequence text = getText();
        float need = getLineHeight();
        for (int i = 0; i < text.length(); i++) {
            need = Math.max(need, getPaint().measureText(text, i, i + 1));
        }
        return (int) Math.ceil(need);
    }
}
