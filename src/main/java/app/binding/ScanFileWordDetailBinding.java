/*
 * Binds the word variant of the document detail screen: a FrameLayout root with a CheckBox, two
 * LinearLayout panels, a VsonPdfView, two RadioGroups and two TextViews. The two inflate methods
 * both end in bind. bind looks up all eight children by ID and passes them to the private
 * constructor only when none is null, so every field of a built instance refers to a live view.
 * Every ID ends in word_detail, which keeps these views apart from the txt and ppt variants that
 * share the same structure.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.VsonPdfView;

/**
 * Binding for activity_scan_file_word_detail: a document shown page by page, with the page choice
 * and print menu.
 */
public final class ScanFileWordDetailBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Bound to cb_scan_file_detail_word_detail. A view of another class there makes the assignment
     * in bind throw ClassCastException.
     */
    @NonNull
    public final CheckBox cbCurrentPage;

    /**
     * Bound to ll_scan_file_detail_font_word_detail. The field adds Setting, but the ID has only
     * font.
     */
    @NonNull
    public final LinearLayout layoutFontSetting;

    /**
     * Bound to ll_scan_file_detail_setting_word_detail. The field says Page, but the ID does not.
     */
    @NonNull
    public final LinearLayout layoutPageSetting;

    /**
     * Typed as the project's VsonPdfView, so the view under pdfView_word_detail must be of that
     * class.
     */
    @NonNull
    public final VsonPdfView pdfView;

    /**
     * Bound to the radio-group ID containing setting. The other group, rgPrintMenu, uses the ID
     * without it.
     */
    @NonNull
    public final RadioGroup rgPageSetting;

    /**
     * Bound to rgs_scan_file_detail_word_detail. No menu or print appears in the ID.
     */
    @NonNull
    public final RadioGroup rgPrintMenu;

    /**
     * Bound to tv_scan_file_detail_print_total_word_detail.
     */
    @NonNull
    public final TextView tvPrintTotal;

    /**
     * Bound to tv_scan_file_detail_setting3_word_detail. The ID carries no hint of a page range,
     * so match by ID when editing the layout.
     */
    @NonNull
    public final TextView tvPageRange;

    private ScanFileWordDetailBinding(@NonNull FrameLayout rootView,
            @NonNull CheckBox cbCurrentPage,
            @NonNull LinearLayout layoutFontSetting,
            @NonNull LinearLayout layoutPageSetting,
            @NonNull VsonPdfView pdfView,
            @NonNull RadioGroup rgPageSetting,
            @NonNull RadioGroup rgPrintMenu,
            @NonNull TextView tvPrintTotal,
            @NonNull TextView tvPageRange) {
        this.rootView = rootView;
        this.cbCurrentPage = cbCurrentPage;
        this.layoutFontSetting = layoutFontSetting;
        this.layoutPageSetting = layoutPageSetting;
        this.pdfView = pdfView;
        this.rgPageSetting = rgPageSetting;
        this.rgPrintMenu = rgPrintMenu;
        this.tvPrintTotal = tvPrintTotal;
        this.tvPageRange = tvPageRange;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanFileWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanFileWordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate hand back the inflated root instead of parent. attachToParent true
        // needs a non-null parent, since it is added by hand.
        View root = inflater.inflate(R.layout.activity_scan_file_word_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required view that is missing.
     */
    @NonNull
    public static ScanFileWordDetailBinding bind(@NonNull View rootView) {
        int id;
        // id holds the ID of the lookup in progress. A break leaves it pointing at the first
        // absent view, so a layout missing the pdf view and both text views reports only
        // pdfView_word_detail.
        missingId: {
            id = R.id.cb_scan_file_detail_word_detail;
            CheckBox cbCurrentPage = ViewBindings.findChildViewById(rootView, id);
            if (cbCurrentPage == null) {
                break missingId;
            }

            id = R.id.ll_scan_file_detail_font_word_detail;
            LinearLayout layoutFontSetting = ViewBindings.findChildViewById(rootView, id);
            if (layoutFontSetting == null) {
                break missingId;
            }

            id = R.id.ll_scan_file_detail_setting_word_detail;
            LinearLayout layoutPageSetting = ViewBindings.findChildViewById(rootView, id);
            if (layoutPageSetting == null) {
                break missingId;
            }

            id = R.id.pdfView_word_detail;
            VsonPdfView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }

            id = R.id.rgs_scan_file_detail_setting_word_detail;
            RadioGroup rgPageSetting = ViewBindings.findChildViewById(rootView, id);
            if (rgPageSetting == null) {
                break missingId;
            }

            id = R.id.rgs_scan_file_detail_word_detail;
            RadioGroup rgPrintMenu = ViewBindings.findChildViewById(rootView, id);
            if (rgPrintMenu == null) {
                break missingId;
            }

            id = R.id.tv_scan_file_detail_print_total_word_detail;
            TextView tvPrintTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvPrintTotal == null) {
                break missingId;
            }

            id = R.id.tv_scan_file_detail_setting3_word_detail;
            TextView tvPageRange = ViewBindings.findChildViewById(rootView, id);
            if (tvPageRange == null) {
                break missingId;
            }

            // The root is cast only after all eight lookups have passed, so a root of the wrong
            // class throws ClassCastException, not the missing-view error.
            return new ScanFileWordDetailBinding((FrameLayout) rootView, cbCurrentPage, layoutFontSetting, layoutPageSetting, pdfView, rgPageSetting, rgPrintMenu, tvPrintTotal, tvPageRange);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
