/*
 * Wraps the activity_creative_drawing view tree in one public final field per required child view.
 * Both inflate overloads inflate the layout unattached, optionally add it to the parent, and hand
 * the root to bind. bind looks up each child id in a fixed order inside a labeled block and
 * reaches the private constructor only when every lookup succeeds. On the first miss, the block is
 * left with that id still stored, and its resource name goes into the thrown exception, so a
 * caller gets either a fully populated binding or none.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.printeredit.FontSizeSeekBar;

/**
 * Binds activity_creative_drawing: the canvas (decorations and sticker container) in its scroll
 * view, and the text edit bar with its word, underline and align panels.
 */
public final class CreativeDrawingBinding implements ViewBinding {

    /**
     * Root of the inflated layout, kept private and exposed through getRoot. bind casts the passed
     * view to RelativeLayout, so a root of another type fails there with a ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found under R.id.iv_creative_drawing_decor_first. Like every public field here, it is final
     * and set once, only through the constructor that bind calls after all lookups pass.
     */
    @NonNull
    public final ImageView ivDecorFirst;

    @NonNull
    public final ImageView ivDecorSecond;

    @NonNull
    public final LinearLayout llEditBar;

    @NonNull
    public final ImageView ivEditBarClose;

    @NonNull
    public final ImageView ivWord;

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
     * Plain View under R.id.v_creative_drawing_mask, kept at that type, so callers get only View
     * methods on it.
     */
    @NonNull
    public final View vMask;

    @NonNull
    public final ImageView ivFontReduce;

    @NonNull
    public final ImageView ivFontAdd;

    /**
     * Custom seek bar under R.id.sb_creative_drawing_font_size. findChildViewById is generic, so
     * if the view with this id is of another class, the ClassCastException surfaces at the typed
     * assignment in bind.
     */
    @NonNull
    public final FontSizeSeekBar sbFontSize;

    @NonNull
    public final RadioGroup rgUnderline;

    @NonNull
    public final RadioGroup rgAlign;

    @NonNull
    public final ImageView ivIndentLeft;

    @NonNull
    public final ImageView ivIndentRight;

    /**
     * Scroll view under R.id.sv_creative_drawing. canvasLayout and stickerContainer are found by
     * their own ids among the root's descendants, not through this field.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final RelativeLayout canvasLayout;

    @NonNull
    public final FrameLayout stickerContainer;

    /**
     * The word, underline and align panels are three separate LinearLayouts; nothing in this
     * binding shows or hides them.
     */
    @NonNull
    public final LinearLayout llWordPanel;

    @NonNull
    public final LinearLayout llUnderlinePanel;

    @NonNull
    public final LinearLayout llAlignPanel;

    /**
     * The three underline-style buttons use ids with the rb_conventional_expand_bar prefix rather
     * than rb_creative_drawing. They are still required and searched under this root like the
     * rest.
     */
    @NonNull
    public final RadioButton rbUnderlineSolid;

    @NonNull
    public final RadioButton rbUnderlineWavy;

    @NonNull
    public final RadioButton rbUnderlineDotted;

    /**
     * Found under R.id.rv_creative_drawing_line_spacing; the binding sets neither an adapter nor a
     * layout manager on it.
     */
    @NonNull
    public final RecyclerView rvLineSpacing;

