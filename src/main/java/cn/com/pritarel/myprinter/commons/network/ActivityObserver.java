/*
 * Wraps an RxJava Observer around a BaseActivity that is held only weakly. If loading is turned
 * on, it shows a dialog through the activity's print helper while the request runs and dismisses
 * it on the first result, completion or error. Subclasses supply onResult and may override
 * onNetworkError; onNext is final, so dismissal runs after onResult returns. After the first
 * result, completion or error, showLoading is set to false, so later events never dismiss again.
 */
package cn.com.pritarel.myprinter.commons.network;

import android.text.TextUtils;

import cn.com.pritarel.myprinter.commons.base.BaseActivity;
import cn.com.pritarel.myprinter.widget.dialog.ToastDialog;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public abstract class ActivityObserver<T> implements Observer<T> {
    /**
     * Held weakly so that a pending request does not keep a closed activity alive; every use first
     * checks that get() is not null.
     */
    private WeakReference<BaseActivity> activityRef;
    private boolean showLoading;
    private String tipMessage;

    public ActivityObserver(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public ActivityObserver(BaseActivity activity , boolean showLoading) {
        activityRef = new WeakReference<>(activity);
        this.showLoading = showLoading;
    }

    /**
     * A non-empty tipMessage makes onSubscribe show a progress dialog with that text instead of
     * the plain loading dialog.
     */
    public ActivityObserver(BaseActivity activity , boolean isShowLoading,String tipMessage) {
        activityRef = new WeakReference<>(activity);
        this.showLoading=isShowLoading;
        this.tipMessage=tipMessage;
    }

    @Override
    public void onComplete() {
        if(showLoading && activityRef != null && activityRef.get() != null){
            activityRef.get().getPrintHelper().dismissLoading();
        }
        this.showLoading=false;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        if (activityRef != null && activityRef.get() != null) {
            if (showLoading) {
                activityRef.get().getPrintHelper().dismissLoading();
            }
            // Only a NetworkException can produce a toast or a call to onNetworkError; any other
            // throwable is just printed.
            if(e instanceof NetworkException){
                // No toast is shown for retCode 1 with exactly the page-expired text, or for
                // retCode 405 (certificate error in DeviceInfoInterceptor); every NetworkException
                // still reaches onNetworkError.
                NetworkException exception = (NetworkException) e;

                //页面失效
                if(exception.retCode==1 && "页面失效，请重新刷新页面扫码".equals(exception.errorMessage)){

                }else if(exception.retCode==405){

                }else{
                    new ToastDialog.Builder(activityRef.get())
                            .setType(ToastDialog.Type.ERROR)
                            .setMessage(exception.errorMessage)
                            .show();
                }
                onNetworkError(exception.retCode,exception.errorMessage);
            }
        }
        this.showLoading=false;
    }

    /**
     * Does nothing here; subclasses override it to react to the code and message after the toast
     * decision is made.
     */
    public void onNetworkError(int retCode,String message){

    }

    @Override
    public final void onNext(@NonNull  T t) {
        // onResult runs before the dialog is dismissed, so it executes while the loading dialog is
        // still on screen.
        onResult(t);
        if(showLoading && activityRef != null && activityRef.get() != null){
            activityRef.get().getPrintHelper().dismissLoading();
        }
        this.showLoading=false;
    }

    public abstract void onResult(T result);

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
        if (!TextUtils.isEmpty(tipMessage)){
            if(showLoading && activityRef != null && activityRef.get() != null){
                activityRef.get().getPrintHelper().showProgressDialog(tipMessage);
            }
        }else {
            if(showLoading && activityRef != null && activityRef.get() != null){
                activityRef.get().getPrintHelper().showLoadingDialog();
            }
        }
    }

}
