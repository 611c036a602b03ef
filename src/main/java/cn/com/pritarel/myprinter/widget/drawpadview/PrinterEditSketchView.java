package cn.com.pritarel.myprinter.widget.drawpadview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * Drawing pad for doodling and erasing on a picture: the canvas takes the picture's own size, so
 * getFinalCanvasSnapshot gives back the edited picture at that size.
 */
public class PrinterEditSketchView extends DrawPadView {

    public PrinterEditSketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEditBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            setBtDrawCanvasWh(bitmap.getWidth(), bitmap.getHeight());
        }
        super.setEditBitmap(bitmap);
    }
}
