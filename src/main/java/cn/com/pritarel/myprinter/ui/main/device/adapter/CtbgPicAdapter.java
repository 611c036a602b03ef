/*
 * Binds a list of image paths to a grid of rounded thumbnails. Position 0 always shows the fixed
 * ctbg_none resource, so the path stored at index 0 is never loaded. Every tap reports the whole
 * list and the tapped position to the registered listener. The adapter keeps the list reference it
 * was given, so the item count follows that list's size.
 */
package cn.com.pritarel.myprinter.ui.main.device.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.glide.ImageLoader;

import java.util.List;

public class CtbgPicAdapter extends RecyclerView.Adapter<CtbgPicAdapter.CtbgPicViewHolder> {

    private Activity activity;
    private List<String> pics;
    private OnItemClickListener itemClickListener;

    public CtbgPicAdapter(Activity activity, List<String> pics) {
        this.activity = activity;
        this.pics = pics;
    }

    @Override
    public CtbgPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_ctbg_pic, parent, false);
        return new CtbgPicViewHolder(view);
    }

    private void notifyItemClick(int position, View view){
        // With no listener set, taps are ignored.
        if (itemClickListener!=null){
            itemClickListener.onItemClick(pics,position);
        }
    }

    @Override
    public void onBindViewHolder(CtbgPicViewHolder holder, int position) {
        // Slot 0 shows the resource image whatever pics holds at index 0, and it still counts
        // toward getItemCount.
        if (position==0){
            ImageLoader.loadResourceRounded(activity,R.mipmap.ctbg_none,holder.picImage,6);
        }else {
            String img  = pics.get(position);
            // An empty path clears the image so a recycled view does not keep its previous one.
            if (TextUtils.isEmpty(img)) {
                holder.picImage.setImageDrawable(null);
            } else {
                ImageLoader.loadRounded(activity, img, holder.picImage, 6);
            }
        }
        // The click handler is replaced on each bind, so it reports the position of the latest
        // bind for this holder.
        holder.rootView.setOnClickListener(v -> {
            notifyItemClick(position,v);
        });
    }

    @Override
    public int getItemCount() {
        // Includes slot 0, so pics needs an entry at index 0 for the resource slot to appear.
        return pics.size();
    }

    class CtbgPicViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        View rootView;


        public CtbgPicViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            picImage = itemView.findViewById(R.id.iv_ctbg_work_pic);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        /**
         * Receives the adapter's own list, not a copy.
         */
        void onItemClick(List<String> data,int position);
    }
}
