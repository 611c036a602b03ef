/*
 * Lets the user pick an interface language: onClick maps the pressed button's id to a LanguageType
 * code, and applyLanguage stores it under the "language" key in SpUtils. The app then restarts at
 * MainActivity in a fresh task, so every activity already open is rebuilt. Only on Android
 * versions before N is the locale also applied straight to the application context through
 * LanguageUtils.
 */
package cn.com.pritarel.myprinter.ui.main.about;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.binding.ChangeLanguageBinding;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.util.LanguageType;
import cn.com.pritarel.myprinter.util.LanguageUtils;
import cn.com.pritarel.myprinter.util.SpUtils;

public class ChangeLanguageActivity extends BaseActivity<ChangeLanguageBinding> {

    @Override
    protected boolean isImmersionEnabled() {
        return true;
    }

    @Override
    public ChangeLanguageBinding inflateBinding() {
        return ChangeLanguageBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

    }

    /**
     * Expects one of the listed button ids; any other id stores null as the language value.
     */
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.btn_chinese) {
            applyLanguage(LanguageType.CHINESE.getLanguage());
        } else if (id == R.id.btn_english) {
            applyLanguage(LanguageType.ENGLISH.getLanguage());
        } else if (id == R.id.btn_fr_rfr) {
            applyLanguage(LanguageType.FRANCE.getLanguage());
        } else if (id == R.id.btn_de_rde) {
            applyLanguage(LanguageType.GERMANY.getLanguage());
        } else if (id == R.id.btn_it_rit) {
            applyLanguage(LanguageType.ITALY.getLanguage());
        } else if (id == R.id.btn_ja) {
            applyLanguage(LanguageType.JAPAN.getLanguage());
        } else if (id == R.id.btn_ko_rkr) {
            applyLanguage(LanguageType.KOREA.getLanguage());
        } else if (id == R.id.btn_es_res) {
            applyLanguage(LanguageType.SPAIN.getLanguage());
        } else if (id == R.id.btn_ru_rru) {
            applyLanguage(LanguageType.RUSSIA.getLanguage());
        } else if (id == R.id.btn_pt_rbr) {
            applyLanguage(LanguageType.PORTUGAL.getLanguage());
        } else if (id == R.id.btn_zh_rhktw) {
            applyLanguage(LanguageType.HONGKONG.getLanguage());
        } else if (id == R.id.btn_thailand) {
            applyLanguage(LanguageType.THAILAND.getLanguage());
        } else {
            applyLanguage(null);
        }
    }

    private void applyLanguage(String lang) {
        // Build.VERSION_CODES.N is API 24; on 24 and above this branch is skipped and only the
        // stored value changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtils.applyLanguage(AppContext.getInstance(), lang);
        }
        SpUtils.getInstance(this).put("language", lang);
        Intent intent = new Intent(ChangeLanguageActivity.this, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK drops the whole existing back stack, and finish() ends
        // this screen, so no screen keeps the old locale.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
