package cn.com.pritarel.myprinter.ui.main.about;

import android.text.TextUtils;
import android.view.View;

import binding.ManualBinding;

import cn.com.pritarel.myprinter.commons.base.BaseActivity;

public class ManualActivity extends BaseActivity<ManualBinding> {
    @Override
    public ManualBinding inflateBinding() {
        return ManualBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.backButton.setVisibility(View.VISIBLE);

        binding.backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    private void setupTitleBar(String title) {
        if (binding.titleBar != null && !TextUtils.isEmpty(title)) {
            binding.titleBar.fromAsset(title)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .onRender(this::onPageScrolled)
                    .spacing(20).enableAnnotationRendering(false).password(null).scrollHandle(null)
                    .enableAntialiasing(true).spacing(0).load();
        }
    }

    private void onPageScrolled(int i, float v, float v1) {
        getPrintHelper().hideLoading();
    }

    private void onBackClick(View view) {
        finish();
    }

}