    private CreativeDrawingBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivDecorFirst,
            @NonNull ImageView ivDecorSecond,
            @NonNull LinearLayout llEditBar,
            @NonNull ImageView ivEditBarClose,
            @NonNull ImageView ivWord,
            @NonNull CheckBox cbBold,
            @NonNull CheckBox cbItalic,
            @NonNull ImageView ivUnderline,
            @NonNull CheckBox cbStrikethrough,
            @NonNull ImageView ivAlign,
            @NonNull View vMask,
            @NonNull ImageView ivFontReduce,
            @NonNull ImageView ivFontAdd,
            @NonNull FontSizeSeekBar sbFontSize,
            @NonNull RadioGroup rgUnderline,
            @NonNull RadioGroup rgAlign,
            @NonNull ImageView ivIndentLeft,
            @NonNull ImageView ivIndentRight,
            @NonNull ScrollView scrollView,
            @NonNull RelativeLayout canvasLayout,
            @NonNull FrameLayout stickerContainer,
            @NonNull LinearLayout llWordPanel,
            @NonNull LinearLayout llUnderlinePanel,
            @NonNull LinearLayout llAlignPanel,
            @NonNull RadioButton rbUnderlineSolid,
            @NonNull RadioButton rbUnderlineWavy,
            @NonNull RadioButton rbUnderlineDotted,
            @NonNull RecyclerView rvLineSpacing) {
        this.rootView = rootView;
        this.ivDecorFirst = ivDecorFirst;
        this.ivDecorSecond = ivDecorSecond;
        this.llEditBar = llEditBar;
        this.ivEditBarClose = ivEditBarClose;
        this.ivWord = ivWord;
        this.cbBold = cbBold;
        this.cbItalic = cbItalic;
        this.ivUnderline = ivUnderline;
        this.cbStrikethrough = cbStrikethrough;
        this.ivAlign = ivAlign;
        this.vMask = vMask;
        this.ivFontReduce = ivFontReduce;
        this.ivFontAdd = ivFontAdd;
        this.sbFontSize = sbFontSize;
        this.rgUnderline = rgUnderline;
        this.rgAlign = rgAlign;
        this.ivIndentLeft = ivIndentLeft;
        this.ivIndentRight = ivIndentRight;
        this.scrollView = scrollView;
        this.canvasLayout = canvasLayout;
        this.stickerContainer = stickerContainer;
        this.llWordPanel = llWordPanel;
        this.llUnderlinePanel = llUnderlinePanel;
        this.llAlignPanel = llAlignPanel;
        this.rbUnderlineSolid = rbUnderlineSolid;
        this.rbUnderlineWavy = rbUnderlineWavy;
        this.rbUnderlineDotted = rbUnderlineDotted;
        this.rvLineSpacing = rvLineSpacing;
    }

    /**
     * Returns the same root stored when bind ran, not a fresh inflation.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Form with no parent: the root gets no parent layout params and is not attached.
     */
    @NonNull
    public static CreativeDrawingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreativeDrawingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; addView below does it on request. With attachToParent
        // true, a null parent therefore fails at that call.
        View root = inflater.inflate(R.layout.activity_creative_drawing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreativeDrawingBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it survives a break and still names the lookup
        // that failed.
        int id;
        // Each step stores its id, then breaks out on a null result, so the order below decides
        // which view the error names when several are absent. For example, with both
        // cb_creative_drawing_bold and cb_creative_drawing_italic gone, the message names the bold
        // one.
        missingId: {
            id = R.id.iv_creative_drawing_decor_first;
            ImageView ivDecorFirst = ViewBindings.findChildViewById(rootView, id);
            if (ivDecorFirst == null) {
                break missingId;
            }

            id = R.id.iv_creative_drawing_decor_second;
            ImageView ivDecorSecond = ViewBindings.findChildViewById(rootView, id);
            if (ivDecorSecond == null) {
                break missingId;
            }

            id = R.id.ll_creative_drawing_edit_bar;
            LinearLayout llEditBar = ViewBindings.findChildViewById(rootView, id);
            if (llEditBar == null) {
                break missingId;
            }

            id = R.id.iv_creative_drawing_edit_bar_close;
            ImageView ivEditBarClose = ViewBindings.findChildViewById(rootView, id);
            if (ivEditBarClose == null) {
                break missingId;
            }

            id = R.id.iv_creative_drawing_word;
            ImageView ivWord = ViewBindings.findChildViewById(rootView, id);
            if (ivWord == null) {
                break missingId;
            }

            id = R.id.cb_creative_drawing_bold;
            CheckBox cbBold = ViewBindings.findChildViewById(rootView, id);
            if (cbBold == null) {
                break missingId;
            }

            id = R.id.cb_creative_drawing_italic;
            CheckBox cbItalic = ViewBindings.findChildViewById(rootView, id);
            if (cbItalic == null) {
                break missingId;
            }

            id = R.id.iv_creative_drawing_underline;
            ImageView ivUnderline = ViewBindings.findChildViewById(rootView, id);
            if (ivUnderline == null) {
                break missingId;
            }

            id = R.id.cb_creative_drawing_strikethrough;
            CheckBox cbStrikethrough = ViewBindings.findChildViewById(rootView, id);
            if (cbStrikethrough == null) {
                break missingId;
            }

            id = R.id.iv_creative_drawing_align;
            ImageView ivAlign = ViewBindings.findChildViewById(rootView, id);
            if (ivAlign == null) {
                break missingId;
            }

            id = R.id.v_creative_drawing_mask;
            View vMask = ViewBindings.findChildViewById(rootView, id);
            if (vMask == null) {
                break missingId;
            }

            id = R.id.iv_creative_drawing_font_reduce;
            ImageView ivFontReduce = ViewBindings.findChildViewById(rootView, id);
            if (ivFontReduce == null) {
                break missingId;
            }

            id = R.id.iv_creative_drawing_font_add;
            ImageView ivFontAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivFontAdd == null) {
                break missingId;
            }

            id = R.id.sb_creative_drawing_font_size;
            FontSizeSeekBar sbFontSize = ViewBindings.findChildViewById(rootView, id);
            if (sbFontSize == null) {
                break missingId;
            }

            id = R.id.rg_creative_drawing_underline;
            RadioGroup rgUnderline = ViewBindings.findChildViewById(rootView, id);
            if (rgUnderline == null) {
                break missingId;
            }

            id = R.id.rg_creative_drawing_align;
            RadioGroup rgAlign = ViewBindings.findChildViewById(rootView, id);
            if (rgAlign == null) {
                break missingId;
            }

            id = R.id.iv_creative_drawing_indent_left;
            ImageView ivIndentLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivIndentLeft == null) {
                break missingId;
            }

            id = R.id.iv_creative_drawing_indent_right;
            ImageView ivIndentRight = ViewBindings.findChildViewById(rootView, id);
            if (ivIndentRight == null) {
                break missingId;
            }

            id = R.id.sv_creative_drawing;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.rl_creative_drawing_canvas;
            RelativeLayout canvasLayout = ViewBindings.findChildViewById(rootView, id);
            if (canvasLayout == null) {
                break missingId;
            }

            id = R.id.fl_creative_drawing_stickers;
            FrameLayout stickerContainer = ViewBindings.findChildViewById(rootView, id);
            if (stickerContainer == null) {
                break missingId;
            }

            id = R.id.ll_creative_drawing_word_panel;
            LinearLayout llWordPanel = ViewBindings.findChildViewById(rootView, id);
            if (llWordPanel == null) {
                break missingId;
            }

            id = R.id.ll_creative_drawing_underline_panel;
            LinearLayout llUnderlinePanel = ViewBindings.findChildViewById(rootView, id);
            if (llUnderlinePanel == null) {
                break missingId;
            }

            id = R.id.ll_creative_drawing_align_panel;
            LinearLayout llAlignPanel = ViewBindings.findChildViewById(rootView, id);
            if (llAlignPanel == null) {
                break missingId;
            }

            id = R.id.rb_conventional_expand_bar_underline_solid;
            RadioButton rbUnderlineSolid = ViewBindings.findChildViewById(rootView, id);
            if (rbUnderlineSolid == null) {
                break missingId;
            }

            id = R.id.rb_conventional_expand_bar_underline_wavy;
            RadioButton rbUnderlineWavy = ViewBindings.findChildViewById(rootView, id);
            if (rbUnderlineWavy == null) {
                break missingId;
            }

            id = R.id.rb_conventional_expand_bar_underline_dotted;
            RadioButton rbUnderlineDotted = ViewBindings.findChildViewById(rootView, id);
            if (rbUnderlineDotted == null) {
                break missingId;
            }

            id = R.id.rv_creative_drawing_line_spacing;
            RecyclerView rvLineSpacing = ViewBindings.findChildViewById(rootView, id);
            if (rvLineSpacing == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view. Arguments must follow the
            // constructor's parameter order: neighbours such as ivFontReduce and ivFontAdd share a
            // type, so a swap would still compile and bind the wrong views.
            return new CreativeDrawingBinding((RelativeLayout) rootView, ivDecorFirst, ivDecorSecond, llEditBar, ivEditBarClose, ivWord, cbBold, cbItalic, ivUnderline, cbStrikethrough, ivAlign, vMask, ivFontReduce, ivFontAdd, sbFontSize, rgUnderline, rgAlign, ivIndentLeft, ivIndentRight, scrollView, canvasLayout, stickerContainer, llWordPanel, llUnderlinePanel, llAlignPanel, rbUnderlineSolid, rbUnderlineWavy, rbUnderlineDotted, rvLineSpacing);
        }
        // getResourceName yields the full package:type/entry form, so the message reads like
        // "Missing required view with ID: <package>:id/rv_creative_drawing_line_spacing". An id
        // unknown to the resources would throw Resources.NotFoundException here instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
