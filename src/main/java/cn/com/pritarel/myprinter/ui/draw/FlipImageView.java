package cn.com.pritarel.myprinter.ui.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that turns over from one picture to another. A view kept as its tag is made
 * clickable again once the turn has ended.
 */
public class FlipImageView extends AppCompatImageView {

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playFlipAnimation(Bitmap front, Bitmap back) {
        setImageBitmap(back);
        animate().rotationY(90).setDuration(300).withEndAction(() -> {
            setImageBitmap(front);
            setRotationY(-90);
            animate().rotationY(0).setDuration(300).withEndAction(() -> {
                if (getTag() instanceof View) {
                    ((View) getTag()).setClickable(true);
                }
            });
        });
    }
}
