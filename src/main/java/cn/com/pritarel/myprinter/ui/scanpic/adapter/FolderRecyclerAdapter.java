/*
 * Shows album folders in a RecyclerView, using the same row layout, highlight colours, name and
 * image count as the list adapter, and loads each thumbnail from the directory path through
 * ImageLoader. A tap records the row's position as selected and passes the view and position to
 * the optional listener. Changing selected does not redraw anything here, so the new highlight
 * appears only when rows are bound again, for example after the caller notifies the adapter.
 */
package cn.com.pritarel.myprinter.ui.scanpic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.AlbumFolderInfo;
import cn.com.pritarel.myprinter.glide.ImageLoader;

import java.io.File;
import java.util.List;

/**
 *
 * 图片文件夹显示和选择adapter
 */

public class FolderRecyclerAdapter extends RecyclerView.Adapter<FolderRecyclerAdapter.FolderHolder> {
    private Context context;

    private List<AlbumFolderInfo> folders;

    /**
     * Position of the highlighted row; selectItem changes it on each tap.
     */
    private int selected;

    /**
     * Listener for clicks
     */
    private OnItemClickListener clickListener;

    public FolderRecyclerAdapter(Context context, List<AlbumFolderInfo> folders, int selected) {
        this.context = context;
        this.folders = folders;
        this.selected = selected;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to it.
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.compose_picfolder_pop_item, viewGroup, false);
        FolderHolder holder = new FolderHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(FolderHolder folderHolder, final int position) {
        AlbumFolderInfo folder = folders.get(position);
        // Both colours are set because a holder may be rebound to a different position.
        if (position == selected){
            folderHolder.folderLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        } else {
            folderHolder.folderLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        File file = folder.getDirectory();
        // ImageLoader receives the folder's own directory path, not the path of an image file
        // inside it.
        String picPath = file.getAbsolutePath();

        ImageLoader.loadThumbnailNoFade(context,picPath,folderHolder.firstPic);
        folderHolder.folderName.setText(folder.getName());
        folderHolder.countText.setText("(" + folder.getImageList().size() + ")");

        // A new lambda is set on each bind, so the listener reports the position passed to the
        // latest bind of this holder.
        folderHolder.rootView.setOnClickListener(view -> selectItem(position, view));
    }

    /**
     * selected is updated before the listener runs, so if the listener makes the adapter refresh,
     * the rows rebind with the new highlight.
     */
    private void selectItem(int position, View view) {
        selected = position;
        if (clickListener != null) {
            clickListener.onItemClick(view, position);
        }
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Holds the row root, which takes the click listener, and its child views, each found once
     * when the holder is created.
     */
    public static class FolderHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout folderLayout;
        ImageView firstPic;
        TextView folderName;
        TextView countText;

        public FolderHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            folderLayout = (LinearLayout) itemView.findViewById(R.id.folderlayout);
            firstPic = (ImageView) rootView.findViewById(R.id.firstpic);
            folderName = (TextView) rootView.findViewById(R.id.foldername);
            countText = (TextView) rootView.findViewById(R.id.num);
        }
    }

    /**
     * {@link OnItemClickListener} for clicks on folder items.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
