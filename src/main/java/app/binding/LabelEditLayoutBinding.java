/*
 * Collects the 56 controls of the label editor's edit panels into final typed fields, resolved
 * once by bind so callers use them without further lookups. bind accepts any view as root, looks
 * up every child id in a fixed sequence and either passes all of them to the private constructor
 * or throws naming the first id it could not find. The inflate overloads load
 * R.layout.label_edit_layout and route through the same bind, so both paths require the same set
 * of views. No field is reassigned after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.com.pritarel.myprinter.R;

/**
 * Edit panels of the label editor, looked up from any view that holds them (the editor binds its root).
 */
public final class LabelEditLayoutBinding implements ViewBinding {
    /**
     * Typed as plain View, unlike the item bindings, so bind never casts the root to a specific
     * container; getRoot returns exactly the view bind was given, which may be any ancestor
     * holding these controls.
     */
    @NonNull
    private final View rootView;

    /**
     * The only RecyclerView here; a non-null field only proves the view exists, since this class
     * sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rvTypeface;

    /**
     * layoutPosition through layoutSerialNumber are eleven LinearLayout containers under
     * layout_label_edit_ ids; their ids share words with several controls below (date, time,
     * barcode style, shape style, line) but are separate ids and separate views.
     */
    @NonNull
    public final LinearLayout layoutPosition;

    @NonNull
    public final LinearLayout layoutTextStyle;

    @NonNull
    public final LinearLayout layoutTextSpacing;

    @NonNull
    public final LinearLayout layoutImage;

    @NonNull
    public final LinearLayout layoutCodeContent;

    @NonNull
    public final LinearLayout layoutBarcodeStyle;

    @NonNull
    public final LinearLayout layoutShapeStyle;

    @NonNull
    public final LinearLayout layoutLine;

    @NonNull
    public final LinearLayout layoutDate;

    @NonNull
    public final LinearLayout layoutTime;

    @NonNull
    public final LinearLayout layoutSerialNumber;

    /**
     * Three CheckBoxes from cb_label_edit_ ids; like every field here they are found once, so
     * replacing one in the view tree later leaves the field pointing at the old view.
     */
    @NonNull
    public final CheckBox cbBold;

    @NonNull
    public final CheckBox cbUnderline;

    @NonNull
    public final CheckBox cbItalic;

    /**
     * rgBarcodeStyle and rgShapeStyle come from rg_label_edit_ ids, distinct from
     * layoutBarcodeStyle and layoutShapeStyle above, so a RadioGroup and a LinearLayout with
     * nearly the same field name are never the same view.
     */
    @NonNull
    public final RadioGroup rgTextGravity;

    @NonNull
    public final RadioGroup rgBarcodeStyle;

    @NonNull
    public final RadioGroup rgShapeStyle;

    @NonNull
    public final RadioGroup rgLineStyle;

    /**
     * Six SeekBars; sbTextSize and tvTextSize, sbLineWidth and tvLineWidth and the other
     * same-named pairs come from different prefixes (sb_ versus tv_), so each pair is two views
     * and this class does not link their values.
     */
    @NonNull
    public final SeekBar sbTextSize;

    @NonNull
    public final SeekBar sbLineSpacing;

    @NonNull
    public final SeekBar sbLetterSpacing;

    @NonNull
    public final SeekBar sbClarity;

    @NonNull
    public final SeekBar sbBarcodeTextSize;

    @NonNull
    public final SeekBar sbLineWidth;

    /**
     * Twelve TextViews; tvDate and tvTime are found under tv_label_edit_date and
     * tv_label_edit_time, separate from tvDateFormat, tvTimeFormat and the layoutDate and
     * layoutTime containers.
     */
    @NonNull
    public final TextView tvTextSize;

    @NonNull
    public final TextView tvLineSpacing;

    @NonNull
    public final TextView tvLetterSpacing;

    @NonNull
    public final TextView tvClarity;

    @NonNull
    public final TextView tvBarcodeTextSize;

    @NonNull
    public final TextView tvLineWidth;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvDateFormat;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTimeFormat;

