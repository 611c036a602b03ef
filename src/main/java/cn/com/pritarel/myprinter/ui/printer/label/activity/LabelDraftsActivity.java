/*
 * Lists the label drafts stored through DbOperations, each LabelElement wrapped in a LabelBean for
 * LabelHistoryAdapter. A tap copies the draft's fields into intent extras and starts
 * LabelEditActivity. A swipe either way removes the draft's element attributes, then the draft,
 * then its row. A string event naming a draft update or addition reloads the list, and the empty
 * hint follows the list size after each load or delete.
 */
package cn.com.pritarel.myprinter.ui.printer.label.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.pritarel.myprinter.bean.LabelBean;
import cn.com.pritarel.myprinter.bean.LabelElement;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.Constant;
import cn.com.pritarel.myprinter.ui.printer.label.adapter.LabelHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityLabelDraftsBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Saved label drafts, newest first. A tap opens the draft in the editor; a swipe deletes it with
 * its element records.
 */
public class LabelDraftsActivity extends BaseActivity<ActivityLabelDraftsBinding> {

    /**
     * Created in initView and used by initListeners, so initView has to run first.
     */
    private LabelHistoryAdapter adapter;

    @Override
    public ActivityLabelDraftsBinding inflateBinding() {
        return ActivityLabelDraftsBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        adapter = new LabelHistoryAdapter();
        binding.rvDrafts.setLayoutManager(new LinearLayoutManager(this));
        binding.rvDrafts.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(this::openDraft);
        // Drag directions 0 turn off moving rows; left and right both count as a delete swipe.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                deleteDraft(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(binding.rvDrafts);
    }

    @Override
    public void initData() {
        List<LabelBean> drafts = new ArrayList<>();
        // A null result is handled as no drafts, which shows the empty hint.
        List<LabelElement> infos = DbOperations.loadAllLabelDraftInfos();
        if (infos != null) {
            for (LabelElement info : infos) {
                drafts.add(new LabelBean(info));
            }
        }
        adapter.setData(drafts);
        // The whole list is replaced, so a full refresh is used instead of item notifications.
        adapter.notifyDataSetChanged();
        binding.tvEmpty.setVisibility(drafts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openDraft(View view, int position, LabelBean bean) {
        LabelElement draft = bean.getDraft();
        Intent intent = new Intent(this, LabelEditActivity.class);
        // Stored fields feed other keys: content is passed as the device, and x and y as width and
        // height. Width is compared with the gap paper value, and height and rotation are indexes
        // into their enums.
        intent.putExtra(Constant.LABEL_EDIT_DRAFT_ID_KEY, (long) draft.getId());
        intent.putExtra(Constant.LABEL_CREATE_NAME_KEY, draft.getName());
        intent.putExtra(Constant.LABEL_CREATE_DEVICE_KEY, draft.getContent());
        intent.putExtra(Constant.LABEL_CREATE_WIDTH_KEY, draft.getX());
        intent.putExtra(Constant.LABEL_CREATE_HEIGHT_KEY, draft.getY());
        // Any width other than the gap value opens as continuous paper.
        intent.putExtra(Constant.LABEL_CREATE_PAPER_TYPE_KEY, draft.getWidth() == Constant.LabelPaperType.gap.getValue()
                ? Constant.LabelPaperType.gap : Constant.LabelPaperType.continuous);
        // An index outside the enum's range throws ArrayIndexOutOfBoundsException here.
        intent.putExtra(Constant.LABEL_CREATE_PAPER_GAP_KEY, Constant.LabelPaperGapInterval.values()[draft.getHeight()]);
        intent.putExtra(Constant.LABEL_CREATE_ROTATE_KEY, Constant.LabelPrintRotate.values()[draft.getRotation()]);
        startActivity(intent);
    }

    private void deleteDraft(int position) {
        LabelElement draft = adapter.getData().get(position).getDraft();
        // Attributes are deleted by the draft's id before the draft record itself.
        DbOperations.deleteLabelDraftViewAttrsByDraftId(draft.getId());
        DbOperations.deleteObject(draft);
        adapter.removeItem(position);
        binding.tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String[] event) {
        super.onEventMainThread(event);
        // Only these two event names reload; the base class still sees every event first.
        if ("DO_LABEL_DRAFT_UPDATE".equals(event[0]) || "DO_LABEL_DRAFT_ADD".equals(event[0])) {
            initData();
        }
    }
}
