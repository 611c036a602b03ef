/*
 * Shows images from a list of path strings in a RecyclerView. Each row loads its path through
 * Glide with memory and disk caching off and a half-size thumbnail first, and a click passes the
 * view and position to the optional ItemActionListener. updatePaths replaces the contents but does
 * not notify the RecyclerView, so the caller has to trigger the refresh.
 */
package cn.com.pritarel.myprinter.ui.scanpic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureHolder> {

    /**
     * updatePaths copies the caller's paths into this list, so later changes to the caller's list
     * do not change the rows.
     */
    private ArrayList<String> paths = new ArrayList<>();

    private Activity activity;

    private ItemActionListener listener;

    public PictureAdapter(Activity activity) {
        this.activity = activity;
    }
    @Override
    public PictureHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_picture, viewGroup, false);
        PictureHolder holder = new PictureHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PictureHolder placeHolder, int i) {
        Glide.with(activity)
             .load(paths.get(i))
             .apply(RequestOptions.skipMemoryCacheOf(true))
             .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
             .thumbnail(0.5f)
             .into(placeHolder.picture);
        // The listener captures the index from this bind and is replaced each time the holder is
        // bound again.
        placeHolder.rootView.setOnClickListener(view -> dispatchClick(i, view));
    }

    private void dispatchClick(int i, View v) {
        if (listener != null) {
            listener.onItemClick(v, i);
        }
    }

    public void updatePaths(List<String> paths) {
        if (this.paths.size() > 0) {
            this.paths.clear();
        }
        // After the clear, the new paths are appended, so three old paths followed by an update
        // with two leaves two.
        this.paths.addAll(paths);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

}
