/*
 * Feedback screen whose title-bar right action reads the typed question; empty input shows the
 * hint toast and stops there.
 */
package cn.com.pritarel.myprinter.ui.main.about;

import android.text.TextUtils;
import android.widget.Toast;

import app.binding.FeedBackBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;

import com.hjq.bar.TitleBar;

public class FeedBackActivity extends BaseActivity<FeedBackBinding> {


    @Override
    public FeedBackBinding inflateBinding() {
        return FeedBackBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

    }


    @Override
    public void onRightClick(TitleBar titleBar) {
        // Trimming first means text made only of spaces counts as empty.
        String trim = binding.questionFeedbackEt.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            Toast.makeText(this, getString(R.string.feed_back_hint_tv), Toast.LENGTH_SHORT).show();
            return;
        }

    }

}
