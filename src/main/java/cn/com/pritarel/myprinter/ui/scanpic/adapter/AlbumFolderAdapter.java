/*
 * Supplies the rows of a BaseAdapter-backed list of album folders. Each row shows a Glide
 * thumbnail made from the folder's directory, the folder name and its image count, and the row at
 * the selected index is shaded grey. getView either reuses a recycled row by reading the holder
 * kept in its tag or inflates a new row and attaches a holder, and then bindView fills it. The
 * selected index is set once in the constructor and nothing in this class changes it.
 */
package cn.com.pritarel.myprinter.ui.scanpic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.AlbumFolderInfo;
import cn.com.pritarel.myprinter.util.FileUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumFolderAdapter extends BaseAdapter {
    private Context context;

    /**
     * The constructor replaces this list with the caller's list instead of copying it, so changes
     * the caller makes later show up once the adapter is refreshed.
     */
    private List<AlbumFolderInfo> folders = new ArrayList<>();

    private LayoutInflater inflater;

    /**
     * Position of the highlighted row, compared with each position in bindView.
     */
    private int selected;

    public AlbumFolderAdapter(Context context, List<AlbumFolderInfo> folders, int selected) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public AlbumFolderInfo getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder is stored as the tag; otherwise the tag stored earlier is read back, which avoids
        // repeating the findViewById lookups.
        if (convertView == null) {
            // The null root is what the InflateParams suppression covers: the row is inflated
            // without a parent, and the list attaches it after getView returns it.
            convertView = inflater.inflate(R.layout.compose_picfolder_pop_item, null);
            holder = new FolderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        AlbumFolderInfo folder = getItem(position);
        bindView(folder, holder, position);
        return convertView;
    }

    private void bindView(AlbumFolderInfo folder, FolderViewHolder holder, int position) {
        // Both branches set a colour because a recycled row may still carry the grey shade from
        // the position it showed before.
        if (position == selected){
            holder.folderLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        } else {
            holder.folderLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        File file = folder.getDirectory();

        // Memory and disk caching are both off, so each bind loads again from whatever
        // FileUtil.toImageSource gives for the directory; thumbnail(0.5f) shows a half-size
        // version while the full image loads.
        Glide.with(context)
                .load(FileUtil.toImageSource(file))
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .thumbnail(0.5f)
                .into(holder.firstPic);
        holder.folderName.setText(folder.getName());
        // A folder holding twelve images shows "(12)".
        holder.countText.setText("(" + folder.getImageList().size() + ")");
    }

    /**
     * Keeps the four child views of one inflated row so that binding does not search the view tree
     * again.
     */
    protected class FolderViewHolder {
        LinearLayout folderLayout;
        ImageView firstPic;
        TextView folderName;
        TextView countText;

        public FolderViewHolder(View convertView) {
            folderLayout = (LinearLayout) convertView.findViewById(R.id.folderlayout);
            firstPic = (ImageView) convertView.findViewById(R.id.firstpic);
            folderName = (TextView) convertView.findViewById(R.id.foldername);
            countText = (TextView) convertView.findViewById(R.id.num);
        }
    }
}
