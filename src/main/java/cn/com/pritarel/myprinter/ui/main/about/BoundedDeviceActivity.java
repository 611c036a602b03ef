/*
 * Lists saved device addresses from AppSettings and removes one when it is clicked or when a
 * result comes back through the registered launcher. The checkPrinter flag picks which stored list
 * is read and written, and whether a removal also posts a disconnect event on EventBus. Every
 * removal rewrites the whole remaining list as a JSON string, then switches to the empty view or
 * refreshes the adapter.
 */
package cn.com.pritarel.myprinter.ui.main.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import binding.BoundedDeviceBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.main.about.adapter.BoundDeviceAdapter;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BoundedDeviceActivity extends BaseActivity<BoundedDeviceBinding> implements BoundDeviceAdapter.OnDeviceClickListener {

    /**
     * False unless the intent extra or the saved bundle sets it; onSaveInstanceState writes it
     * back, so recreation keeps the same list mode.
     */
    private boolean checkPrinter = false;
    /**
     * Loaded in initParams and handed to the adapter; entries are removed by adapter position, so
     * its indexes have to match the adapter's rows.
     */
    private List<String> boundDevices;

    private BoundDeviceAdapter deviceAdapter;
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Ignores cancelled results and results without data. A missing position extra falls back to
     * 0, so the first entry is removed. The saved list is updated before the UI refresh runs.
     */
    private void handleActivityResult(ActivityResult result) {
        Intent data = result.getData();
        if (data == null || result.getResultCode() != RESULT_OK) {
            return;
        }
        int currPos = data.getIntExtra("position", 0);
        String address = data.getStringExtra("address");
        boundDevices.remove(currPos);
        AppSettings.savePrinterList(activityContext, JSON.toJSONString(boundDevices), checkPrinter);
        runOnUiThread(() -> onDeviceDisconnected(address));
    }

    /**
     * Unlike onDeviceClicked, this notifies the adapter even when the list has just become empty.
     * In printer mode it posts the same action-key-and-address array that onDeviceClicked posts.
     */
    private void onDeviceDisconnected(String address) {
        if (boundDevices.size() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        }
        deviceAdapter.notifyDataSetChanged();
        if (checkPrinter) {
            EventBus.getDefault().post(new String[]{"cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN", address});
        }
        System.gc();
    }

    @Override
    public BoundedDeviceBinding inflateBinding() {
        return BoundedDeviceBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

    }

    private void handleResult(ActivityResult result) {
        handleActivityResult(result);
    }

    @Override
    public void initListeners() {
        // Registered during setup because the AndroidX result API only accepts registration before
        // the activity is started; results arrive in handleResult.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleResult);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {

        // On first creation the mode comes from the doCheckPrinter extra; on recreation it comes
        // from the bundle written in onSaveInstanceState.
        if (firstCreate) {
            if (getIntent() != null) {
                checkPrinter = getIntent().getBooleanExtra("doCheckPrinter", false);
            }
        } else {
            checkPrinter = savedInstanceState.getBoolean("doCheckPrinter", false);
        }
        if (checkPrinter) {
            setTitle(R.string.setting_my_device_printer);
        }
        boundDevices = AppSettings.getPrinterList(activityContext, checkPrinter);
        deviceAdapter = new BoundDeviceAdapter(activity, boundDevices, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerView.setAdapter(deviceAdapter);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(activityContext, linearLayoutManager.getOrientation()));
        deviceAdapter.setOnDeviceClickListener(this);

        if (boundDevices.size() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the clicked row, saves the shortened list, and in printer mode posts the disconnect
     * event with the row's address. When the last entry goes, only the empty view is switched in
     * and the adapter is not notified.
     */
    @Override
    public void onDeviceClicked(String name, String address, int position) {
        boundDevices.remove(position);
        AppSettings.savePrinterList(activityContext, JSON.toJSONString(boundDevices), checkPrinter);
        if (boundDevices.size() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            deviceAdapter.notifyDataSetChanged();
        }
        if (checkPrinter) {
            EventBus.getDefault().post(new String[]{"cn.com.pritarel.myprinter.ui.fragment.MainActivity.BT_DIS_CONN", address});
        }
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("doCheckPrinter", checkPrinter);
        super.onSaveInstanceState(outState);
    }

}
