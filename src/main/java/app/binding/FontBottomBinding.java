/*
 * Gives typed fields for every control in the layout_trbox_font_bottom layout so the editing
 * screen can wire listeners without findViewById. inflate builds the tree unattached and calls
 * bind, which looks up sixteen child views by ID in a fixed order. bind stops at the first absent
 * view with a NullPointerException naming it, and otherwise passes all sixteen with the root to
 * the private constructor. The root LinearLayout is exposed twice, through getRoot and as
 * expandBarLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.printeredit.FontSizeSeekBar;

/**
 * Binding for layout_trbox_font_bottom, the style bar under the treasure box editors: font size,
 * underline, alignment, indent and line spacing panels.
 */
public final class FontBottomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not looked up: bind passes the root for it, so it and getRoot() are the same object and a
     * change made through one, such as visibility, shows on both.
     */
    @NonNull
    public final LinearLayout expandBarLayout;

    @NonNull
    public final LinearLayout fontSizePanel;

    @NonNull
    public final ImageView ivFontReduce;

    @NonNull
    public final FontSizeSeekBar fontSizeBar;

    @NonNull
    public final ImageView ivFontAdd;

    @NonNull
    public final LinearLayout conventionalOptionView;

    @NonNull
    public final LinearLayout underlinePanel;

    @NonNull
    public final RadioGroup rgUnderline;

    @NonNull
    public final RadioButton rbConventionalExpandBarUnderlineWavy;

    @NonNull
    public final RadioButton rbConventionalExpandBarUnderlineDotted;

    @NonNull
    public final RadioButton rbConventionalExpandBarUnderlineSolid;

    @NonNull
    public final LinearLayout conventionalExtraView;

    @NonNull
    public final LinearLayout alignPanel;

    @NonNull
    public final RadioGroup rgAlign;

    @NonNull
    public final ImageView ivIndentLeft;

    @NonNull
    public final ImageView ivIndentRight;

    @NonNull
    public final RecyclerView rvLineSpacing;

    /**
     * Eighteen positional parameters with repeated types: seven LinearLayouts, four ImageViews,
     * three RadioButtons and two RadioGroups. The argument order in bind must follow this list
     * exactly, since a swap compiles and silently binds the wrong view.
     */
    private FontBottomBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout expandBarLayout,
            @NonNull LinearLayout fontSizePanel,
            @NonNull ImageView ivFontReduce,
            @NonNull FontSizeSeekBar fontSizeBar,
            @NonNull ImageView ivFontAdd,
            @NonNull LinearLayout conventionalOptionView,
            @NonNull LinearLayout underlinePanel,
            @NonNull RadioGroup rgUnderline,
            @NonNull RadioButton rbConventionalExpandBarUnderlineWavy,
            @NonNull RadioButton rbConventionalExpandBarUnderlineDotted,
            @NonNull RadioButton rbConventionalExpandBarUnderlineSolid,
            @NonNull LinearLayout conventionalExtraView,
            @NonNull LinearLayout alignPanel,
            @NonNull RadioGroup rgAlign,
            @NonNull ImageView ivIndentLeft,
            @NonNull ImageView ivIndentRight,
            @NonNull RecyclerView rvLineSpacing) {
        this.rootView = rootView;
        this.expandBarLayout = expandBarLayout;
        this.fontSizePanel = fontSizePanel;
        this.ivFontReduce = ivFontReduce;
        this.fontSizeBar = fontSizeBar;
        this.ivFontAdd = ivFontAdd;
        this.conventionalOptionView = conventionalOptionView;
        this.underlinePanel = underlinePanel;
        this.rgUnderline = rgUnderline;
        this.rbConventionalExpandBarUnderlineWavy = rbConventionalExpandBarUnderlineWavy;
        this.rbConventionalExpandBarUnderlineDotted = rbConventionalExpandBarUnderlineDotted;
        this.rbConventionalExpandBarUnderlineSolid = rbConventionalExpandBarUnderlineSolid;
        this.conventionalExtraView = conventionalExtraView;
        this.alignPanel = alignPanel;
        this.rgAlign = rgAlign;
        this.ivIndentLeft = ivIndentLeft;
        this.ivIndentRight = ivIndentRight;
        this.rvLineSpacing = rvLineSpacing;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand with no parent: the inflater then has no container to build layout parameters for
     * the root from.
     */
    @NonNull
    public static FontBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FontBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root that bind
        // needs; passing parent still gives the root layout parameters from it.
        View root = inflater.inflate(R.layout.layout_trbox_font_bottom, parent, false);
        if (attachToParent) {
            // Attaching is done by hand after inflating, so with attachToParent true, parent must
            // be non-null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FontBottomBinding bind(@NonNull View rootView) {
        // id tracks the current lookup. If the three underline buttons exist but
        // ll_conventional_expand_bar_extra does not, the block breaks there, the message names
        // that entry, and the later IDs are never tried.
        int id;
        missingId: {
            id = R.id.ll_conventional_expand_bar_font_size;
            LinearLayout fontSizePanel = ViewBindings.findChildViewById(rootView, id);
            if (fontSizePanel == null) {
                break missingId;
            }

            id = R.id.iv_conventional_expand_bar_font_reduce;
            ImageView ivFontReduce = ViewBindings.findChildViewById(rootView, id);
            if (ivFontReduce == null) {
                break missingId;
            }

            id = R.id.sb_conventional_expand_bar_font_size;
            // The generic lookup is cast to FontSizeSeekBar at this assignment, so a view of
            // another class with this ID throws ClassCastException rather than taking the
            // missing-view path.
            FontSizeSeekBar fontSizeBar = ViewBindings.findChildViewById(rootView, id);
            if (fontSizeBar == null) {
                break missingId;
            }

            id = R.id.iv_conventional_expand_bar_font_add;
            ImageView ivFontAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivFontAdd == null) {
                break missingId;
            }

            id = R.id.ll_conventional_expand_bar_option;
            LinearLayout conventionalOptionView = ViewBindings.findChildViewById(rootView, id);
            if (conventionalOptionView == null) {
                break missingId;
            }

            id = R.id.ll_conventional_expand_bar_underline;
            LinearLayout underlinePanel = ViewBindings.findChildViewById(rootView, id);
            if (underlinePanel == null) {
                break missingId;
            }

            id = R.id.rg_conventional_expand_bar_underline;
            RadioGroup rgUnderline = ViewBindings.findChildViewById(rootView, id);
            if (rgUnderline == null) {
                break missingId;
            }

            // Each underline button is required on its own; finding the group above does not
            // satisfy these checks.
            id = R.id.rb_conventional_expand_bar_underline_wavy;
            RadioButton rbConventionalExpandBarUnderlineWavy = ViewBindings.findChildViewById(rootView, id);
            if (rbConventionalExpandBarUnderlineWavy == null) {
                break missingId;
            }

            id = R.id.rb_conventional_expand_bar_underline_dotted;
            RadioButton rbConventionalExpandBarUnderlineDotted = ViewBindings.findChildViewById(rootView, id);
            if (rbConventionalExpandBarUnderlineDotted == null) {
                break missingId;
            }

            id = R.id.rb_conventional_expand_bar_underline_solid;
            RadioButton rbConventionalExpandBarUnderlineSolid = ViewBindings.findChildViewById(rootView, id);
            if (rbConventionalExpandBarUnderlineSolid == null) {
                break missingId;
            }

            id = R.id.ll_conventional_expand_bar_extra;
            LinearLayout conventionalExtraView = ViewBindings.findChildViewById(rootView, id);
            if (conventionalExtraView == null) {
                break missingId;
            }

            id = R.id.ll_conventional_expand_bar_align;
            LinearLayout alignPanel = ViewBindings.findChildViewById(rootView, id);
            if (alignPanel == null) {
                break missingId;
            }

            // Unlike underline, alignment exposes only the group and no fields for its buttons, so
            // alignment choices are reached through rgAlign.
            id = R.id.rg_conventional_expand_bar_align;
            RadioGroup rgAlign = ViewBindings.findChildViewById(rootView, id);
            if (rgAlign == null) {
                break missingId;
            }

            id = R.id.iv_conventional_expand_bar_indent_left;
            ImageView ivIndentLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivIndentLeft == null) {
                break missingId;
            }

            id = R.id.iv_conventional_expand_bar_indent_right;
            ImageView ivIndentRight = ViewBindings.findChildViewById(rootView, id);
            if (ivIndentRight == null) {
                break missingId;
            }

            // The binding sets no adapter or layout manager on this list; it only holds the
            // reference.
            id = R.id.rv_conventional_expand_bar_line_spacing;
            RecyclerView rvLineSpacing = ViewBindings.findChildViewById(rootView, id);
            if (rvLineSpacing == null) {
                break missingId;
            }

            // rootView appears twice, once as the root and once as expandBarLayout. The casts run
            // only after all sixteen lookups succeed, and a root that is not a LinearLayout throws
            // ClassCastException here.
            return new FontBottomBinding((LinearLayout) rootView, (LinearLayout) rootView,
                    fontSizePanel, ivFontReduce, fontSizeBar, ivFontAdd, conventionalOptionView,
                    underlinePanel, rgUnderline, rbConventionalExpandBarUnderlineWavy,
                    rbConventionalExpandBarUnderlineDotted, rbConventionalExpandBarUnderlineSolid,
                    conventionalExtraView, alignPanel, rgAlign, ivIndentLeft, ivIndentRight,
                    rvLineSpacing);
        }
        // getResourceName gives the full package:type/entry name of the failed ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
