package cn.com.pritarel.myprinter.widget.printeredit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.pritarel.myprinter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas of the picture editor: the picture (or the cropped shape, while there is one) fitted in the
 * view at an adjustable opacity, with text stickers over it. Text is added in a session:
 * resetEditView opens one and shows the text and edit tools in place of the function bar;
 * confirmEdit keeps the session's stickers, cancelEdit removes them. A kept sticker can be selected
 * again only while re-editing is allowed. The move, turn and zoom steps act on the selected sticker.
 */
public class LPEditView extends FrameLayout {

    public static final float MOVE_STEP_DP = 5f;
    public static final float ROTATE_STEP = 15f;
    public static final float ZOOM_STEP = 1.1f;
    public static final float MIN_SCALE = 0.5f;
    public static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final List<LPStickerTextView> sessionStickers = new ArrayList<>();
    private Bitmap imageBitmap;
    private Bitmap mubanBitmap;
    private View alphaLayout, functionLayout, editToolsLayout, textToolsLayout;
    private View foreSticker;
    private boolean canStickerEditAgain;

    public LPEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        showPicture();
    }

    /**
     * The cropped shape, shown instead of the picture until it is set back to null.
     */
    public void setMubanImageBitmap(Bitmap bitmap) {
        mubanBitmap = bitmap;
        showPicture();
    }

    private void showPicture() {
        imageView.setImageBitmap(mubanBitmap != null ? mubanBitmap : imageBitmap);
    }

    /**
     * Opacity of the picture, in percent.
     */
    public void setUserChangeAlpha(int percent) {
        imageView.setImageAlpha(percent * 255 / 100);
    }

    public void setAddTextLayout(View alphaLayout, View functionLayout, View editToolsLayout, View textToolsLayout) {
        this.alphaLayout = alphaLayout;
        this.functionLayout = functionLayout;
        this.editToolsLayout = editToolsLayout;
        this.textToolsLayout = textToolsLayout;
    }

    public void setCanStickerEditAgain(boolean canStickerEditAgain) {
        this.canStickerEditAgain = canStickerEditAgain;
    }

    public View getmForeSticker() {
        return foreSticker;
    }

    /**
     * Adds a sticker in the middle and selects it, which opens a text session if none is open.
     */
    public void addTextSticker() {
        LPStickerTextView sticker = new LPStickerTextView(getContext());
        sticker.setOnClickListener(this::select);
        addView(sticker, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        sessionStickers.add(sticker);
        select(sticker);
    }

    public boolean hasPendingEdit() {
        return !sessionStickers.isEmpty();
    }

    public String getShowTypeMsg() {
        return getContext().getString(R.string.lp_edit_text_pending_msg);
    }

    public void confirmEdit() {
        for (LPStickerTextView sticker : sessionStickers) {
            sticker.setEnabled(canStickerEditAgain);
        }
        closeEdit();
    }

    public void cancelEdit() {
        for (LPStickerTextView sticker : sessionStickers) {
            removeView(sticker);
        }
        closeEdit();
    }

    public void closeEdit() {
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        sessionStickers.clear();
        select(null);
        showTextTools(false);
    }

    public void moveLeft() {
        moveBy(-1, 0);
    }

    public void moveUp() {
        moveBy(0, -1);
    }

    public void moveRight() {
        moveBy(1, 0);
    }

    public void moveDown() {
        moveBy(0, 1);
    }

    public void rotateLeft() {
        if (foreSticker != null) {
            foreSticker.setRotation(foreSticker.getRotation() - ROTATE_STEP);
        }
    }

    public void rotateRight() {
        if (foreSticker != null) {
            foreSticker.setRotation(foreSticker.getRotation() + ROTATE_STEP);
        }
    }

    public void zoomIn() {
        zoomBy(ZOOM_STEP);
    }

    public void zoomOut() {
        zoomBy(1 / ZOOM_STEP);
    }

    /**
     * Brings each sticker's centre back inside the view, which may have shrunk.
     */
    public void refreshState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != imageView) {
                float cx = child.getLeft() + child.getWidth() / 2f;
                float cy = child.getTop() + child.getHeight() / 2f;
                child.setTranslationX(Math.max(-cx, Math.min(getWidth() - cx, child.getTranslationX())));
                child.setTranslationY(Math.max(-cy, Math.min(getHeight() - cy, child.getTranslationY())));
            }
        }
    }

    /**
     * The picture's area with the stickers drawn on it, without cursor or selection frame.
     */
    public Bitmap getFinalBitmap() {
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        select(null);
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(full));
        RectF area = new RectF(0, 0, getWidth(), getHeight());
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageView.getImageMatrix().mapRect(picture);
            area.intersect(picture);
        }
        Rect bounds = new Rect();
        area.round(bounds);
        return Bitmap.createBitmap(full, bounds.left, bounds.top, Math.max(1, bounds.width()), Math.max(1, bounds.height()));
    }

    private void select(View sticker) {
        if (foreSticker != null) {
            foreSticker.setSelected(false);
        }
        foreSticker = sticker;
        if (sticker != null) {
            sticker.setSelected(true);
            showTextTools(true);
        }
    }

    private void showTextTools(boolean show) {
        if (functionLayout == null) {
            return;
        }
        alphaLayout.setVisibility(GONE);
        functionLayout.setVisibility(show ? GONE : VISIBLE);
        editToolsLayout.setVisibility(show ? VISIBLE : GONE);
        textToolsLayout.setVisibility(show ? VISIBLE : GONE);
    }

    private void moveBy(int dx, int dy) {
        if (foreSticker != null) {
            float step = MOVE_STEP_DP * getResources().getDisplayMetrics().density;
            foreSticker.setTranslationX(foreSticker.getTranslationX() + dx * step);
            foreSticker.setTranslationY(foreSticker.getTranslationY() + dy * step);
        }
    }

    private void zoomBy(float factor) {
        if (foreSticker != null) {
            float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, foreSticker.getScaleX() * factor));
            foreSticker.setScaleX(scale);
            foreSticker.setScaleY(scale);
        }
    }
}
