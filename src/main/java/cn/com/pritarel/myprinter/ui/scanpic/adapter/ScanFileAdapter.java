/*
 * Lists documents in a RecyclerView. Each row gets a type icon chosen from the MIME type, the file
 * name taken from the last path segment, the modification time formatted as "yyyy-MM-dd HH:mm",
 * and a size formatted by FileUtil. A click or long click passes the view and position to the
 * optional ItemActionListener, and long clicks are always reported as handled. A null document
 * list shows as an empty list.
 */
package cn.com.pritarel.myprinter.ui.scanpic.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.VsonDocument;
import cn.com.pritarel.myprinter.util.FileUtil;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScanFileAdapter extends RecyclerView.Adapter<ScanFileHolder>{

    private Activity activity;

    private List<VsonDocument> documents;

    /**
     * One formatter per adapter; without an explicit locale, SimpleDateFormat uses the device's
     * default locale and time zone.
     */
    private SimpleDateFormat dateFormat;

    private ItemActionListener listener;

    public ScanFileAdapter(Activity activity, List<VsonDocument> documents) {
        this.activity = activity;
        this.documents = documents;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public ScanFileHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_scan_files, viewGroup, false);
        ScanFileHolder holder = new ScanFileHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ScanFileHolder holder, int position) {
        VsonDocument document = documents.get(position);
        // Returning here sets no views and no listeners, so a recycled holder keeps whatever it
        // showed for its previous item.
        if (document == null || TextUtils.isEmpty(document.getMimeType())) {
            return;
        }

        // A MIME type not listed matches no case, so the icon stays as set by the layout or by an
        // earlier bind.
        switch (document.getMimeType()) {
            case "application/pdf":
                holder.picture.setImageResource(R.mipmap.document_icon_pdf);
                break;
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
            case "application/msword":
                holder.picture.setImageResource(R.mipmap.document_icon_word);
                break;
            case "application/vnd.ms-excel":
            case "application/x-excel":
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                holder.picture.setImageResource(R.mipmap.icon);
                break;
            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
            case "application/vnd.ms-powerpoint":
            case "application/mspowerpoint":
                holder.picture.setImageResource(R.mipmap.document_icon_ppt);
                break;
            case "text/plain":
                holder.picture.setImageResource(R.mipmap.document_icon_txt);
                break;
        }
        // "/sdcard/Docs/report.pdf" splits into segments ending in "report.pdf", and a path with
        // no slash is shown whole.
        String[] split = document.getPath().split("/");
        holder.name.setText(split[split.length - 1]);
        // The Date constructor takes getDateModified as milliseconds since the epoch.
        holder.time.setText(dateFormat.format(new Date(document.getDateModified())));
        holder.size.setText(FileUtil.formatFileSize(document.getSize()));

        // Both listeners are set again on each bind and capture the position passed to that bind.
        holder.rootView.setOnClickListener((v)-> ScanFileAdapter.this.dispatchClick(position, v));
        holder.rootView.setOnLongClickListener((v)-> ScanFileAdapter.this.dispatchLongClick(position, v));

    }

    private void dispatchClick(int i, View v) {
        if (listener != null) {
            listener.onItemClick(v, i);
        }
    }

    /**
     * Returning true consumes the long press, even when no listener is set, so a plain click is
     * not also delivered for the same touch.
     */
    private boolean dispatchLongClick(int i, View v) {
        if (listener != null) {
            listener.onItemLongClick(v, i);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return documents == null ? 0 : documents.size();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
