/*
 * Lists the user's custom schedule tables and lets the user delete them. The adapter is given the
 * activity's own list, so initData refills that list in place from the database and notifies the
 * adapter. A delete callback from the adapter removes the item from the database, shows a toast
 * and removes the row at the reported position.
 */
package cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.bean.IdNameItem;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.dao.DbOperations;
import cn.com.pritarel.myprinter.ui.printer.templatefactory.schedule.adapter.ScheduleItemAdapter;

import java.util.ArrayList;
import java.util.List;

import app.binding.ActivityCustomScheduleManageBinding;

public class CustomScheduleManageActivity extends BaseActivity<ActivityCustomScheduleManageBinding> {

    /**
     * The same list instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<IdNameItem> scheduleList = new ArrayList<>(); // 用户自定义课程表数据
    private ScheduleItemAdapter adapter;

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public ActivityCustomScheduleManageBinding inflateBinding() {
        return ActivityCustomScheduleManageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.rvSchedule.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScheduleItemAdapter();
        adapter.setData(scheduleList);
        binding.rvSchedule.setAdapter(adapter);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initListeners() {
        adapter.setListener((v, position, item) -> {
            deleteSchedule(v, position, item);
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void initData() {
        List<IdNameItem> list = DbOperations.loadAllCustomScheduleTables();
        // An empty result leaves the current list untouched.
        if (!isListEmpty(list)) {
            scheduleList.clear();
            scheduleList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void deleteSchedule(View v, int position, IdNameItem item) {
        // The record is deleted before the row is removed, so the position passed in must still
        // match the adapter's data.
        DbOperations.deleteObject(item);
        getPrintHelper().showShortToast(getString(R.string.delete_success));
        adapter.removeItem(position);
    }

    @Override
    public int getTitleBarId() {
        return R.id.tb_manage_class;
    }
}
