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

    public int getTitleResId() {
        return 0;
    }

    private void setupTitleBar(String title) {
        if (binding.titleBar != null && !TextUtils.isEmpty(title)) {
            binding.titleBar.F(title)
                    .j(true)
                    .z(false)
                    .i(true)
                    .f(0)
                    .t(this::onPageScrolled)
                    .y(20).g(false).w(null).x(null).h(true).y(0).l();
        }
    }

    private void onPageScrolled(int i, float v, float v1) {
        getPrintHelper().dismissLoading();
    }

    private void onBackClick(View view) {
        finish();
    }

}
