/*
 * Builds one PhotoView page per entry of a path or URL list, loading each through Glide. With a
 * title bar, each page is registered as a tag on it, keyed by the title bar's id plus the
 * position, which is how getBitmap and rotatePhoto find a page later. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager destroy and rebuild every page. A
 * tap on a page either toggles the title and bottom bars or, without a title bar, goes back.
 */
package cn.com.pritarel.myprinter.ui.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.SuperKotlin.pictureviewer.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.bar.TitleBar;

import java.util.List;

/**
 * @apiNote 加载本地或远程图片的 PhotoView 分页适配器
 */
public class PhotoPagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnSystemUiVisibilityChangeListener {

    private Context context;
    private List<String> imageUrls;
    private BitmapFactory.Options decodeOptions;
    /**
     * A null contentView turns tap toggling off. Whenever contentView is set, bottomBar must be
     * too, because onClick shows and hides both.
     */
    View contentView;
    TitleBar titleBar;
    LinearLayout bottomBar;

    public PhotoPagerAdapter(Context context, List<String> imageUrls, View contentView, TitleBar titleBar, LinearLayout bottomBar) {
        this.imageUrls = imageUrls;
        this.context = context;
        this.contentView = contentView;
        this.titleBar = titleBar;
        this.bottomBar = bottomBar;
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 1;
        decodeOptions.inJustDecodeBounds = false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A null list and an empty list both give zero pages.
     */
    @Override
    public int getCount() {
        if (imageUrls != null && imageUrls.size() > 0) {
            return imageUrls.size();
        } else {
            return 0;
        }
    }

    private void goBack(View v) {
        ((Activity) context).onBackPressed();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (titleBar != null) {
            // 如果是网络图片
            if (imageUrls.get(position) != null && imageUrls.get(position).contains("http")) {
                final PhotoView photoView = new PhotoView(container.getContext());
                if (imageUrls.get(position).contains("=")) {
                    Glide.with(context).load(imageUrls.get(position).split("=")[1])
                            .thumbnail(0.5f)
                            .into(photoView);
                } else {
                    Glide.with(context)
                            .load(imageUrls.get(position))
                            .thumbnail(0.5f)
                            .into(photoView);
                }
                photoView.setOnClickListener(v -> {
                });
                // Stored under titleBar.getId() + position, so with a bar id N, page 3 is found
                // under N + 3. A rebuilt page overwrites its slot.
                titleBar.setTag(titleBar.getId() + position, photoView);
                photoView.setOnClickListener(this);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            } else { // 如果是本地文件
                // Local files bypass both the memory cache and the disk cache, so each rebuild
                // decodes the file again.
                PhotoView photoView = new PhotoView(container.getContext());
                titleBar.setTag(titleBar.getId() + position, photoView);

                // 不使用内存缓存，先显示一半尺寸的缩略图
                Glide.with(context)
                        .load(imageUrls.get(position))
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .thumbnail(0.5f)
                        .into(photoView);

                photoView.setOnClickListener(this);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }
        } else {
            // Without a title bar the page is not registered, so getBitmap returns null and
            // rotatePhoto does nothing, and a tap calls the activity's onBackPressed.
            PhotoView photoView = new PhotoView(container.getContext());

            // 不使用内存缓存，先显示一半尺寸的缩略图
            Glide.with(context)
                    .load(imageUrls.get(position))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .thumbnail(0.5f)
                    .into(photoView);
            photoView.setOnClickListener(this::goBack);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, because instantiateItem returns the very view it adds.
        return view == object;
    }

    @Override
    public void onClick(View v) {
        if (contentView != null) {
            if (titleBar.isShown()) {
                titleBar.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Expects the page at position to have been instantiated, since only instantiateItem sets the
     * tag. Returns a new bitmap with the page's image matrix applied, or null when there is no
     * title bar or the view has no image yet.
     */
    public Bitmap getBitmap(int position) {
        Bitmap bitmap = null;
        if (titleBar != null) {
            PhotoView photoView = (PhotoView) titleBar.getTag(titleBar.getId() + position);
            bitmap = photoView.getImageDrawable();
            if (bitmap != null)
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), photoView.getImageMatrix(), false);
        }
        return bitmap;
    }

    public void rotatePhoto(int position) {
        if (titleBar != null) {
            PhotoView photoView = (PhotoView) titleBar.getTag(titleBar.getId() + position);
            // Each call turns the page a further 90 degrees.
            photoView.setRotationBy(90);
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {

    }
}
