/*
 * Inflates or wraps the styled text page and resolves ten required children. They are a
 * HorizontalScrollView, a vertical container, the CustomEditText, a style bar, a font toggle, bold
 * and italic boxes, a bottom bar, the direction RadioGroup and an included font panel. bind walks
 * the ids in field order and throws a NullPointerException naming the first one absent. The
 * included panel is found as a plain View and handed to FontBottomBinding.bind, so its own lookups
 * run only after every other view here is found. The root is cast to LinearLayout.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.FontBottomBinding;
import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.treasurebox.CustomEditText;

/**
 * Binding for fragment_styled_text, the vertical text page of the treasure box.
 */
public final class StyledTextFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HorizontalScrollView scrollView;

    @NonNull
    public final LinearLayout verticalContainer;

    @NonNull
    public final CustomEditText editText;

    @NonNull
    public final LinearLayout styleBar;

    @NonNull
    public final ImageView fontToggle;

    @NonNull
    public final CheckBox boldBox;

    @NonNull
    public final CheckBox italicBox;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final RadioGroup directionGroup;

    /**
     * A nested binding for the included layout, built from the view under
     * include_trbox_font_bottom rather than held as a View.
     */
    @NonNull
    public final FontBottomBinding fontPanel;

    /**
     * Private; only bind calls it, after every lookup has succeeded.
     */
    private StyledTextFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull HorizontalScrollView scrollView,
            @NonNull LinearLayout verticalContainer,
            @NonNull CustomEditText editText,
            @NonNull LinearLayout styleBar,
            @NonNull ImageView fontToggle,
            @NonNull CheckBox boldBox,
            @NonNull CheckBox italicBox,
            @NonNull LinearLayout bottomBar,
            @NonNull RadioGroup directionGroup,
            @NonNull FontBottomBinding fontPanel) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.verticalContainer = verticalContainer;
        this.editText = editText;
        this.styleBar = styleBar;
        this.fontToggle = fontToggle;
        this.boldBox = boldBox;
        this.italicBox = italicBox;
        this.bottomBar = bottomBar;
        this.directionGroup = directionGroup;
        this.fontPanel = fontPanel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StyledTextFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StyledTextFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so the binding wraps this layout's LinearLayout
        // root, not the parent.
        View root = inflater.inflate(R.layout.fragment_styled_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StyledTextFragmentBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the error names the missing view.
        int id;
        missingId: {
            id = R.id.hsv_vertical_content;
            HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.ll_vertical_content;
            LinearLayout verticalContainer = ViewBindings.findChildViewById(rootView, id);
            if (verticalContainer == null) {
                break missingId;
            }

            id = R.id.et_vertical_content;
            // Cast to CustomEditText at assignment; a plain EditText under this id throws
            // ClassCastException rather than reaching the missing-id path.
            CustomEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.ll_vertical_style_bar;
            LinearLayout styleBar = ViewBindings.findChildViewById(rootView, id);
            if (styleBar == null) {
                break missingId;
            }

            id = R.id.iv_vertical_font;
            ImageView fontToggle = ViewBindings.findChildViewById(rootView, id);
            if (fontToggle == null) {
                break missingId;
            }

            id = R.id.cb_vertical_bold;
            CheckBox boldBox = ViewBindings.findChildViewById(rootView, id);
            if (boldBox == null) {
                break missingId;
            }

            id = R.id.cb_vertical_italic;
            CheckBox italicBox = ViewBindings.findChildViewById(rootView, id);
            if (italicBox == null) {
                break missingId;
            }

            id = R.id.ll_vertical_bottom_bar;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.rg_vertical_direction;
            RadioGroup directionGroup = ViewBindings.findChildViewById(rootView, id);
            if (directionGroup == null) {
                break missingId;
            }

            // The include's id, looked up as a View because only its presence is checked at this
            // level.
            id = R.id.include_trbox_font_bottom;
            View fontPanelView = ViewBindings.findChildViewById(rootView, id);
            if (fontPanelView == null) {
                break missingId;
            }
            // FontBottomBinding.bind checks the included layout's own children. Any failure there
            // propagates from this call, not through the missing-id message below.
            FontBottomBinding fontPanel = FontBottomBinding.bind(fontPanelView);

            // Every view is non-null here, including the nested panel binding.
            return new StyledTextFragmentBinding((LinearLayout) rootView, scrollView,
                    verticalContainer, editText, styleBar, fontToggle, boldBox, italicBox,
                    bottomBar, directionGroup, fontPanel);
        }
        // Only the ten ids above can reach here. For example, a layout with all earlier ids but no
        // cb_vertical_italic reports cb_vertical_italic.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
