/*
 * Binds the make-music preview activity's pager, select badge, original-size box, done button and
 * count view into its fields by id, and routes clicks on the badge, the done button and the back
 * button to onViewClick. The constructor does every lookup at once and fails with the quoted field
 * description if a required id is missing. unbind reverses this: it clears the fields, detaches
 * the three listeners and refuses a second call.
 */
package cn.com.pritarel.myprinter.ui.scanpic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.ViewPagerFixed;

/**
 * Provides unbinding capabilities for {@link cn.com.pritarel.myprinter.ui.scanpic.AlbumPreviewMakeMusicActivity}
 * 查看图片
 */
public class AlbumPreviewMakeMusicActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, which is how a second unbind is detected.
     */
    private AlbumPreviewMakeMusicActivity target;

    /**
     * Held only so that unbind can detach the listeners set in the constructor.
     */
    private View selectedPicImgView;
    private View doneTvView;
    private View backView;

    @UiThread
    public AlbumPreviewMakeMusicActivity_ViewBinding(AlbumPreviewMakeMusicActivity target) {
        // With no explicit root the window's decor view is searched, so the activity's content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumPreviewMakeMusicActivity_ViewBinding(final AlbumPreviewMakeMusicActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.album_pre_viewPager, "field 'mViewPager'", ViewPagerFixed.class);
        view = Utils.findRequiredView(source, R.id.album_pre_selecte_img, "field 'mSelectedPicImg' and method 'onViewClick'");
        target.mSelectedPicImg = Utils.castView(view, R.id.album_pre_selecte_img, "field 'mSelectedPicImg'", TextView.class);
        selectedPicImgView = view;
        // A debounced click landing before the previous one has been let through on the main
        // thread is dropped, so a double tap does not run onViewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
               target.onViewClick(p0);
            }
        });
        target.mOrigionaldPicCb = Utils.findRequiredViewAsType(source, R.id.album_pre_pre_origion_cb, "field 'mOrigionaldPicCb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.album_pre_pre_done_tv, "field 'mDoneTv' and method 'onViewClick'");
        target.mDoneTv = Utils.castView(view, R.id.album_pre_pre_done_tv, "field 'mDoneTv'", TextView.class);
        doneTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
               target.onViewClick(p0);
            }
        });
        target.doneNumTv = Utils.findRequiredViewAsType(source, R.id.album_pre_pre_done_num_tv, "field 'doneNumTv'", TextView.class);
        // Back has no field; only its listener is bound.
        view = Utils.findRequiredView(source, R.id.album_pre_back, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
               target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumPreviewMakeMusicActivity target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mSelectedPicImg = null;
        target.mOrigionaldPicCb = null;
        target.mDoneTv = null;
        target.doneNumTv = null;

        selectedPicImgView.setOnClickListener(null);
        selectedPicImgView = null;
        doneTvView.setOnClickListener(null);
        doneTvView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
