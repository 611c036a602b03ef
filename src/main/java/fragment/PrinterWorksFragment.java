package fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.pritarel.myprinter.bean.FontData;
import cn.com.pritarel.myprinter.commons.base.BaseFragment;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.main.device.adapter.PtFuncsSubsAdapter;
import cn.com.pritarel.myprinter.ui.main.device.adapter.TopTabAdapter;
import cn.com.pritarel.myprinter.ui.printer.errors.PrinterFtErrorActivity;
import cn.com.pritarel.myprinter.ui.printer.errors.PrinterFtErrorSetActivity;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.widget.customviews.ItemActionListener;
import cn.com.pritarel.myprinter.widget.scrollIndicator.ScrollIndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

import app.binding.FragmentPrinterWorksBinding;

/**
 * The wrong-question subjects under the functions tab; a tap opens the subject's records, a long
 * press the subject management. The subjects are read again whenever the page shows, so ones added
 * or renamed there appear.
 */
public class PrinterWorksFragment extends BaseFragment<FragmentPrinterWorksBinding> implements ItemActionListener {

    private final List<FontData> subjects = new ArrayList<>();
    private PtFuncsSubsAdapter adapter;

    @Override
    public FragmentPrinterWorksBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentPrinterWorksBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        ScrollIndicatorAdapter.fill(binding.tabRow, new TopTabAdapter(activity));
        adapter = new PtFuncsSubsAdapter(activity, subjects);
        adapter.setListener(this);
        binding.subjectList.setLayoutManager(new LinearLayoutManager(activity));
        binding.subjectList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        ThreadUtils.execute(this::loadSubjects);
    }

    private void loadSubjects() {
        List<FontData> list = DbOperations.loadAllSubjects();
        getMessageHandler().post(() -> showSubjects(list));
    }

    private void showSubjects(List<FontData> list) {
        subjects.clear();
        if (list != null) {
            subjects.addAll(list);
        }
        // No row stays highlighted, so every subject opens on its first tap.
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(activity, PrinterFtErrorActivity.class);
        intent.putExtra("error_name", subjects.get(position).getFileName());
        startActivity(intent);
    }

    /** A long press opens the subject management (add, rename, delete); the list reloads on return. */
    @Override
    public void onItemLongClick(View view, int position) {
        startActivity(new Intent(activity, PrinterFtErrorSetActivity.class));
    }
}
