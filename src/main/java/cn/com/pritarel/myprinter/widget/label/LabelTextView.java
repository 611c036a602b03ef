/*
 * Text element holding a TextView whose size is kept in points and converted to pixels through
 * millimetres, so it scales with sizeScale. Bold, italic and the chosen font are kept in fields
 * and merged into one Typeface by applyTypeface whenever any of them changes. Underline, gravity
 * and spacing live only on the TextView and are read back from it.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.TypedValue;
import android.widget.TextView;

import cn.com.pritarel.myprinter.bean.TypefaceLibBean;

/**
 * Text element. The size is in points on the label, so it follows the label's zoom (sizeScale).
 */
public class LabelTextView extends LabelEditViewGroup {

    // 1pt = 0.3528mm
    private static final float MM_PER_PT = 0.3528f;

    /**
     * Point size as last set, not the px value applied to the TextView.
     */
    private float textSize = 16;

    private boolean isBold, isItalic;

    private TypefaceLibBean typeface;

    public LabelTextView(Context context) {
        super(context, new TextView(context));
        getTextView().setTextColor(0xFF000000);
        // The default size goes through mmToPx, so it uses the sizeScale in force at construction.
        setTextSize(textSize);
    }

    private TextView getTextView() {
        return (TextView) contentView;
    }

    @Override
    public AdjustOrientation getResizeMode() {
        return AdjustOrientation.horizontal;
    }

    // 最长一行文本的宽度
    public int getTextMaxWidth() {
        // getLayout is null before the first layout, and then 0 is returned.
        Layout layout = getTextView().getLayout();
        float max = 0;
        if (layout != null) {
            for (int i = 0; i < layout.getLineCount(); i++) {
                max = Math.max(max, layout.getLineWidth(i));
            }
        }
        return (int) Math.ceil(max);
    }

    public void setText(CharSequence text) {
        getTextView().setText(text);
    }

    public String getText() {
        return getTextView().getText().toString();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // 16pt is 16 × 0.3528 = 5.6448mm, which is 5.6448 × 10 × 2 ≈ 112.9px at density 2 and zoom
        // 1.
        getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mmToPx(textSize * MM_PER_PT));
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextBold(boolean bold) {
        isBold = bold;
        applyTypeface();
    }

    public boolean getIsBold() {
        return isBold;
    }

    public void setTextItalic(boolean italic) {
        isItalic = italic;
        applyTypeface();
    }

    public boolean getIsItalic() {
        return isItalic;
    }

    public void setTextUnderline(boolean underline) {
        TextView textView = getTextView();
        // Only the underline bit changes; other paint flags such as strikethrough are kept.
        textView.setPaintFlags(underline ? textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG
                : textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    public boolean getIsUnderline() {
        return (getTextView().getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
    }

    public void setGravity(int gravity) {
        getTextView().setGravity(gravity);
    }

    public int getGravity() {
        return getTextView().getGravity();
    }

    public void setLineSpacing(float multiplier) {
        // No extra spacing is added, so only the multiplier changes line height.
        getTextView().setLineSpacing(0, multiplier);
    }

    public float getLineSpacing() {
        return getTextView().getLineSpacingMultiplier();
    }

    public void setLetterSpacing(float letterSpacing) {
        getTextView().setLetterSpacing(letterSpacing);
    }

    public float getLetterSpacing() {
        return getTextView().getLetterSpacing();
    }

    public void setTypeface(TypefaceLibBean typeface) {
        this.typeface = typeface;
        applyTypeface();
    }

    public TypefaceLibBean getTypeface() {
        return typeface;
    }

    // 字库文件在 assets/font 下；type 0 为系统默认字体
    private void applyTypeface() {
        Typeface base = Typeface.DEFAULT;
        if (typeface != null && typeface.getType() != 0) {
            try {
                // If loading the asset throws, the default font is kept and the style is still
                // applied.
                base = Typeface.createFromAsset(getContext().getAssets(), "font/" + typeface.getName());
            } catch (RuntimeException ignored) {
            }
        }
        int style = (isBold ? Typeface.BOLD : 0) | (isItalic ? Typeface.ITALIC : 0);
        // Typeface.create asks for the style, and passing it again to setTypeface lets TextView
        // fake bold or skew when the font lacks those faces.
        getTextView().setTypeface(Typeface.create(base, style), style);
    }
}
