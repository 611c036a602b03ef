/*
 * Gives the treasure box text page typed access to its editor, formatting toolbar, bottom bar and
 * an included font panel. inflate creates fragment_treasure_box_text, and bind searches ten ids in
 * a fixed order. The tenth is an include whose root is handed to FontBottomBinding.bind to get a
 * nested binding. Any id that is not found ends the search and is reported by name, so a returned
 * binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.treasurebox.CustomEditText;

/**
 * Binding for fragment_treasure_box_text, the rich text page of the treasure box.
 */
public final class TreasureBoxTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The lookup is assigned to CustomEditText, so a view of another class at
     * et_conventional_content throws ClassCastException during bind instead of being caught by the
     * null check.
     */
    @NonNull
    public final CustomEditText etContent;

    @NonNull
    public final LinearLayout toolBarLayout;

    @NonNull
    public final ImageView ivFontSize;

    /**
     * Bold, italic and strikethrough are bound as CheckBox, while underline and align are
     * ImageView; changing the view class behind any of these ids makes the assignment in bind
     * throw ClassCastException.
     */
    @NonNull
    public final CheckBox cbBold;

    @NonNull
    public final CheckBox cbItalic;

    @NonNull
    public final ImageView ivUnderline;

    @NonNull
    public final CheckBox cbStrikethrough;

    @NonNull
    public final ImageView ivAlign;

    /**
     * Bound to ll_conventional_bottom_bar; the field name and the id differ, so look for this id
     * when tracing it in the layout.
     */
    @NonNull
    public final LinearLayout keyboardSpaceView;

    /**
     * Holds the nested binding of include_trbox_font_bottom; the views inside the include are
     * reached through it, not through fields of this class.
     */
    @NonNull
    public final FontBottomBinding expandBar;

    private TreasureBoxTextBinding(@NonNull LinearLayout rootView,
            @NonNull CustomEditText etContent,
            @NonNull LinearLayout toolBarLayout,
            @NonNull ImageView ivFontSize,
            @NonNull CheckBox cbBold,
            @NonNull CheckBox cbItalic,
            @NonNull ImageView ivUnderline,
            @NonNull CheckBox cbStrikethrough,
            @NonNull ImageView ivAlign,
            @NonNull LinearLayout keyboardSpaceView,
            @NonNull FontBottomBinding expandBar) {
        this.rootView = rootView;
        this.etContent = etContent;
        this.toolBarLayout = toolBarLayout;
        this.ivFontSize = ivFontSize;
        this.cbBold = cbBold;
        this.cbItalic = cbItalic;
        this.ivUnderline = ivUnderline;
        this.cbStrikethrough = cbStrikethrough;
        this.ivAlign = ivAlign;
        this.keyboardSpaceView = keyboardSpaceView;
        this.expandBar = expandBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TreasureBoxTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TreasureBoxTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false leaves attaching to the explicit addView, so the root is attached at most once;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_treasure_box_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TreasureBoxTextBinding bind(@NonNull View rootView) {
        int id;
        // Ids are tried in the order listed, and id is updated before each search, so the first
        // absent view decides the message. For example, if the editor and toolbar are found but
        // cb_conventional_tool_bar_bold is not, the message names that checkbox, and italic
        // through the include are never searched.
        missingId: {
            id = R.id.et_conventional_content;
            CustomEditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.ll_conventional_tool_bar;
            LinearLayout toolBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolBarLayout == null) {
                break missingId;
            }

            id = R.id.iv_conventional_tool_bar_font;
            ImageView ivFontSize = ViewBindings.findChildViewById(rootView, id);
            if (ivFontSize == null) {
                break missingId;
            }

            id = R.id.cb_conventional_tool_bar_bold;
            CheckBox cbBold = ViewBindings.findChildViewById(rootView, id);
            if (cbBold == null) {
                break missingId;
            }

            id = R.id.cb_conventional_tool_bar_italic;
            CheckBox cbItalic = ViewBindings.findChildViewById(rootView, id);
            if (cbItalic == null) {
                break missingId;
            }

            id = R.id.iv_conventional_tool_bar_underline;
            ImageView ivUnderline = ViewBindings.findChildViewById(rootView, id);
            if (ivUnderline == null) {
                break missingId;
            }

            id = R.id.cb_conventional_tool_bar_strikethrough;
            CheckBox cbStrikethrough = ViewBindings.findChildViewById(rootView, id);
            if (cbStrikethrough == null) {
                break missingId;
            }

            id = R.id.iv_conventional_tool_bar_align;
            ImageView ivAlign = ViewBindings.findChildViewById(rootView, id);
            if (ivAlign == null) {
                break missingId;
            }

            id = R.id.ll_conventional_bottom_bar;
            LinearLayout keyboardSpaceView = ViewBindings.findChildViewById(rootView, id);
            if (keyboardSpaceView == null) {
                break missingId;
            }

            id = R.id.include_trbox_font_bottom;
            View expandBarView = ViewBindings.findChildViewById(rootView, id);
            if (expandBarView == null) {
                break missingId;
            }
            // The include is bound last, after all nine direct views are found, so a failure
            // inside the nested bind can only appear once the rest of this layout is confirmed
            // present.
            FontBottomBinding expandBar = FontBottomBinding.bind(expandBarView);

            // The cast throws ClassCastException if the page's top view is not a LinearLayout.
            return new TreasureBoxTextBinding((LinearLayout) rootView, etContent, toolBarLayout,
                    ivFontSize, cbBold, cbItalic, ivUnderline, cbStrikethrough, ivAlign,
                    keyboardSpaceView, expandBar);
        }
        // Reached only through a break; getResourceName formats the stored id as package:id/name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
