package cn.com.pritarel.myprinter.ui.printer.label.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.label.LabelDragViewGroup;
import cn.com.pritarel.myprinter.widget.label.LabelImageView;

/**
 * Shows a picture made at some clarity on the main thread: in the given image element, or, with
 * none given, in a new element added to the label with the picture's aspect ratio.
 */
public class BitmapShowRunnable implements Runnable {

    private final Activity activity;
    private final LabelImageView imageView;
    private final Bitmap result;
    private final Bitmap original;

    public BitmapShowRunnable(Activity activity, LabelImageView imageView, Bitmap result, Bitmap original) {
        this.activity = activity;
        this.imageView = imageView;
        this.result = result;
        this.original = original;
    }

    @Override
    public void run() {
        if (imageView != null) {
            imageView.setBitmapShow(original, result);
            return;
        }
        LabelDragViewGroup dragView = activity.findViewById(R.id.label_drag_view);
        if (dragView == null || activity.isFinishing()) {
            return;
        }
        LabelImageView newView = new LabelImageView(activity);
        newView.setBitmapShow(original, result);
        int width = (int) (160 * activity.getResources().getDisplayMetrics().density);
        newView.setLayoutParams(new FrameLayout.LayoutParams(width, width * original.getHeight() / original.getWidth()));
        dragView.addViewToCenter(newView);
    }
}
