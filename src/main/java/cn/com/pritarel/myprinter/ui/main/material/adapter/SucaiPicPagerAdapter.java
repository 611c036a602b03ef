/*
 * Supplies ViewPager pages, each a PhotoView that shows a thumbnail loaded from one URL and
 * reports taps to the listener set through setListener. instantiateItem also stores each page view
 * as a tag on the LinearLayout given to the constructor, keyed by that layout's id plus the page
 * position. getPageBitmap and rotatePage read the view back by the same key, so they act only on
 * pages the pager has created. destroyItem takes the view out of the pager but does not touch the
 * stored tag.
 */
package cn.com.pritarel.myprinter.ui.main.material.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.pritarel.myprinter.glide.ImageLoader;
import cn.com.pritarel.myprinter.util.BitmapUtils;

import com.SuperKotlin.pictureviewer.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class SucaiPicPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> urls;
    private LinearLayout container;
    private boolean zoomEnabled;
    private PhotoPageClickListener listener;

    /**
     * This container is a separate LinearLayout that serves only to hold the page tags; pages are
     * added to the ViewGroup that the pager passes to instantiateItem.
     */
    public SucaiPicPagerAdapter(Context context, ArrayList<String> urls, boolean zoomEnabled, LinearLayout container) {
        this.context = context;
        this.urls = urls;
        this.zoomEnabled = zoomEnabled;
        this.container = container;
    }

    @Override
    public int getCount() {
        // A null or empty URL list gives zero pages.
        if (urls != null && urls.size() > 0) {
            return urls.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself, so each page view is also its own key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        // This value is replaced further down by the zoomEnabled flag, which decides the final
        // zoom setting.
        photoView.setZoomable(true);
        // Key example: with a container id of 1000, page 3 is stored under 1000 + 3 = 1003, which
        // is the same key getPageBitmap(3) and rotatePage(3) read.
        this.container.setTag(this.container.getId() + position, photoView);
        photoView.setBackgroundColor(Color.WHITE);
        ImageLoader.loadThumbnail(context, urls.get(position), photoView);
        photoView.setOnPhotoTapListener((View v, float x, float y) -> onPhotoTap(position, v, x, y));
        photoView.setZoomable(zoomEnabled);
        // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT for the width and WRAP_CONTENT for the
        // height.
        container.addView(photoView, -1, -2);
        return photoView;
    }

    private void onPhotoTap(int position, View view, float x, float y) {
        if (listener != null) {
            listener.onPageClick(view, position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns the page's image with the view's current image matrix applied, drawn on a white
     * ARGB_8888 bitmap of the same size. Returns null when there is no container or no image yet.
     */
    public Bitmap getPageBitmap(int pos) {
        if (container != null) {
            PhotoView photoView = (PhotoView) container.getTag(container.getId() + pos);
            Bitmap bitmap = photoView.getImageDrawable();
            if (bitmap == null) {
                return null;
            }
            // Applying the view's image matrix makes the copy follow the page's current scale and
            // translation, not the raw image.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), photoView.getImageMatrix(), false);
            // The transformed image is drawn onto a new bitmap of its own size, filled with white
            // first so that white shows through any transparent pixels.
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap1.setHasAlpha(true);
            Canvas canvas = new Canvas(bitmap1);
            BitmapUtils.prepareCanvas(canvas);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            return bitmap1;
        }
        return null;
    }

    public void rotatePage(int pos) {
        if (container != null) {
            PhotoView photoView = (PhotoView) container.getTag(container.getId() + pos);
            // Each call adds 90 degrees to the current rotation, so four calls bring the page back
            // to where it started.
            photoView.setRotationBy(90.f);
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(PhotoPageClickListener listener) {
        this.listener = listener;
    }

    public interface PhotoPageClickListener {
        void onPageClick(View v, int position);
    }
}