    @NonNull
    public final TextView tvCodeContent;

    @NonNull
    public final TextView tvCodeEncoding;

    /**
     * Four EditTexts under et_label_edit_ ids; this class reads no text from them, so any parsing
     * of their contents, including empty input, belongs to the caller.
     */
    @NonNull
    public final EditText etPrefix;

    @NonNull
    public final EditText etSuffix;

    @NonNull
    public final EditText etStartingValue;

    @NonNull
    public final EditText etIncrementValue;

    /**
     * Declared as SwitchCompat, so the view under switch_label_edit_free_scale must be that class
     * or a subclass; a framework Switch under the same id would fail the assignment in bind with
     * ClassCastException.
     */
    @NonNull
    public final SwitchCompat switchFreeScale;

    /**
     * Fourteen ImageViews: six align buttons, four move buttons and two minus/add pairs. Any
     * ImageView subclass under these ids, such as an ImageButton, also satisfies the typed
     * assignment.
     */
    @NonNull
    public final ImageView ivAlignLeft;

    @NonNull
    public final ImageView ivAlignHorizontalCenter;

    @NonNull
    public final ImageView ivAlignRight;

    @NonNull
    public final ImageView ivAlignTop;

    @NonNull
    public final ImageView ivAlignVerticalCenter;

    @NonNull
    public final ImageView ivAlignBottom;

    @NonNull
    public final ImageView ivMoveUp;

    @NonNull
    public final ImageView ivMoveLeft;

    @NonNull
    public final ImageView ivMoveRight;

    @NonNull
    public final ImageView ivMoveDown;

    @NonNull
    public final ImageView ivTextSizeMinus;

    @NonNull
    public final ImageView ivTextSizeAdd;

    @NonNull
    public final ImageView ivBarcodeSizeMinus;

    @NonNull
    public final ImageView ivBarcodeSizeAdd;

