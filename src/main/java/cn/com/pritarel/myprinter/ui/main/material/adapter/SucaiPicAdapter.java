/*
 * Binds a list of image path strings into RecyclerView rows and loads each non-empty path as a
 * rounded image through ImageLoader, using the Activity given to the constructor. Each loaded row
 * gets a click handler that passes the whole list and the tapped index to the listener set through
 * setListener. Taps are ignored while no listener is set, and a null list gives zero rows.
 */
package cn.com.pritarel.myprinter.ui.main.material.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.glide.ImageLoader;

import java.util.List;

public class SucaiPicAdapter extends RecyclerView.Adapter<SucaiPicAdapter.SucaiPicViewHolder> {
    /**
     * 图片集
     */
    private List<String> pictures;
    private String label;
    /**
     * 监听器
     */
    private SucaiPicClickListener listener;
    private Activity activity;
    private View container;

    public interface SucaiPicClickListener {
        /**
         * 当图片被点击
         */
        void onPictureClick(List<String> pictures, int pos);
    }

    /**
     * The list is kept by reference, so a caller that changes it must notify the adapter before
     * the rows update.
     */
    public SucaiPicAdapter(Activity activity, List<String> pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    @Override
    public SucaiPicAdapter.SucaiPicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sucai_pic, parent, false);
        return new SucaiPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SucaiPicViewHolder holder, int position) {
        // getItemCount returns 0 for a null list, so this line only runs when pictures is set.
        String path = pictures.get(position);
        // A null or empty path skips the image load and clears any image and click handler left from a recycled row.
        if (TextUtils.isEmpty(path)) {
            holder.image.setImageDrawable(null);
            holder.root.setOnClickListener(null);
            return;
        }
        ImageLoader.loadRounded(activity, path, holder.image, 6);
        // The position is fixed at bind time, so the callback reports the index the row had when
        // it was last bound.
        holder.root.setOnClickListener(
                v -> notifyItemClicked(position, v)
        );
    }

    private void notifyItemClicked(int position, View v) {
        if (listener != null) {
            // The whole list goes out with the index; a tap on the third row reports (pictures,
            // 2).
            listener.onPictureClick(pictures, position);
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(SucaiPicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (pictures != null) {
            return pictures.size();
        }
        return 0;
    }

    class SucaiPicViewHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView image;

        public SucaiPicViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            // Only the ImageView is looked up, and clicks are set on the row root.
            image = itemView.findViewById(R.id.iv_work_pic);
        }
    }


}
