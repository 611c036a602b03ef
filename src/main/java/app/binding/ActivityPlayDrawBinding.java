/*
 * Binds activity_play_draw to nine typed views: the replay DrawPadView, five text views, a
 * LinearLayout panel, an image and a progress bar. The inflate methods create the tree and pass it
 * to bind; bind looks the ids up one by one, stops at the first that is absent and throws
 * NullPointerException naming it, so every field of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.drawpadview.DrawPadView;

/**
 * Binding for activity_play_draw: the replay screen.
 */
public final class ActivityPlayDrawBinding implements ViewBinding {
    /**
     * Top LinearLayout of the inflated tree; each of the nine views is found below it, never as
     * the root itself.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final DrawPadView drawView;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView shareView;

    @NonNull
    public final TextView saveView;

    @NonNull
    public final LinearLayout controlPanel;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ProgressBar playProgress;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView backView;

    /**
     * Private; reachable only from bind, which passes the views in the order they were checked.
     */
    private ActivityPlayDrawBinding(@NonNull LinearLayout root,
            @NonNull DrawPadView drawView,
            @NonNull TextView hintView,
            @NonNull TextView shareView,
            @NonNull TextView saveView,
            @NonNull LinearLayout controlPanel,
            @NonNull ImageView playButton,
            @NonNull ProgressBar playProgress,
            @NonNull TextView titleText,
            @NonNull TextView backView) {
        this.root = root;
        this.drawView = drawView;
        this.hintView = hintView;
        this.shareView = shareView;
        this.saveView = saveView;
        this.controlPanel = controlPanel;
        this.playButton = playButton;
        this.playProgress = playProgress;
        this.titleText = titleText;
        this.backView = backView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityPlayDrawBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayDrawBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params; false keeps the inflater from attaching,
        // which is done manually on the next lines.
        View root = inflater.inflate(R.layout.activity_play_draw, parent, false);
        // Needs a non-null parent here; the root becomes the parent's last child before any view
        // is looked up.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayDrawBinding bind(@NonNull View root) {
        int id;
        // The labeled block gives one exit for every failed lookup: break leaves it with id naming
        // the view that was null, and the code after it throws.
        missingId: {
            id = R.id.play_draw_view;
            // Lookups run in the declared field order, so if play_draw_view and play_draw_hint are
            // both absent, the error names play_draw_view.
            DrawPadView drawView = ViewBindings.findChildViewById(root, id);
            if (drawView == null) {
                break missingId;
            }

            id = R.id.play_draw_hint;
            TextView hintView = ViewBindings.findChildViewById(root, id);
            if (hintView == null) {
                break missingId;
            }

            // Held as a TextView: a view with this id of another class makes the assignment fail
            // with ClassCastException, which is not caught here.
            id = R.id.play_draw_title_share_img;
            TextView shareView = ViewBindings.findChildViewById(root, id);
            if (shareView == null) {
                break missingId;
            }

            id = R.id.play_draw_title_save_img;
            TextView saveView = ViewBindings.findChildViewById(root, id);
            if (saveView == null) {
                break missingId;
            }

            id = R.id.play_draw_control_panel;
            LinearLayout controlPanel = ViewBindings.findChildViewById(root, id);
            if (controlPanel == null) {
                break missingId;
            }

            id = R.id.play_draw_play_play;
            ImageView playButton = ViewBindings.findChildViewById(root, id);
            if (playButton == null) {
                break missingId;
            }

            id = R.id.play_draw_progress;
            ProgressBar playProgress = ViewBindings.findChildViewById(root, id);
            if (playProgress == null) {
                break missingId;
            }

            id = R.id.play_draw_title_txt;
            TextView titleText = ViewBindings.findChildViewById(root, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.play_draw_back_img;
            TextView backView = ViewBindings.findChildViewById(root, id);
            if (backView == null) {
                break missingId;
            }

            // Only reached when all nine lookups found a view; the root must be a LinearLayout for
            // the cast to succeed.
            return new ActivityPlayDrawBinding((LinearLayout) root, drawView, hintView, shareView,
                    saveView, controlPanel, playButton, playProgress, titleText, backView);
        }
        // Turns the numeric id back into its resource name so the message reads as package:id/name
        // rather than a number.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
