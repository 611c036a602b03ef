/*
 * Hosts a single PrinterWorksFragment in the pt_funcs_all_container view, under a header with back
 * and scan buttons. initView creates and adds the fragment, and initListeners wires the two header
 * clicks. Activity results are passed on to that fragment.
 */
package cn.com.pritarel.myprinter.ui.main.device.activity;

import android.annotation.SuppressLint;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import fragment.PrinterWorksFragment;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.bt.ScanActivity;

import app.binding.PrinterWorksBinding;

public class MyPrinterWorksActivity extends BaseActivity<PrinterWorksBinding> {
    /**
     * Holds only worksFragment, at index 0.
     */
    private Fragment[] fragments;
    private PrinterWorksFragment worksFragment;
    @Override
    public PrinterWorksBinding inflateBinding() {
        return PrinterWorksBinding.inflate(getLayoutInflater());
    }

    public int getTitleResId() {
        return 0;
    }

    @Override
    public void initView() {
        worksFragment = new PrinterWorksFragment();
        fragments = new Fragment[]{worksFragment};
        // Adds and shows the fragment in one committed transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.pt_funcs_all_container,fragments[0]).show(fragments[0]).commit();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initListeners() {
        // The subscriptions returned here are not kept, which is why the method suppresses
        // CheckResult.
        clicksOfId(R.id.iv_back_pt_funcs).subscribe((o)->onBackClick(o));
        clicksOfId(R.id.iv_scan_pt_funcs).subscribe((o)->onScanClick(o));
    }

    private void onBackClick(Object v) throws Exception {
        onBackPressed();
    }
    private void onScanClick(Object v) throws Exception {
        // Started without a request code, so the scan screen sends no result back through
        // onActivityResult.
        Intent intent = new Intent(this, ScanActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The hosted fragment gets results only through this forwarding. The null check covers
        // results arriving before initView has run.
        if(worksFragment!=null){
            worksFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
