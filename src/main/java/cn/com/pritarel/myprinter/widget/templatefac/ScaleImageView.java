package cn.com.pritarel.myprinter.widget.templatefac;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image whose height follows its width in the proportion of the size given by setInitSize.
 */
public class ScaleImageView extends AppCompatImageView {

    private int initWidth;
    private int initHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A size that is not positive leaves the view measured as an ordinary image.
     */
    public void setInitSize(int width, int height) {
        initWidth = width;
        initHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (initWidth <= 0 || initHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, Math.round(width * (float) initHeight / initWidth));
    }
}
