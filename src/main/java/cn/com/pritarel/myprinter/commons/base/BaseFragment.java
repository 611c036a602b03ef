package cn.com.pritarel.myprinter.commons.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jakewharton.rxbinding3.view.RxView;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.concurrent.TimeUnit;

import action.MessageHandler;
import io.reactivex.Observable;

/**
 * Fragment counterpart of BaseActivity: inflates the binding, then runs the same hooks in the same
 * order (initView, initListeners, initParams, initData) once the view exists. Its host must be a
 * BaseActivity.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends RxFragment {

    protected BaseActivity activity;
    public VB binding;

    public abstract VB inflateBinding(LayoutInflater inflater, ViewGroup container);

    public void initView() {
    }

    public void initListeners() {
    }

    public void initParams(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListeners();
        initParams(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * The host page's handler, so queued work goes when the page goes.
     */
    public MessageHandler getMessageHandler() {
        return activity.getMessageHandler();
    }

    public LoadingDialogHelper getPrintHelper() {
        return activity.getPrintHelper();
    }

    /**
     * Clicks of the view with this id, at most one per 300 ms, until the view is destroyed.
     */
    public Observable<Object> clicks(@IdRes int id) {
        return throttleClicks(id, 300L);
    }

    public Observable<Object> throttleClicks(@IdRes int id, long windowMillis) {
        return RxView.clicks(binding.getRoot().findViewById(id))
                .throttleFirst(windowMillis, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    public void startTargetActivity(Class<?> target) {
        startTargetActivity(target, null);
    }

    public void startTargetActivity(Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public String readText(EditText editText) {
        return editText.getText().toString();
    }

    public String readTrimmedText(EditText editText) {
        return readText(editText).trim();
    }

    /**
     * True when the field holds nothing but blanks.
     */
    public boolean isBlank(EditText editText) {
        return TextUtils.isEmpty(readTrimmedText(editText));
    }
}