    /**
     * Private and called only from bind after every lookup succeeded, so each field of a
     * constructed binding is non-null. The parameter order must match the argument list at the end
     * of bind; swapping two of the same type, such as two TextViews, would still compile and bind
     * each field to the other's view.
     */
    private LabelEditLayoutBinding(@NonNull View rootView, @NonNull RecyclerView rvTypeface, @NonNull LinearLayout layoutPosition, @NonNull LinearLayout layoutTextStyle, @NonNull LinearLayout layoutTextSpacing, @NonNull LinearLayout layoutImage, @NonNull LinearLayout layoutCodeContent, @NonNull LinearLayout layoutBarcodeStyle, @NonNull LinearLayout layoutShapeStyle, @NonNull LinearLayout layoutLine, @NonNull LinearLayout layoutDate, @NonNull LinearLayout layoutTime, @NonNull LinearLayout layoutSerialNumber, @NonNull CheckBox cbBold, @NonNull CheckBox cbUnderline, @NonNull CheckBox cbItalic, @NonNull RadioGroup rgTextGravity, @NonNull RadioGroup rgBarcodeStyle, @NonNull RadioGroup rgShapeStyle, @NonNull RadioGroup rgLineStyle, @NonNull SeekBar sbTextSize, @NonNull SeekBar sbLineSpacing, @NonNull SeekBar sbLetterSpacing, @NonNull SeekBar sbClarity, @NonNull SeekBar sbBarcodeTextSize, @NonNull SeekBar sbLineWidth, @NonNull TextView tvTextSize, @NonNull TextView tvLineSpacing, @NonNull TextView tvLetterSpacing, @NonNull TextView tvClarity, @NonNull TextView tvBarcodeTextSize, @NonNull TextView tvLineWidth, @NonNull TextView tvDate, @NonNull TextView tvDateFormat, @NonNull TextView tvTime, @NonNull TextView tvTimeFormat, @NonNull TextView tvCodeContent, @NonNull TextView tvCodeEncoding, @NonNull EditText etPrefix, @NonNull EditText etSuffix, @NonNull EditText etStartingValue, @NonNull EditText etIncrementValue, @NonNull SwitchCompat switchFreeScale, @NonNull ImageView ivAlignLeft, @NonNull ImageView ivAlignHorizontalCenter, @NonNull ImageView ivAlignRight, @NonNull ImageView ivAlignTop, @NonNull ImageView ivAlignVerticalCenter, @NonNull ImageView ivAlignBottom, @NonNull ImageView ivMoveUp, @NonNull ImageView ivMoveLeft, @NonNull ImageView ivMoveRight, @NonNull ImageView ivMoveDown, @NonNull ImageView ivTextSizeMinus, @NonNull ImageView ivTextSizeAdd, @NonNull ImageView ivBarcodeSizeMinus, @NonNull ImageView ivBarcodeSizeAdd) {
        this.rootView = rootView;
        this.rvTypeface = rvTypeface;
        this.layoutPosition = layoutPosition;
        this.layoutTextStyle = layoutTextStyle;
        this.layoutTextSpacing = layoutTextSpacing;
        this.layoutImage = layoutImage;
        this.layoutCodeContent = layoutCodeContent;
        this.layoutBarcodeStyle = layoutBarcodeStyle;
        this.layoutShapeStyle = layoutShapeStyle;
        this.layoutLine = layoutLine;
        this.layoutDate = layoutDate;
        this.layoutTime = layoutTime;
        this.layoutSerialNumber = layoutSerialNumber;
        this.cbBold = cbBold;
        this.cbUnderline = cbUnderline;
        this.cbItalic = cbItalic;
        this.rgTextGravity = rgTextGravity;
        this.rgBarcodeStyle = rgBarcodeStyle;
        this.rgShapeStyle = rgShapeStyle;
        this.rgLineStyle = rgLineStyle;
        this.sbTextSize = sbTextSize;
        this.sbLineSpacing = sbLineSpacing;
        this.sbLetterSpacing = sbLetterSpacing;
        this.sbClarity = sbClarity;
        this.sbBarcodeTextSize = sbBarcodeTextSize;
        this.sbLineWidth = sbLineWidth;
        this.tvTextSize = tvTextSize;
        this.tvLineSpacing = tvLineSpacing;
        this.tvLetterSpacing = tvLetterSpacing;
        this.tvClarity = tvClarity;
        this.tvBarcodeTextSize = tvBarcodeTextSize;
        this.tvLineWidth = tvLineWidth;
        this.tvDate = tvDate;
        this.tvDateFormat = tvDateFormat;
        this.tvTime = tvTime;
        this.tvTimeFormat = tvTimeFormat;
        this.tvCodeContent = tvCodeContent;
        this.tvCodeEncoding = tvCodeEncoding;
        this.etPrefix = etPrefix;
        this.etSuffix = etSuffix;
        this.etStartingValue = etStartingValue;
        this.etIncrementValue = etIncrementValue;
        this.switchFreeScale = switchFreeScale;
        this.ivAlignLeft = ivAlignLeft;
        this.ivAlignHorizontalCenter = ivAlignHorizontalCenter;
        this.ivAlignRight = ivAlignRight;
        this.ivAlignTop = ivAlignTop;
        this.ivAlignVerticalCenter = ivAlignVerticalCenter;
        this.ivAlignBottom = ivAlignBottom;
        this.ivMoveUp = ivMoveUp;
        this.ivMoveLeft = ivMoveLeft;
        this.ivMoveRight = ivMoveRight;
        this.ivMoveDown = ivMoveDown;
        this.ivTextSizeMinus = ivTextSizeMinus;
        this.ivTextSizeAdd = ivTextSizeAdd;
        this.ivBarcodeSizeMinus = ivBarcodeSizeMinus;
        this.ivBarcodeSizeAdd = ivBarcodeSizeAdd;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the view passed to bind, not necessarily the root of label_edit_layout, since
        // bind also accepts an outer view that contains these controls.
        return rootView;
    }

