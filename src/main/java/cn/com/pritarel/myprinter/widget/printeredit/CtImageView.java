package cn.com.pritarel.myprinter.widget.printeredit;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A picture sticker: the bitmap fills the sticker's width and takes the height its aspect gives.
 */
public class CtImageView extends CtStickerView {

    private final ImageView imageView;

    public CtImageView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
