/*
 * Offers a bottom dialog of twelve language buttons; tapping one dismisses the dialog, maps the
 * button to a LanguageType code, stores that code, restarts MainActivity in a fresh task and then
 * notifies the optional LanguageSelectListener. Only devices below Android N get the language
 * applied to the application context at once; on newer versions the code is only saved. The
 * builder inherits display, dismissal and dialog access from BaseDialog.BaseDialogBuilder.
 */
package cn.com.pritarel.myprinter.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.commons.base.BaseDialog;
import cn.com.pritarel.myprinter.commons.base.CommonDialog;
import cn.com.pritarel.myprinter.ui.AppContext;
import cn.com.pritarel.myprinter.ui.main.MainActivity;
import cn.com.pritarel.myprinter.util.LanguageType;
import cn.com.pritarel.myprinter.util.LanguageUtils;
import cn.com.pritarel.myprinter.util.SpUtils;

/**
 * 语言选择弹窗
 */
public final class LanguageDialog {

    public static final class LanguageDialogBuilder
            extends BaseDialog.BaseDialogBuilder<LanguageDialogBuilder>
            implements View.OnClickListener {


        /**
         * Optional; onClick skips the callback when it is null.
         */
        private LanguageSelectListener listener;

        public LanguageDialogBuilder(BaseActivity activity) {
            super(activity);
            setContentView(R.layout.activity_change_language);
            // Anchored to the bottom of the screen and animated with the DialogLeftAnim style.
            setGravity(Gravity.BOTTOM);
            setAnimation(R.style.DialogLeftAnim);
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every button below routes to onClick; a new button also needs a case in its switch,
            // otherwise lan stays null and null is what gets stored and applied.
            findViewById(R.id.btn_english).setOnClickListener(this);
            findViewById(R.id.btn_de_rde).setOnClickListener(this);
            findViewById(R.id.btn_es_res).setOnClickListener(this);
            findViewById(R.id.btn_fr_rfr).setOnClickListener(this);
            findViewById(R.id.btn_it_rit).setOnClickListener(this);
            findViewById(R.id.btn_ja).setOnClickListener(this);
            findViewById(R.id.btn_ko_rkr).setOnClickListener(this);
            findViewById(R.id.btn_pt_rbr).setOnClickListener(this);
            findViewById(R.id.btn_ru_rru).setOnClickListener(this);
            findViewById(R.id.btn_thailand).setOnClickListener(this);
            findViewById(R.id.btn_chinese).setOnClickListener(this);
            findViewById(R.id.btn_zh_rhktw).setOnClickListener(this);
        }

        @Override
        public CommonDialog build() {
            return super.build();
        }

        /**
         * 设置选择监听
         */
        public LanguageDialog.LanguageDialogBuilder setListener(LanguageDialog.LanguageSelectListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // The dialog closes before the language switch finishes its activity.
            dismiss();
            String lan = null;

            switch (v.getId()){
                case R.id.btn_english://英文
                    lan=LanguageType.ENGLISH.getLanguage();
                    break;
                case R.id.btn_de_rde:
                    lan=LanguageType.GERMANY.getLanguage();
                    break;
                case R.id.btn_es_res:
                    lan=LanguageType.SPAIN.getLanguage();
                    break;
                case R.id.btn_fr_rfr:
                    lan=LanguageType.FRANCE.getLanguage();
                    break;
                case R.id.btn_it_rit:
                    lan=LanguageType.ITALY.getLanguage();
                    break;
                case R.id.btn_ja:
                    lan=LanguageType.JAPAN.getLanguage();
                    break;
                case R.id.btn_ko_rkr:
                    lan=LanguageType.KOREA.getLanguage();
                    break;
                case R.id.btn_pt_rbr:
                    lan=LanguageType.PORTUGAL.getLanguage();
                    break;
                case R.id.btn_ru_rru:
                    lan=LanguageType.RUSSIA.getLanguage();
                    break;
                case R.id.btn_thailand:
                    lan=LanguageType.THAILAND.getLanguage();
                    break;
                case R.id.btn_chinese://中文模式
                    lan=LanguageType.CHINESE.getLanguage();
                    break;
                case R.id.btn_zh_rhktw:
                    lan=LanguageType.HONGKONG.getLanguage();
                    break;
            }

            switchLanguage(lan);
            if (listener != null) {
                // Runs after the restart has been requested, so the listener receives a dismissed
                // dialog whose activity is already finishing.
                listener.onLanguageSelected(getDialog());
            }
        }

        /**
         * 根据不同的语言选项改变语言配置方案
         */
        private void switchLanguage(String language) {
            // 设置语言类型
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Below Android N the language is pushed into the application context right away;
                // from N on this method only saves it.
                LanguageUtils.applyLanguage(AppContext.getInstance(), language);
            }

            // Persisted through SpUtils under the key language before the restart begins.
            SpUtils.getInstance(getActivity()).put("language", language);
            // 重新启动Activity以实现更新语言
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // CLEAR_TASK together with NEW_TASK drops the whole back stack, so every screen is
            // rebuilt from MainActivity instead of keeping views drawn in the old language.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            // Finishing the current activity as well ends the screen that hosted this dialog.
            getActivity().finish();


        }

    }

    /**
     * Receives the dialog after a language has been saved and the restart launched.
     */
    public interface LanguageSelectListener {
        void onLanguageSelected(Dialog dialog);
    }


}
