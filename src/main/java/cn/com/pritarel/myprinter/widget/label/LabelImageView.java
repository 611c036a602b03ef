/*
 * Picture element whose ImageView stretches the shown bitmap over the whole content area (FIT_XY).
 * The original bitmap is kept separately for getBitmap. Clarity is only stored and returned here.
 * The stored orientation is what getResizeMode reports.
 */
package cn.com.pritarel.myprinter.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Picture element: keeps the original bitmap and shows the one made from it at the chosen clarity.
 */
public class LabelImageView extends LabelEditViewGroup {

    private Bitmap bitmap;

    private int bitmapClarity = 127;

    /**
     * Defaults to ratio, so a picture keeps its proportions when resized until
     * setAdjustOrientation changes it.
     */
    private AdjustOrientation adjustOrientation = AdjustOrientation.ratio;

    public LabelImageView(Context context) {
        super(context, new ImageView(context));
        ((ImageView) contentView).setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Both bitmaps are needed: the original is what getBitmap returns, and the shown one is only
     * displayed.
     */
    public void setBitmapShow(Bitmap original, Bitmap shown) {
        bitmap = original;
        ((ImageView) contentView).setImageBitmap(shown);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmapClarity(int bitmapClarity) {
        this.bitmapClarity = bitmapClarity;
    }

    public int getBitmapClarity() {
        return bitmapClarity;
    }

    public void setAdjustOrientation(AdjustOrientation adjustOrientation) {
        this.adjustOrientation = adjustOrientation;
    }

    public AdjustOrientation getAdjustOrientation() {
        return adjustOrientation;
    }

    @Override
    public AdjustOrientation getResizeMode() {
        return adjustOrientation;
    }
}
