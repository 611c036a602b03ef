/*
 * A TextureView that shrinks its measured size to fit the ratio given by setAspectRation, passes
 * each touch to its CallBack and consumes it, and stores a final picture size for other code to
 * read.
 */
package cn.com.pritarel.myprinter.widget.cameranew;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.TextureView;

/**
 * Camera preview that keeps the preview's aspect ratio inside the space it is given, hands every
 * touch to its CallBack, and remembers the size the picture is finally saved at.
 */
public class CameraPreviewView extends TextureView {
    public interface CallBack {
        void onTouch(MotionEvent event);
    }

    private int ratioWidth;
    private int ratioHeight;
    private Size finalPicSize;
    private CallBack callBack;

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout makes onMeasure run again with the new ratio.
     */
    public void setAspectRation(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    public void setFinalPicSize(int width, int height) {
        finalPicSize = new Size(width, height);
    }

    public Size getFinalPicSize() {
        return finalPicSize;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no ratio set, the whole given space is used.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callBack != null) {
            callBack.onTouch(event);
        }
        // Returning true, even with no callback, keeps the move and up events of the gesture
        // coming.
        return true;
    }
}
