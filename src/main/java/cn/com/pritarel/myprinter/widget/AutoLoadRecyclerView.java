package cn.com.pritarel.myprinter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.glide.ImageLoader;

/**
 * Picture list that holds back image loading while it is flung and loads again once it settles or
 * is dragged.
 */
public class AutoLoadRecyclerView extends RecyclerView {

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_SETTLING) {
            ImageLoader.pauseRequests(getContext());
        } else {
            ImageLoader.resumeRequests(getContext());
        }
    }
}
