/*
 * Binds the activity_text_edit_home_page layout: a LinearLayout root with six required
 * descendants, an AppBarLayout, a FrameLayout container, two ImageViews, a TextView and a
 * MagicIndicator. inflate creates the tree detached, attaches it to a parent only on request, and
 * hands the root to bind. bind fills every field or throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.pritarel.myprinter.R;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 文字编辑主页
 * @see R.layout#activity_text_edit_home_page
 *
 */
public final class TextEditHomePageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FrameLayout textEditContainer;

    @NonNull
    public final ImageView ivClose;

    /**
     * Bound to iv_text_edit_print and typed ImageView despite the tv prefix, while tvSave below is
     * a TextView bound to iv_text_edit_save; ivClose above comes from iv_text_edit_back.
     */
    @NonNull
    public final ImageView tvPreview;

    @NonNull
    public final TextView tvSave;

    /**
     * Bound to mid_text_edit and cast to MagicIndicator, so the layout must declare that class for
     * that id.
     */
    @NonNull
    public final MagicIndicator magicIndicator;

    private TextEditHomePageBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull FrameLayout textEditContainer, @NonNull ImageView ivClose,
            @NonNull ImageView tvPreview, @NonNull TextView tvSave,
            @NonNull MagicIndicator magicIndicator) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.textEditContainer = textEditContainer;
        this.ivClose = ivClose;
        this.tvPreview = tvPreview;
        this.tvSave = tvSave;
        this.magicIndicator = magicIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextEditHomePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextEditHomePageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout's LinearLayout
        // rather than parent; a non-null parent is required whenever attachToParent is true,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.activity_text_edit_home_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextEditHomePageBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.abl_text_edit;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.fl_text_edit;
            FrameLayout textEditContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (textEditContainer == null) {
                break missingId;
            }

            id = R.id.iv_text_edit_back;
            ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_text_edit_print;
            ImageView tvPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tvPreview == null) {
                break missingId;
            }

            id = R.id.iv_text_edit_save;
            TextView tvSave = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.mid_text_edit;
            MagicIndicator magicIndicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            return new TextEditHomePageBinding((LinearLayout) rootView, appBar, textEditContainer,
                    ivClose, tvPreview, tvSave, magicIndicator);
        }
        // For example, if abl_text_edit and fl_text_edit are found but iv_text_edit_back is not,
        // the chain breaks at the third lookup and the message ends in a name like
        // package:id/iv_text_edit_back; later ids are not checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
