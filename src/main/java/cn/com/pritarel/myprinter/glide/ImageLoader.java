/*
 * Static helpers that build Glide requests for drawable resources and URLs. Loaders that draw into
 * an ImageView mostly clear that view's earlier request first. They then set a thumbnail, a disk
 * cache strategy, placeholder and error drawables, and optionally a circle or rounded-corner
 * transform before into(). Loaders that use a SimpleTarget receive the decoded bitmap themselves
 * and hand it to the caller, set it as a view background or scale it to a width. pauseRequests and
 * resumeRequests act on the request manager of the application context.
 */
package cn.com.pritarel.myprinter.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.com.pritarel.myprinter.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader {

    // 资源图片加载
    public static void loadResource(Context context, int resourceId, ImageView target) {
        // Clearing cancels any request still running for this view, so a late result from an
        // earlier load cannot replace the image set here.
        Glide.with(context).clear(target);
        // ALL keeps both the decoded source data and the transformed result in the disk cache.
        Glide.with(context)
                .load(resourceId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    // 资源图片加载，失败时显示方形占位图
    public static void loadResourceThumbnail(Context context, int resourceId, ImageView target) {
        Glide.with(context).clear(target);
        // thumbnail(0.5f) adds a second load at half the target size, which can show before the
        // full one. circleCropTransform crops the result to a circle. No placeholder is set, so
        // the view stays blank until a result or the error drawable arrives.
        Glide.with(context)
                .load(resourceId)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.ic_placeholder_square)
                .apply(RequestOptions.circleCropTransform())
                .into(target);
    }

    // 资源图片加载 - 圆角
    public static void loadResourceRounded(Context context, int resourceId,
                                           ImageView target, int radius) {
        Glide.with(context).clear(target);
        // RoundedCorners takes the radius in pixels, so a dp value must be converted before it is
        // passed in.
        Glide.with(context)
                .load(resourceId)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .placeholder(R.mipmap.place_holder_img)
                .error(R.mipmap.ic_placeholder_square)
                .into(target);
    }

    // 网络图片加载为Bitmap
    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target){
        // There is no clear here because the target belongs to the caller. A SimpleTarget only
        // shows the placeholder and error drawables if the caller overrides onLoadStarted and
        // onLoadFailed.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.mipmap.place_holder_img)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.ic_placeholder)
                .into(target);
    }

    // 网络图片加载为View背景
    public static void loadBackground(Context context, String url, View view) {
        // The anonymous target asks for the original image size and overrides only
        // onResourceReady. The placeholder and error drawables therefore never reach the view, and
        // on failure its background is left unchanged.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(R.mipmap.place_holder_img)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.ic_placeholder)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Wrapping the bitmap with the app's resources gives the drawable the
                        // screen density instead of the default one.
                        view.setBackground(new BitmapDrawable(context.getResources(), resource));
                    }
                });
    }

    // 网络图片加载
    public static void loadThumbnail(Context context, String url, ImageView target) {
        // RESOURCE stores only the transformed result on disk, so loading the same URL again at
        // the same size skips the download.
        Glide.with(context).clear(target);
        // Uses DiskCacheStrategy.RESOURCE, where the other URL loaders use NONE.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.place_holder_img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(R.mipmap.ic_placeholder_square)
                .thumbnail(0.5f)
                .into(target);
    }

    // 网络图片按指定宽度等比缩放后显示
    public static void loadScaledBitmap(Context context, String url, ImageView imageView, final int expectWidth) {
        // The bitmap arrives at its original size and is scaled here rather than by Glide.
        Glide.with(context).asBitmap()
                .load(url)
                .placeholder(R.mipmap.place_holder_img)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.ic_placeholder)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int curWidth = resource.getWidth();
                        int curHeight = resource.getHeight();
                        // Multiplying before dividing keeps the aspect ratio in integer math,
                        // rounding down. A 1200×800 image with expectWidth 600 gives 600 × 800 /
                        // 1200 = 400.
                        int expectHeight = expectWidth * curHeight / curWidth;
                        // With filter true the scaled pixels are smoothed. createScaledBitmap
                        // returns a new bitmap, or the source itself when the size already
                        // matches, and the ImageView holds that result.
                        Bitmap touxiangBitmap = Bitmap.createScaledBitmap(resource, expectWidth, expectHeight, true);
                        imageView.setImageBitmap(touxiangBitmap);
                    }
                });
    }

    // 网络图片加载 - 指定尺寸
    public static void loadResized(Context context, String url,
                                   int width, int height, ImageView target) {
        // width and height are passed to override unchanged.
        Glide.with(context).load(url)
                .placeholder(R.mipmap.place_holder_img)
                .error(R.mipmap.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(width, height)
                .into(target);
    }

    // 资源图片加载，带占位图
    public static void loadResourceForStickyNote(Context context, int resourceId, ImageView target) {
        Glide.with(context).clear(target);
        // This is loadResourceRounded without the rounding transform.
        Glide.with(context).load(resourceId)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.place_holder_img)
                .error(R.mipmap.ic_placeholder_square)
                .into(target);
    }

    // 网络图片加载 - 圆角
    public static void loadRounded(Context context, String url,
                                   ImageView target, int radius) {
        Glide.with(context).clear(target);
        // radius goes straight into RoundedCorners. The placeholders match loadResourceRounded.
        Glide.with(context)
                .load(url)
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                .placeholder(R.mipmap.place_holder_img)
                .error(R.mipmap.ic_placeholder_square)
                .into(target);
    }

    // 网络图片加载
    public static void loadThumbnailNoFade(Context context, String url, ImageView target) {
        // With skipMemoryCache and DiskCacheStrategy.NONE nothing is cached, so every call fetches
        // the URL again.
        Glide.with(context).clear(target);
        // Differs from loadRounded only by skipMemoryCache(true) and by having no rounding transform.
        Glide.with(context)
                .load(url)
                .thumbnail(0.5f)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.place_holder_img)
                .error(R.mipmap.ic_placeholder_square)
                .into(target);
    }

    // 暂停与恢复请求
    public static void pauseRequests(Context context) {
        // A null context is ignored. Glide.with on the application context returns the app-wide
        // request manager, so requests started through an activity's or fragment's manager are not
        // paused.
        if (context != null) {
            Glide.with(context.getApplicationContext()).pauseRequests();
        }
    }

    /**
     * Undoes pauseRequests on the same app-wide manager, so requests queued while it was paused
     * start now.
     */
    public static void resumeRequests(Context context) {
        if (context != null) {
            Glide.with(context.getApplicationContext()).resumeRequests();
        }
    }
}
