package cn.com.pritarel.myprinter.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.com.pritarel.myprinter.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.i0_2;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.n_2;
import com.bumptech.glide.request.transition.f_2;

/**
 * Static helpers that start one Glide request per call. Most ImageView loaders call z on the
 * target before building the new request.
 */
public class ImageLoader {

    // 资源图片加载
    public static void loadResource(Context context, int resourceId, ImageView target) {
        // loadResized is the only ImageView loader that skips this pre-call.
        Glide.F(context).z(target);
        Glide.F(context)
                .q(resourceId)
                .B(DiskCacheStrategy.a)
                .Q2(target);
    }

    // 资源图片加载，失败时显示方形占位图
    public static void loadResourceThumbnail(Context context, int resourceId, ImageView target) {
        Glide.F(context).z(target);
        Glide.F(context)
                .q(resourceId)
                .j3(0.5f)
                .B(DiskCacheStrategy.b)
                .a0(R.mipmap.ic_placeholder_square)
                .a(RequestOptions.y2())
                .Q2(target);
    }

    // 资源图片加载 - 圆角
    public static void loadResourceRounded(Context context, int resourceId,
                                           ImageView target, int radius) {
        Glide.F(context).z(target);
        Glide.F(context)
                .q(resourceId)
                .j3(0.5f)
                .B(DiskCacheStrategy.b)
                .a(RequestOptions.v2(new i0_2(radius)))
                .Y1(R.mipmap.place_holder_img)
                .a0(R.mipmap.ic_placeholder_square)
                .Q2(target);
    }

    // 网络图片加载为Bitmap
    public static void loadBitmap(Context context, String url, n_2<Bitmap> target){
        // The result goes to the caller's target. Nothing is set on a view here.
        Glide.F(context)
                .v()
                .t(url)
                .Y1(R.mipmap.place_holder_img)
                .B(DiskCacheStrategy.b)
                .a0(R.mipmap.ic_placeholder)
                .N2(target);
    }

    // 网络图片加载为View背景
    public static void loadBackground(Context context, String url, View view) {
        Glide.F(context)
                .v()
                .t(url)
                .Y1(R.mipmap.place_holder_img)
                .B(DiskCacheStrategy.b)
                .a0(R.mipmap.ic_placeholder)
                .N2(new n_2<Bitmap>() {
                    @Override
                    public void c(Bitmap resource, f_2<? super Bitmap> transition) {
                        // The callback keeps context and view reachable until it runs. The
                        // drawable is built with context's resources.
                        view.setBackground(new BitmapDrawable(context.getResources(), resource));
                    }
                });
    }

    // 网络图片加载
    public static void loadThumbnail(Context context, String url, ImageView target) {
        Glide.F(context).z(target);
        // Uses DiskCacheStrategy.d, where the other URL loaders use b.
        Glide.F(context)
                .t(url)
                .Y1(R.mipmap.place_holder_img)
                .B(DiskCacheStrategy.d)
                .a0(R.mipmap.ic_placeholder_square)
                .j3(0.5f)
                .Q2(target);
    }

    // 网络图片按指定宽度等比缩放后显示
    public static void loadScaledBitmap(Context context, String url, ImageView imageView, final int expectWidth) {
        Glide.F(context).v()
                .t(url)
                .Y1(R.mipmap.place_holder_img)
                .B(DiskCacheStrategy.b)
                .a0(R.mipmap.ic_placeholder)
                .N2(new n_2<Bitmap>() {
                    @Override
                    public void c(Bitmap resource, f_2<? super Bitmap> transition) {
                        int curWidth = resource.getWidth();
                        int curHeight = resource.getHeight();
                        // Keeps the aspect ratio with int math that truncates. A 500x333 source at
                        // expectWidth 300 gives 300*333/500 = 199. expectWidth must be positive,
                        // and a height of 0 makes createScaledBitmap throw.
                        int expectHeight = expectWidth * curHeight / curWidth;
                        Bitmap touxiangBitmap = Bitmap.createScaledBitmap(resource, expectWidth, expectHeight, true);
                        imageView.setImageBitmap(touxiangBitmap);
                    }
                });
    }

    // 网络图片加载 - 指定尺寸
    public static void loadResized(Context context, String url,
                                   int width, int height, ImageView target) {
        // width and height are passed to X1 unchanged.
        Glide.F(context).t(url)
                .Y1(R.mipmap.place_holder_img)
                .a0(R.mipmap.ic_placeholder)
                .B(DiskCacheStrategy.b)
                .X1(width, height)
                .Q2(target);
    }

    // 资源图片加载，带占位图
    public static void loadResourceForStickyNote(Context context, int resourceId, ImageView target) {
        Glide.F(context).z(target);
        Glide.F(context).q(resourceId)
                .j3(0.5f)
                .B(DiskCacheStrategy.b)
                .Y1(R.mipmap.place_holder_img)
                .a0(R.mipmap.ic_placeholder_square)
                .Q2(target);
    }

    // 网络图片加载 - 圆角
    public static void loadRounded(Context context, String url,
                                   ImageView target, int radius) {
        Glide.F(context).z(target);
        // radius goes straight into i0_2. The placeholders match loadResourceRounded.
        Glide.F(context)
                .t(url)
                .j3(0.5f)
                .B(DiskCacheStrategy.b)
                .a(RequestOptions.v2(new i0_2(radius)))
                .Y1(R.mipmap.place_holder_img)
                .a0(R.mipmap.ic_placeholder_square)
                .Q2(target);
    }

    // 网络图片加载
    public static void loadThumbnailNoFade(Context context, String url, ImageView target) {
        Glide.F(context).z(target);
        // Differs from loadRounded only by j2(true) and by having no rounding transform.
        Glide.F(context)
                .t(url)
                .j3(0.5f)
                .j2(true)
                .B(DiskCacheStrategy.b)
                .Y1(R.mipmap.place_holder_img)
                .a0(R.mipmap.ic_placeholder_square)
                .Q2(target);
    }

    // 暂停与恢复请求
    public static void pauseRequests(Context context) {
        // A null context is ignored. Otherwise both pause and resume use the application context,
        // so they get the same argument whichever context the caller passes.
        if (context != null) {
            Glide.F(context.getApplicationContext()).U();
        }
    }

    public static void resumeRequests(Context context) {
        if (context != null) {
            Glide.F(context.getApplicationContext()).W();
        }
    }
}