    @NonNull
    public static LabelEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater cannot build LayoutParams for the root, so its layout_
        // attributes are dropped until some container assigns its own.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LabelEditLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns this layout's root rather than parent;
        // when attachToParent is true the root is added below, which needs a non-null parent or
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.label_edit_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LabelEditLayoutBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; it is read after the labelled block only when a
        // break has left it pointing at the absent view.
        int id;
        // The lookups run in a fixed order and stop at the first absent id, so when several are
        // missing only the earliest in this sequence is reported; a root lacking both
        // layout_label_edit_line and cb_label_edit_bold throws naming only layout_label_edit_line.
        missingId: {
            id = R.id.rv_label_edit_typeface;
            // findChildViewById searches the children of rootView and their descendants in child
            // order and returns the first match; a root that is not a ViewGroup finds nothing, so
            // the very first check fails with rv_label_edit_typeface.
            RecyclerView rvTypeface = ViewBindings.findChildViewById(rootView, id);
            if (rvTypeface == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_position;
            LinearLayout layoutPosition = ViewBindings.findChildViewById(rootView, id);
            if (layoutPosition == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_text_style;
            LinearLayout layoutTextStyle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTextStyle == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_text_spacing;
            LinearLayout layoutTextSpacing = ViewBindings.findChildViewById(rootView, id);
            if (layoutTextSpacing == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_image;
            LinearLayout layoutImage = ViewBindings.findChildViewById(rootView, id);
            if (layoutImage == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_code_content;
            LinearLayout layoutCodeContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutCodeContent == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_barcode_style;
            LinearLayout layoutBarcodeStyle = ViewBindings.findChildViewById(rootView, id);
            if (layoutBarcodeStyle == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_shape_style;
            LinearLayout layoutShapeStyle = ViewBindings.findChildViewById(rootView, id);
            if (layoutShapeStyle == null) {
                break missingId;
            }
            // layout_label_edit_line is checked ninth and rg_label_edit_line_style nineteenth, so
            // the two share a word but are independent requirements, and either one absent stops
            // the binding.
            id = R.id.layout_label_edit_line;
            LinearLayout layoutLine = ViewBindings.findChildViewById(rootView, id);
            if (layoutLine == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_date;
            LinearLayout layoutDate = ViewBindings.findChildViewById(rootView, id);
            if (layoutDate == null) {
                break missingId;
            }
            id = R.id.layout_label_edit_time;
            LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutTime == null) {
                break missingId;
            }
            // If two child subtrees of the root both used one of these ids, the copy in the
            // earlier child would be bound, because the search returns the first match it finds.
            id = R.id.layout_label_edit_serial_number;
            LinearLayout layoutSerialNumber = ViewBindings.findChildViewById(rootView, id);
            if (layoutSerialNumber == null) {
                break missingId;
            }
            // From here the checks move from containers to individual controls; each lookup is
            // typed by its local variable, so a view that exists under the id but has another
            // class fails with ClassCastException instead of the missing-view error.
            id = R.id.cb_label_edit_bold;
            CheckBox cbBold = ViewBindings.findChildViewById(rootView, id);
            if (cbBold == null) {
                break missingId;
            }
            id = R.id.cb_label_edit_underline;
            CheckBox cbUnderline = ViewBindings.findChildViewById(rootView, id);
            if (cbUnderline == null) {
                break missingId;
            }
            id = R.id.cb_label_edit_italic;
            CheckBox cbItalic = ViewBindings.findChildViewById(rootView, id);
            if (cbItalic == null) {
                break missingId;
            }
            id = R.id.rg_label_edit_text_gravity;
            RadioGroup rgTextGravity = ViewBindings.findChildViewById(rootView, id);
            if (rgTextGravity == null) {
                break missingId;
            }
            id = R.id.rg_label_edit_barcode_style;
            RadioGroup rgBarcodeStyle = ViewBindings.findChildViewById(rootView, id);
            if (rgBarcodeStyle == null) {
                break missingId;
            }
            id = R.id.rg_label_edit_shape_style;
            RadioGroup rgShapeStyle = ViewBindings.findChildViewById(rootView, id);
            if (rgShapeStyle == null) {
                break missingId;
            }
            id = R.id.rg_label_edit_line_style;
            RadioGroup rgLineStyle = ViewBindings.findChildViewById(rootView, id);
            if (rgLineStyle == null) {
                break missingId;
            }
            // Six SeekBar lookups follow; each SeekBar keeps whatever range and progress the
            // layout gives it, since bind sets neither.
            id = R.id.sb_label_edit_text_size;
            SeekBar sbTextSize = ViewBindings.findChildViewById(rootView, id);
            if (sbTextSize == null) {
                break missingId;
            }
            id = R.id.sb_label_edit_line_spacing;
            SeekBar sbLineSpacing = ViewBindings.findChildViewById(rootView, id);
            if (sbLineSpacing == null) {
                break missingId;
            }
            id = R.id.sb_label_edit_letter_spacing;
            SeekBar sbLetterSpacing = ViewBindings.findChildViewById(rootView, id);
            if (sbLetterSpacing == null) {
                break missingId;
            }
            id = R.id.sb_label_edit_clarity;
            SeekBar sbClarity = ViewBindings.findChildViewById(rootView, id);
            if (sbClarity == null) {
                break missingId;
            }
            id = R.id.sb_label_edit_barcode_text_size;
            SeekBar sbBarcodeTextSize = ViewBindings.findChildViewById(rootView, id);
            if (sbBarcodeTextSize == null) {
                break missingId;
            }
            id = R.id.sb_label_edit_line_width;
            SeekBar sbLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (sbLineWidth == null) {
                break missingId;
            }
            // The twelve TextView checks come next; a missing tv_label_edit_code_encoding, for
            // example, is reported only if all 36 earlier lookups succeeded.
            id = R.id.tv_label_edit_text_size;
            TextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
            if (tvTextSize == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_line_spacing;
            TextView tvLineSpacing = ViewBindings.findChildViewById(rootView, id);
            if (tvLineSpacing == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_letter_spacing;
            TextView tvLetterSpacing = ViewBindings.findChildViewById(rootView, id);
            if (tvLetterSpacing == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_clarity;
            TextView tvClarity = ViewBindings.findChildViewById(rootView, id);
            if (tvClarity == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_barcode_text_size;
            TextView tvBarcodeTextSize = ViewBindings.findChildViewById(rootView, id);
            if (tvBarcodeTextSize == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_line_width;
            TextView tvLineWidth = ViewBindings.findChildViewById(rootView, id);
            if (tvLineWidth == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_date_format;
            TextView tvDateFormat = ViewBindings.findChildViewById(rootView, id);
            if (tvDateFormat == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_time_format;
            TextView tvTimeFormat = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeFormat == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_code_content;
            TextView tvCodeContent = ViewBindings.findChildViewById(rootView, id);
            if (tvCodeContent == null) {
                break missingId;
            }
            id = R.id.tv_label_edit_code_encoding;
            TextView tvCodeEncoding = ViewBindings.findChildViewById(rootView, id);
            if (tvCodeEncoding == null) {
                break missingId;
            }
            // The EditText checks run after every TextView check, so a root lacking both
            // tv_label_edit_date and et_label_edit_prefix reports tv_label_edit_date.
            id = R.id.et_label_edit_prefix;
            EditText etPrefix = ViewBindings.findChildViewById(rootView, id);
            if (etPrefix == null) {
                break missingId;
            }
            id = R.id.et_label_edit_suffix;
            EditText etSuffix = ViewBindings.findChildViewById(rootView, id);
            if (etSuffix == null) {
                break missingId;
            }
            id = R.id.et_label_edit_starting_value;
            EditText etStartingValue = ViewBindings.findChildViewById(rootView, id);
            if (etStartingValue == null) {
                break missingId;
            }
            id = R.id.et_label_edit_increment_value;
            EditText etIncrementValue = ViewBindings.findChildViewById(rootView, id);
            if (etIncrementValue == null) {
                break missingId;
            }
            id = R.id.switch_label_edit_free_scale;
            SwitchCompat switchFreeScale = ViewBindings.findChildViewById(rootView, id);
            if (switchFreeScale == null) {
                break missingId;
            }
            // The fourteen ImageView lookups close the sequence; iv_label_edit_barcode_size_add is
            // checked last, so its absence is reported only when the other 55 views were all
            // found.
            id = R.id.iv_label_edit_align_left;
            ImageView ivAlignLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivAlignLeft == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_align_horizontal_center;
            ImageView ivAlignHorizontalCenter = ViewBindings.findChildViewById(rootView, id);
            if (ivAlignHorizontalCenter == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_align_right;
            ImageView ivAlignRight = ViewBindings.findChildViewById(rootView, id);
            if (ivAlignRight == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_align_top;
            ImageView ivAlignTop = ViewBindings.findChildViewById(rootView, id);
            if (ivAlignTop == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_align_vertical_center;
            ImageView ivAlignVerticalCenter = ViewBindings.findChildViewById(rootView, id);
            if (ivAlignVerticalCenter == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_align_bottom;
            ImageView ivAlignBottom = ViewBindings.findChildViewById(rootView, id);
            if (ivAlignBottom == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_move_up;
            ImageView ivMoveUp = ViewBindings.findChildViewById(rootView, id);
            if (ivMoveUp == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_move_left;
            ImageView ivMoveLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivMoveLeft == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_move_right;
            ImageView ivMoveRight = ViewBindings.findChildViewById(rootView, id);
            if (ivMoveRight == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_move_down;
            ImageView ivMoveDown = ViewBindings.findChildViewById(rootView, id);
            if (ivMoveDown == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_text_size_minus;
            ImageView ivTextSizeMinus = ViewBindings.findChildViewById(rootView, id);
            if (ivTextSizeMinus == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_text_size_add;
            ImageView ivTextSizeAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivTextSizeAdd == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_barcode_size_minus;
            ImageView ivBarcodeSizeMinus = ViewBindings.findChildViewById(rootView, id);
            if (ivBarcodeSizeMinus == null) {
                break missingId;
            }
            id = R.id.iv_label_edit_barcode_size_add;
            ImageView ivBarcodeSizeAdd = ViewBindings.findChildViewById(rootView, id);
            if (ivBarcodeSizeAdd == null) {
                break missingId;
            }
            // Reached only when all 56 lookups succeeded; the (View) cast cannot fail, so unlike
            // the item bindings this binding accepts a root of any view class.
            return new LabelEditLayoutBinding((View) rootView, rvTypeface, layoutPosition, layoutTextStyle, layoutTextSpacing, layoutImage, layoutCodeContent, layoutBarcodeStyle, layoutShapeStyle, layoutLine, layoutDate, layoutTime, layoutSerialNumber, cbBold, cbUnderline, cbItalic, rgTextGravity, rgBarcodeStyle, rgShapeStyle, rgLineStyle, sbTextSize, sbLineSpacing, sbLetterSpacing, sbClarity, sbBarcodeTextSize, sbLineWidth, tvTextSize, tvLineSpacing, tvLetterSpacing, tvClarity, tvBarcodeTextSize, tvLineWidth, tvDate, tvDateFormat, tvTime, tvTimeFormat, tvCodeContent, tvCodeEncoding, etPrefix, etSuffix, etStartingValue, etIncrementValue, switchFreeScale, ivAlignLeft, ivAlignHorizontalCenter, ivAlignRight, ivAlignTop, ivAlignVerticalCenter, ivAlignBottom, ivMoveUp, ivMoveLeft, ivMoveRight, ivMoveDown, ivTextSizeMinus, ivTextSizeAdd, ivBarcodeSizeMinus, ivBarcodeSizeAdd);
        }
        // getResourceName turns the stored id into its full name in the form package:id/entry, so
        // the message reads "Missing required view with ID: <package>:id/tv_label_edit_time" when
        // that view is the first one absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound instance;
        // nothing here catches the exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
