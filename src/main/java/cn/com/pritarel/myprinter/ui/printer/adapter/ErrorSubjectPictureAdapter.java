/*
 * Feeds a RecyclerView with PrintRecord entries. Each row shows the record's decoded picture, its
 * name followed by its formatted time, and its content text or a fallback string. onBindViewHolder
 * decodes picture bytes lazily into a map keyed by the record's time, so scrolling back to a row
 * reuses its bitmap, while cacheBitmap forces a fresh decode for one position. Row clicks are
 * forwarded with their position to the ItemActionListener given through setListener.
 */
package cn.com.pritarel.myprinter.ui.printer.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.PrintRecord;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorSubjectPictureAdapter extends RecyclerView.Adapter<ErrorSubjectViewHolder> {
    private List<PrintRecord> subjects;
    private Activity activity;
    private SimpleDateFormat dateFormat;
    /**
     * Keyed by PrintRecord time, so records with equal times share one bitmap; entries are only
     * added or replaced, never removed.
     */
    private Map<Long, Bitmap> bitmapCache;
    private ItemActionListener listener;
    public ErrorSubjectPictureAdapter(Activity activity, List<PrintRecord> subjects){
        this.activity = activity;
        this.subjects = subjects;
        // The pattern gives year/month/day hour:minute in the device's default locale and time
        // zone.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        bitmapCache = new HashMap<>();
    }

    @Override
    public ErrorSubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_errors_subject_picture, parent, false);
        ErrorSubjectViewHolder holder = new ErrorSubjectViewHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ErrorSubjectViewHolder holder, int position) {
        PrintRecord subject = subjects.get(position);
        // Decode the picture once per record and keep it keyed by its time
        if (!bitmapCache.containsKey(subject.getTime())){
            byte[] data = subject.getData();
            // With null data no entry is stored, so the next bind tries again and the get below
            // returns null, which clears the image.
            if (data != null){
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                bitmapCache.put(subject.getTime(), bm);
            }
        }
        holder.picImage.setImageBitmap(bitmapCache.get(subject.getTime()));
        holder.nameTimeText.setText(subject.getName().concat(" ").concat(dateFormat.format(new Date(subject.getTime()))));

        if (TextUtils.isEmpty(subject.getContent())){
            holder.moreText.setText(R.string.error_subject_more_null);
        }else{
            holder.moreText.setText(subject.getContent());
        }

        // The bound position is captured here and stays fixed until this row is bound again.
        holder.rootView.setOnClickListener(view -> {
            dispatchItemClick(position, view);
        });
    }

    /**
     * Decodes without checking the cache and replaces any bitmap stored for that record's time;
     * null data leaves the old entry in place.
     */
    public void cacheBitmap(int position){
        PrintRecord subject = subjects.get(position);
        byte[] data = subject.getData();
        if (data != null){
            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            bitmapCache.put(subjects.get(position).getTime(), bm);
        }
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    private void dispatchItemClick(int i, View view){
        if (listener != null){
            listener.onItemClick(view, i);
        }
    }
    /**
     * Swaps the list without notifying observers or clearing bitmapCache, so rows redraw only when
     * a notify call follows.
     */
    public void setSubjects(List<PrintRecord> subjects){
        this.subjects = subjects;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
