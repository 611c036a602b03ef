package cn.com.pritarel.myprinter.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells a listener when the soft keyboard of an activity opens or closes: it is taken as open while
 * more than a quarter of the window is hidden at the bottom.
 */
public class KeyboardHelper {

    private final View root;
    private boolean shown;

    private KeyboardHelper(Activity activity) {
        root = activity.getWindow().getDecorView();
    }

    public static KeyboardHelper get(Activity activity) {
        return new KeyboardHelper(activity);
    }

    public void setListener(KeyboardListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            boolean open = root.getHeight() - frame.bottom > root.getHeight() / 4;
            if (open != shown) {
                shown = open;
                if (open) {
                    listener.onKeyboardShown();
                } else {
                    listener.onKeyboardHidden();
                }
            }
        });
    }

    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
