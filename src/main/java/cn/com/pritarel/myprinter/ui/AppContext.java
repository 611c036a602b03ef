/*
 * Application subclass that sets up process-wide state. It stores itself as the static instance
 * from the constructor onward and installs MultiDex before onCreate. It keeps the font scale at
 * 1.0 whenever resources are read, and below API 24 it applies the saved language at creation and
 * on each configuration change. onCreate registers lifecycle callbacks that record the current
 * activity. On a ThreadUtils worker, once the terms are agreed, it opens the GreenDao session and
 * sets the logger's debug flag.
 */
package cn.com.pritarel.myprinter.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import cn.com.pritarel.myprinter.commons.base.AppSettings;
import cn.com.pritarel.myprinter.dao.DaoMaster;
import cn.com.pritarel.myprinter.dao.AppDaoSession;
import cn.com.pritarel.myprinter.dao.DaoOpenHelper;
import cn.com.pritarel.myprinter.util.SpUtils;
import cn.com.pritarel.myprinter.util.ThreadUtils;
import cn.com.pritarel.myprinter.util.LanguageUtils;
import log.Logger;

public class AppContext extends Application {
    /**
     * Passed to Logger.setDebug once the terms have been agreed.
     */
    public static final boolean DEBUG = false;
    protected static AppContext instance;

    /**
     * Setting the instance here makes getInstance non-null before onCreate. Constant's path fields
     * call getInstance while that class loads, so Constant must not be loaded before this runs.
     */
    public AppContext() {
        instance = this;
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * 定义数据库名称
     */
    public static final String DB_NAME = "MyPrinterdb";
    private static AppDaoSession daoSession;


    /**
     * 初始化数据库框架GreenDao
     */
    private void initGreenDao() {
        // getWritableDatabase opens or creates the database through DaoOpenHelper. If it throws,
        // the error is logged and the session stays null, so getDaoSession returns null and its
        // next call tries again.
        try {
            SQLiteOpenHelper devOpenHelper = new DaoOpenHelper(this, DB_NAME, null);
            DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
            setDaoSession(daoMaster.newSession());
        } catch (Exception e) {
            Logger.error("initGreenDao--->" + e.toString());
        }
    }

    /**
     * Runs on a worker thread. Until the terms are agreed nothing is opened here, and the database
     * waits for a later getDaoSession call.
     */
    private void initUmengSdk() {
        try {
            // 用户已同意隐私政策后才进行初始化
            if (AppSettings.isTermsAgreed(getInstance())) {
                // 初始化数据库框架
                getDaoSession();
                Logger.setDebug(DEBUG);
            }
        } catch (Exception e) {
            Logger.error("initUmengSdk--->" + e);
        }
    }

    /**
     * The recorded activity is updated on create, start and resume, so it follows the most recent
     * of these events across activities; the other callbacks do nothing.
     */
    private void registerActivityCallbacks() {
        // 注册Activity生命周期监听
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // 当活动开始
            @Override
            public void onActivityStarted(Activity activity) {
                cn.com.pritarel.myprinter.commons.base.ActivityManager.getInstance().setCurrentActivity(activity);
            }

            // 当活动显示
            @Override
            public void onActivityResumed(Activity activity) {
                cn.com.pritarel.myprinter.commons.base.ActivityManager.getInstance().setCurrentActivity(activity);
            }

            // 当活动创建
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                cn.com.pritarel.myprinter.commons.base.ActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before onCreate or any code that needs classes from
        // secondary dex files.
        super.attachBaseContext(base);
        // 初始化MultiDex
        MultiDex.install(this);
    }

    /**
     * Being synchronized stops the worker started from onCreate and main-thread callers from
     * building the session at the same time.
     */
    public synchronized AppDaoSession getDaoSession() {
        if (daoSession == null) {
            initGreenDao();
        }
        return daoSession;
    }

    public void setDaoSession(AppDaoSession daoSession) {
        if (daoSession == null) {
            initGreenDao();
        }
        AppContext.daoSession = daoSession;
    }

    @Override
    public Resources getResources() {
        // 固定字体缩放比例为1.0，不跟随系统设置
        Resources res = super.getResources();
        // Only a scale other than 1.0 triggers an update. A system setting of 1.3, for example, is
        // reset to 1.0, so sp sizes render at their default size; the check avoids updating on
        // every call.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Below API 24 the saved language is applied again after every configuration change, as it
        // is in onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 读取保存的语言设置并应用
            String lan = SpUtils.getInstance(this).getString("language");
            LanguageUtils.applyLanguage(getInstance(), lan);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            instance = this;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // 读取保存的语言设置并应用
                String lan = SpUtils.getInstance(this).getString("language");
                LanguageUtils.applyLanguage(getInstance(), lan);
            }
            registerActivityCallbacks();
            // Database work runs off the main thread. Callbacks are registered first, so
            // activities created in the meantime are still recorded.
            ThreadUtils.execute(() -> initUmengSdk());
        } catch (Exception ignored) {
        }
    }
}
