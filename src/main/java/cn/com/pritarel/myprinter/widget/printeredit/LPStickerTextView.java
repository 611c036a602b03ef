package cn.com.pritarel.myprinter.widget.printeredit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import cn.com.pritarel.myprinter.R;

/**
 * A text sticker of the picture editor, typed in place. Its size is in millimetres, as the size
 * popup shows it (5.0 to 10.0). Taking the focus counts as a click, so the editor can select it; a
 * selected sticker has a dashed frame.
 */
public class LPStickerTextView extends FrameLayout {

    private static final float DEFAULT_TEXT_SIZE = 7.5f;

    private final EditText editText;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private boolean vertical;

    public LPStickerTextView(Context context) {
        super(context);
        setWillNotDraw(false);
        editText = new AppCompatEditText(context);
        editText.setBackground(null);
        editText.setTextColor(Color.BLACK);
        editText.setHint(R.string.lp_edit_text_hint);
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                callOnClick();
            }
        });
        addView(editText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTextSize(DEFAULT_TEXT_SIZE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GRAY);
        framePaint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
    }

    public int getTextColor() {
        return editText.getCurrentTextColor();
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    /**
     * One of the names the typeface wheel offers: Normal, Sans, Serif, Monospace.
     */
    public void setTextTypeface(String name) {
        Typeface typeface = Typeface.DEFAULT;
        if ("Sans".equals(name)) {
            typeface = Typeface.SANS_SERIF;
        } else if ("Serif".equals(name)) {
            typeface = Typeface.SERIF;
        } else if ("Monospace".equals(name)) {
            typeface = Typeface.MONOSPACE;
        }
        editText.setTypeface(typeface);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float millimetres) {
        textSize = millimetres;
        editText.setTextSize(TypedValue.COMPLEX_UNIT_MM, millimetres);
    }

    /**
     * Switches between one character per line and normal lines.
     */
    public void setVertical() {
        vertical = !vertical;
        if (vertical) {
            editText.setMaxEms(1);
        } else {
            editText.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    public void setGravity(int gravity) {
        editText.setGravity(gravity);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isSelected()) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
        }
    }
}
