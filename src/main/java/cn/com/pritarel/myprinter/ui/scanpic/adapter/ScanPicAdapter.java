/*
 * Binds an album grid over two lists held by reference from the caller: all pictures and the
 * picked ones, so picks made here change the caller's selection list. With the camera cell on,
 * grid position 0 is the camera and every picture sits one position later. A tap on a corner mark
 * goes through togglePick, which adds or removes by file. It keeps each picked picture's number
 * equal to its place in the selection, rebinds the whole grid and tells the select listener.
 */
package cn.com.pritarel.myprinter.ui.scanpic.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.ImageInfo;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.glide.ImageLoader;

import java.util.ArrayList;

/**
 * Album grid, with a camera cell first when setShowCamera is on. A tap on a cell goes to the item
 * listener by grid position; a tap on a picture's corner mark picks it (up to maxSelect pictures)
 * or drops it. Picked pictures carry their pick order as number, shown on the mark in music mode.
 */
public class ScanPicAdapter extends RecyclerView.Adapter<ScanPicAdapter.PicHolder> {

    private final Activity activity;
    private final int maxSelect;
    private final boolean makeMusic;
    private final ArrayList<ImageInfo> images;
    /**
     * Held, not copied; its order is the pick order that the numbers show.
     */
    private final ArrayList<ImageInfo> selectedImages;
    /**
     * When on, every picture moves one grid position later.
     */
    private boolean showCamera;
    private OnItemClickListener itemClickListener;
    private OnSelectChangeListener selectListener;

    public ScanPicAdapter(Activity activity, int maxSelect, boolean makeMusic, ArrayList<ImageInfo> images,
                          ArrayList<ImageInfo> selectedImages) {
        this.activity = activity;
        this.maxSelect = maxSelect;
        this.makeMusic = makeMusic;
        this.images = images;
        this.selectedImages = selectedImages;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSelectListener(OnSelectChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        // The position is captured at bind time and passed on as a grid position, so with the
        // camera cell on, position 0 is the camera. itemClickListener must be set before any cell
        // is tapped.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position));
        if (showCamera && position == 0) {
            holder.picture.setImageResource(R.mipmap.ic_album_camera);
            // The camera cell has no mark, so nothing can pick it.
            holder.mark.setVisibility(View.GONE);
            return;
        }
        ImageInfo image = images.get(showCamera ? position - 1 : position);
        ImageLoader.loadThumbnail(activity, image.getFile().getAbsolutePath(), holder.picture);
        boolean picked = indexOf(image) >= 0;
        holder.mark.setVisibility(View.VISIBLE);
        holder.mark.setBackgroundResource(picked ? R.drawable.sharpe_album_select_green_bg : R.mipmap.img_unselected);
        // The text is empty outside music mode or when unpicked, and then the green background
        // alone shows the pick.
        holder.mark.setText(picked && makeMusic ? image.getNumber() : "");
        holder.mark.setOnClickListener(v -> togglePick(image));
    }

    @Override
    public int getItemCount() {
        // For example, 5 pictures with the camera on give 6 cells.
        return images.size() + (showCamera ? 1 : 0);
    }

    /**
     * By file, as a picture handed in with the selection is another object than the one in the
     * grid.
     */
    private int indexOf(ImageInfo image) {
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).getFile().equals(image.getFile())) {
                return i;
            }
        }
        return -1;
    }

    private void togglePick(ImageInfo image) {
        // Example: picks A "1", B "2", C "3". Dropping B at index 1 renumbers from index 1 on, so
        // C becomes "2" and A keeps "1".
        int index = indexOf(image);
        if (index >= 0) {
            selectedImages.remove(index);
            image.setSelected(false);
            image.setNumber(null);
            for (int i = index; i < selectedImages.size(); i++) {
                selectedImages.get(i).setNumber(String.valueOf(i + 1));
            }
            // A full rebind refreshes the number on every mark, not just the tapped one.
            // selectListener must be set before any mark is tapped.
            notifyDataSetChanged();
            selectListener.onSelectionRefreshed();
        } else if (selectedImages.size() < maxSelect) {
            image.setSelected(true);
            selectedImages.add(image);
            // The number is the selection size after adding, so the newest pick gets the highest
            // number.
            image.setNumber(String.valueOf(selectedImages.size()));
            notifyDataSetChanged();
            selectListener.onSelectionChanged();
        } else {
            // With the selection full, the pick is refused and a dialog shows maxSelect.
            ConfirmDialog.show(activity, activity.getString(R.string.albumPreview_at_most_nine_hint, maxSelect));
        }
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView mark;

        PicHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_scan_pic);
            mark = itemView.findViewById(R.id.tv_scan_pic_select);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnSelectChangeListener {
        /** A picture was picked. */
        void onSelectionChanged();

        /** A picture was dropped and the pick order renumbered. */
        void onSelectionRefreshed();
    }
}
