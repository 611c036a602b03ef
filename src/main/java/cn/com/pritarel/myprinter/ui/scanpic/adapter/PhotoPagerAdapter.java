/*
 * Feeds a ViewPager with one zoomable PhotoView page per ImageInfo and loads each page's image
 * from its file path through ImageLoader. instantiateItem builds a page, adds it to the container
 * and returns the page itself as its key. isViewFromObject then matches keys by identity, and
 * destroyItem removes that same view. Taps on a photo are passed with the page position to the
 * optional PhotoTapListener.
 */
package cn.com.pritarel.myprinter.ui.scanpic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.ImageInfo;
import cn.com.pritarel.myprinter.glide.ImageLoader;

import com.SuperKotlin.pictureviewer.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 图片放大查看器ViewPager数据源
 */
public class PhotoPagerAdapter extends PagerAdapter{

    //接口回调，传递数据给调用者
    private ImageListListener listener;

    /**
     * Held by reference, and getCount reads its size on every call.
     */
    private List<ImageInfo> images;

    private Context context;
    /**
     * Listener for taps on the PhotoView
     */
    private PhotoTapListener tapListener;

    public void setListener(ImageListListener listener) {
        this.listener = listener;
    }

    /**
     * Set the PhotoTapListener to the given value
     *
     * @param itemListener the listener
     */
    public void setTapListener(PhotoTapListener itemListener) {
        tapListener = itemListener;
    }

    public PhotoPagerAdapter(Context context, List<ImageInfo> list) {
        this.context = context;
        images = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so it can be cast and removed directly.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the page is attached by the addView call further down.
        View view = LayoutInflater.from(context).inflate(R.layout.item_muban_detail, null);

        PhotoView photoView = (PhotoView)view.findViewById(R.id.pv_work_pic_main);
        photoView.setZoomable(true);
        // The tap coordinates x and y are dropped; only the tapped view and the page position are
        // passed on.
        photoView.setOnPhotoTapListener(((view1, x, y) -> dispatchPhotoTap(position, view1, x, y)));
        // The page index is kept in the tag so that code holding the page view can tell which
        // image it shows.
        view.setTag(Integer.valueOf(position));
        ImageLoader.loadThumbnail(context, images.get(position).getFile().getAbsolutePath(),photoView);
        photoView.setZoomable(true);
        // A PagerAdapter must add the page to the container itself before returning its key.
        container.addView(view);
        return view;
    }

    private void dispatchPhotoTap(int position, View view, float x, float y) {
        if (tapListener != null) {
            tapListener.onPhotoTap(view, position);
        }
    }

    public interface PhotoTapListener {
        void onPhotoTap(View view, int position);
    }

    public interface ImageListListener {
        void onImagesSelected(ArrayList<ImageInfo> currentList, int position);

        void onImagesDeleted(ArrayList<ImageInfo> currentList, int position);
    }

}
