/*
 * Keeps one colour in two forms, RGB ints and HSV floats (hue 0-360, saturation and value 0-1),
 * which setRgb or setHsv update together before pushing them to the attached bars and redrawing.
 * The wheel is a hue sweep fading to white at the centre, darkened by a black circle whose alpha
 * comes from value, with a ring marking hue and saturation. User moves of a bar and touches on the
 * wheel go through setRgb or setHsv, then notify the changed listener. setmShowNewColor does the
 * same without notifying.
 */
package cn.com.pritarel.myprinter.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

/**
 * Colour wheel (hue by angle, saturation by distance from the centre) joined to seek bars for red,
 * green, blue (0-255), hue (0-360) and saturation and value (0-100). Moving the wheel or a bar
 * sets the colour and moves the other bars; the changed listener hears every move, the selected
 * listener the end of a touch.
 */
public class ColorPicker extends View {

    public interface ColorChangedListener {
        void onColorChanged(int color);
    }

    public interface ColorSelectedListener {
        void onColorSelected(int color);
    }

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Every bar is optional and stays null until added; show and value skip a null bar.
     */
    private SeekBar redBar, greenBar, blueBar, hueBar, saturationBar, valueBar;
    private ColorChangedListener changedListener;
    private ColorSelectedListener selectedListener;
    private int mRValue, mGValue, mBValue;
    private float mHValue, mSValue, mVValue;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addRedBar(SeekBar bar) {
        redBar = join(bar, 255);
    }

    public void addGreenBar(SeekBar bar) {
        greenBar = join(bar, 255);
    }

    public void addBlueBar(SeekBar bar) {
        blueBar = join(bar, 255);
    }

    public void addHueBar(SeekBar bar) {
        hueBar = join(bar, 360);
    }

    public void addSaturationBar(SeekBar bar) {
        saturationBar = join(bar, 100);
    }

    public void addValueBar(SeekBar bar) {
        valueBar = join(bar, 100);
    }

    public void setOnColorChangedListener(ColorChangedListener listener) {
        changedListener = listener;
    }

    public void setOnColorSelectedListener(ColorSelectedListener listener) {
        selectedListener = listener;
    }

    public int getmRValue() {
        return mRValue;
    }

    public int getmGValue() {
        return mGValue;
    }

    public int getmBValue() {
        return mBValue;
    }

    public float getmHValue() {
        return mHValue;
    }

    public float getmSValue() {
        return mSValue;
    }

    public float getmVValue() {
        return mVValue;
    }

    /**
     * Shows the colour on the wheel and the bars without telling the listeners.
     */
    public void setmShowNewColor(int color) {
        setRgb(color);
    }

    private int color() {
        return Color.rgb(mRValue, mGValue, mBValue);
    }

    /**
     * The HSV values are derived from the colour; for example, pure red gives hue 0, saturation 1
     * and value 1.
     */
    private void setRgb(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mRValue = Color.red(color);
        mGValue = Color.green(color);
        mBValue = Color.blue(color);
        mHValue = hsv[0];
        mSValue = hsv[1];
        mVValue = hsv[2];
        showValues();
    }

    /**
     * The given hue and saturation are kept as passed instead of being read back from RGB, so the
     * hue survives at value 0, where the RGB colour is plain black.
     */
    private void setHsv(float h, float s, float v) {
        int color = Color.HSVToColor(new float[]{h, s, v});
        mRValue = Color.red(color);
        mGValue = Color.green(color);
        mBValue = Color.blue(color);
        mHValue = h;
        mSValue = s;
        mVValue = v;
        showValues();
    }

    private void showValues() {
        show(redBar, mRValue);
        show(greenBar, mGValue);
        show(blueBar, mBValue);
        // Saturation and value are scaled to 0-100 for their bars; for example, 0.47 becomes 47.
        show(hueBar, Math.round(mHValue));
        show(saturationBar, Math.round(mSValue * 100));
        show(valueBar, Math.round(mVValue * 100));
        invalidate();
    }

    private static void show(SeekBar bar, int value) {
        if (bar != null) {
            bar.setProgress(value);
        }
    }

    /**
     * Sets the bar's range, attaches the listener, then shows the current colour on every bar at
     * once.
     */
    private SeekBar join(SeekBar bar, int max) {
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by showValues is not from the user, so updating the other bars
                // causes no feedback loop.
                if (!fromUser) {
                    return;
                }
                // An RGB bar rebuilds the colour from the three channels; a missing bar keeps its
                // current channel.
                if (seekBar == redBar || seekBar == greenBar || seekBar == blueBar) {
                    setRgb(Color.rgb(value(redBar, mRValue), value(greenBar, mGValue), value(blueBar, mBValue)));
                } else {
                    // Hue progress is used as degrees, and saturation and value progress are
                    // divided by 100.
                    setHsv(hueBar == null ? mHValue : hueBar.getProgress(),
                            saturationBar == null ? mSValue : saturationBar.getProgress() / 100f,
                            valueBar == null ? mVValue : valueBar.getProgress() / 100f);
                }
                if (changedListener != null) {
                    changedListener.onColorChanged(color());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (selectedListener != null) {
                    selectedListener.onColorSelected(color());
                }
            }
        });
        showValues();
        return bar;
    }

    private static int value(SeekBar bar, int current) {
        return bar == null ? current : bar.getProgress();
    }

    /**
     * Half the smaller side, so the wheel fits a non-square view.
     */
    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f, cy = h / 2f;
        // The sweep starts at 0 degrees, pointing right, and runs clockwise on screen, matching
        // the atan2 angle used in onTouchEvent. Red at both ends closes the circle without a seam.
        Shader hues = new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
                Color.BLUE, Color.MAGENTA, Color.RED}, null);
        // The radius is at least 1 because RadialGradient rejects a radius of 0 or less.
        Shader white = new RadialGradient(cx, cy, Math.max(1f, radius()), Color.WHITE, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(hues, white, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        canvas.drawCircle(cx, cy, r, wheelPaint);
        paint.setStyle(Paint.Style.FILL);
        // Value 1 gives a transparent overlay and value 0 gives opaque black.
        paint.setColor(Color.argb(Math.round((1 - mVValue) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, r, paint);
        double angle = Math.toRadians(mHValue);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(mVValue > 0.5f ? Color.BLACK : Color.WHITE);
        // The marker sits at the hue angle, at saturation times radius from the centre.
        canvas.drawCircle(cx + (float) Math.cos(angle) * mSValue * r, cy + (float) Math.sin(angle) * mSValue * r, 12, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        // atan2 gives -180 to 180, which is shifted to 0-360; for example, a touch straight above
        // the centre gives -90, which becomes 270.
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Saturation is distance over radius, capped at 1 for touches outside the wheel, while
        // value is kept.
        setHsv(hue < 0 ? hue + 360 : hue, Math.min(1f, (float) Math.hypot(dx, dy) / radius()), mVValue);
        if (changedListener != null) {
            changedListener.onColorChanged(color());
        }
        // The changed listener hears every event, including down; the selected listener hears only
        // the lift.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && selectedListener != null) {
            selectedListener.onColorSelected(color());
        }
        return true;
    }
}
