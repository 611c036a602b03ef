/*
 * Shows FontData entries as grid cells with a decoded picture, the file name and a count line
 * built from getVersion, followed by one trailing add cell that getItemCount appends after the
 * list. Edit mode, toggled by setEditMode, reveals delete and edit icons on the data cells. The
 * adapter handles deletion itself: it deletes the entry from the database, posts the change on
 * EventBus and removes it from the list. Picture and edit clicks go out to an
 * OnSubjectActionListener with their position.
 */
package cn.com.pritarel.myprinter.ui.printer.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.commons.base.ActivityManager;
import cn.com.pritarel.myprinter.commons.base.ConfirmDialog;
import cn.com.pritarel.myprinter.dao.DbOperations;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SubjectPictureAdapter extends RecyclerView.Adapter<SubjectViewHolder> {
    /**
     * May be null, which getItemCount and onBindViewHolder treat as an empty list that shows only
     * the add cell.
     */
    private List<FontData> subjects;
    private boolean editMode = false;
    private OnSubjectActionListener listener;
    public SubjectPictureAdapter(List<FontData> subjects){
        this.subjects = subjects;
    }
    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_picture, parent, false);
        SubjectViewHolder holder = new SubjectViewHolder(layoutView);
        return holder;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        // The last position is the "add" entry
        if (subjects == null || position == subjects.size()){
            holder.picImage.setImageResource(R.mipmap.icon_note_add);
            holder.titleText.setVisibility(View.GONE);
            holder.numsText.setVisibility(View.GONE);
            holder.deleteImage.setVisibility(View.GONE);
            holder.editImage.setVisibility(View.GONE);
        }else {
            // setEditMode only sets the flag, so the icons change on the next bind or notify.
            if (editMode){
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.editImage.setVisibility(View.VISIBLE);
            }else{
                holder.deleteImage.setVisibility(View.GONE);
                holder.editImage.setVisibility(View.GONE);
            }
            holder.titleText.setVisibility(View.VISIBLE);
            holder.numsText.setVisibility(View.VISIBLE);

            FontData subject = subjects.get(position);
            byte[] data = subject.getContent();
            if (data != null){
                // Decoded again on every bind, with no caching.
                Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                holder.picImage.setImageBitmap(bm);
            }else {
                holder.picImage.setImageResource(R.mipmap.icon);
            }
            holder.titleText.setText(subject.getFileName());
            // The count line is the first string resource, then the getVersion value, then the
            // second resource.
            holder.numsText.setText(holder.numsText.getContext().getString(R.string.pt_ft_errors_all_num0) + subject.getVersion()
                    + holder.numsText.getContext().getString(R.string.pt_ft_errors_all_num1));
        }
        // Listeners are set on every cell, including the add cell; its root click reports a
        // position equal to subjects.size(), for example 3 when the list holds three entries,
        // while its delete and edit icons stay hidden.
        holder.deleteImage.setOnClickListener(v -> {
            onDeleteClick(position, holder, v);
        });
        holder.editImage.setOnClickListener(v -> {
            onEditClick(position, v);
        });
        holder.rootView.setOnClickListener(v -> {
            onPictureClick(position, v);
        });
    }

    @Override
    public int getItemCount() {
        // One extra item for the add cell, so three entries give 4 items and a null list gives 1.
        return subjects == null ? 1 : subjects.size() + 1;
    }

    private void onDeleteClick(int position, SubjectViewHolder holder, View v){
        // 文件里有错题，不能删除错题
        if (subjects.get(position).getVersion() != 0){
            ConfirmDialog.show(ActivityManager.getInstance().getCurrentActivity(), holder.deleteImage.getContext().getString(R.string.pt_ft_delete_sub_no_empty_hint));
            return;
        }
        DbOperations.deleteObject(subjects.get(position));
        // Posted before the removal below because it reads the file name through the position.
        EventBus.getDefault().post(new String[]{"ERROR_SUBJECTS_CHANGE", subjects.get(position).getFileName(), ""});
        subjects.remove(subjects.get(position));
        // A full refresh rebinds every cell, so the positions captured by the click lambdas shift
        // to match the shortened list.
        notifyDataSetChanged();
    }

    private void onEditClick(int position, View v){
        if (null != listener){
            listener.onEditClick(position);
        }
    }

    private void onPictureClick(int position, View v){
        if (null != listener){
            listener.onPictureClick(position);
        }
    }

    public boolean getEditMode(){
        return editMode;
    }

    public void setEditMode(boolean b){
        this.editMode = b;
    }

    public void setListener(OnSubjectActionListener listener){
        this.listener = listener;
    }

    /**
     * Positions are adapter positions; for the add cell, onPictureClick receives subjects.size().
     */
    public interface OnSubjectActionListener{
        void onPictureClick(int position);
        void onEditClick(int position);
    }
}
