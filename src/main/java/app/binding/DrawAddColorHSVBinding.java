/*
 * Holds the twenty required views of the activity_draw_add_color_hsv layout under a FrameLayout
 * root. These are a ColorPicker, two plain Views, a RadioGroup, and three LinearLayout panels. The
 * first two panels each hold three SeekBar and TextView pairs, and the third holds a RecyclerView.
 * inflate creates the layout and passes its root to bind. bind looks up every view before the
 * constructor runs and throws a NullPointerException naming the first id not found. The binding
 * sets no listeners, values or visibility; it only exposes the references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.com.pritarel.myprinter.R;
import cn.com.pritarel.myprinter.widget.colorpicker.ColorPicker;

/**
 * Binding for activity_draw_add_color_hsv: the colour picker of the drawing screens and the
 * label editor.
 */
public final class DrawAddColorHSVBinding implements ViewBinding {
    /**
     * Exposed through getRoot; bind casts the layout root to FrameLayout.
     */
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final ColorPicker colorPicker;

    /**
     * Typed as plain View, so any widget with this id passes the lookup.
     */
    @NonNull
    public final View oldColorView;

    /**
     * Also a plain View, so its lookup cannot fail on type, only on absence.
     */
    @NonNull
    public final View newColorView;

    @NonNull
    public final RadioGroup modeRadioGroup;

    /**
     * Panel holding the red, green and blue SeekBar and TextView pairs that follow.
     */
    @NonNull
    public final LinearLayout rgbPanel;

    @NonNull
    public final SeekBar redBar;

    @NonNull
    public final TextView redText;

    @NonNull
    public final SeekBar greenBar;

    @NonNull
    public final TextView greenText;

    @NonNull
    public final SeekBar blueBar;

    @NonNull
    public final TextView blueText;

    /**
     * Panel holding the hue, saturation and value bars with their texts.
     */
    @NonNull
    public final LinearLayout hsbPanel;

    @NonNull
    public final SeekBar hueBar;

    @NonNull
    public final TextView hueText;

    @NonNull
    public final SeekBar saturationBar;

    @NonNull
    public final TextView saturationText;

    /**
     * Bound to draw_add_color_value_bar.
     */
    @NonNull
    public final SeekBar valueBar;

    /**
     * Bound to draw_add_color_brightness_text and listed right after valueBar.
     */
    @NonNull
    public final TextView brightnessText;

    /**
     * Panel holding colorRecyclerView.
     */
    @NonNull
    public final LinearLayout normalPanel;

    /**
     * Bound to draw_add_color_palette.
     */
    @NonNull
    public final RecyclerView colorRecyclerView;

    /**
     * Takes the root plus the twenty views in bind's lookup order. Only bind calls it, after all
     * twenty are confirmed non-null.
     */
    private DrawAddColorHSVBinding(@NonNull FrameLayout root,
            @NonNull ColorPicker colorPicker,
            @NonNull View oldColorView,
            @NonNull View newColorView,
            @NonNull RadioGroup modeRadioGroup,
            @NonNull LinearLayout rgbPanel,
            @NonNull SeekBar redBar,
            @NonNull TextView redText,
            @NonNull SeekBar greenBar,
            @NonNull TextView greenText,
            @NonNull SeekBar blueBar,
            @NonNull TextView blueText,
            @NonNull LinearLayout hsbPanel,
            @NonNull SeekBar hueBar,
            @NonNull TextView hueText,
            @NonNull SeekBar saturationBar,
            @NonNull TextView saturationText,
            @NonNull SeekBar valueBar,
            @NonNull TextView brightnessText,
            @NonNull LinearLayout normalPanel,
            @NonNull RecyclerView colorRecyclerView) {
        this.root = root;
        this.colorPicker = colorPicker;
        this.oldColorView = oldColorView;
        this.newColorView = newColorView;
        this.modeRadioGroup = modeRadioGroup;
        this.rgbPanel = rgbPanel;
        this.redBar = redBar;
        this.redText = redText;
        this.greenBar = greenBar;
        this.greenText = greenText;
        this.blueBar = blueBar;
        this.blueText = blueText;
        this.hsbPanel = hsbPanel;
        this.hueBar = hueBar;
        this.hueText = hueText;
        this.saturationBar = saturationBar;
        this.saturationText = saturationText;
        this.valueBar = valueBar;
        this.brightnessText = brightnessText;
        this.normalPanel = normalPanel;
        this.colorRecyclerView = colorRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DrawAddColorHSVBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawAddColorHSVBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so bind receives the FrameLayout root rather than the parent.
        // Attaching happens below through addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_draw_add_color_hsv, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawAddColorHSVBinding bind(@NonNull View root) {
        int id;
        // Twenty lookups each break to the throw on null, in field order: picker, old, new, mode,
        // RGB panel and its six views, HSB panel and its six views, normal panel, palette. If,
        // say, both draw_add_color_hue_text and draw_add_color_palette are absent, only the hue
        // text is reported, because it comes first.
        missingId: {
            id = R.id.draw_add_color_picker;
            // The generic return is cast at this assignment. A view of the wrong type under this
            // id throws ClassCastException here, before any null check.
            ColorPicker colorPicker = ViewBindings.findChildViewById(root, id);
            if (colorPicker == null) {
                break missingId;
            }

            id = R.id.draw_add_color_old;
            // No cast is needed here because the target type is View.
            View oldColorView = ViewBindings.findChildViewById(root, id);
            if (oldColorView == null) {
                break missingId;
            }

            id = R.id.draw_add_color_new;
            View newColorView = ViewBindings.findChildViewById(root, id);
            if (newColorView == null) {
                break missingId;
            }

            id = R.id.draw_add_color_mode;
            RadioGroup modeRadioGroup = ViewBindings.findChildViewById(root, id);
            if (modeRadioGroup == null) {
                break missingId;
            }

            id = R.id.draw_add_color_rgb_panel;
            LinearLayout rgbPanel = ViewBindings.findChildViewById(root, id);
            if (rgbPanel == null) {
                break missingId;
            }

            id = R.id.draw_add_color_red_bar;
            SeekBar redBar = ViewBindings.findChildViewById(root, id);
            if (redBar == null) {
                break missingId;
            }

            id = R.id.draw_add_color_red_text;
            TextView redText = ViewBindings.findChildViewById(root, id);
            if (redText == null) {
                break missingId;
            }

            id = R.id.draw_add_color_green_bar;
            SeekBar greenBar = ViewBindings.findChildViewById(root, id);
            if (greenBar == null) {
                break missingId;
            }

            id = R.id.draw_add_color_green_text;
            TextView greenText = ViewBindings.findChildViewById(root, id);
            if (greenText == null) {
                break missingId;
            }

            id = R.id.draw_add_color_blue_bar;
            SeekBar blueBar = ViewBindings.findChildViewById(root, id);
            if (blueBar == null) {
                break missingId;
            }

            id = R.id.draw_add_color_blue_text;
            TextView blueText = ViewBindings.findChildViewById(root, id);
            if (blueText == null) {
                break missingId;
            }

            id = R.id.draw_add_color_hsb_panel;
            LinearLayout hsbPanel = ViewBindings.findChildViewById(root, id);
            if (hsbPanel == null) {
                break missingId;
            }

            id = R.id.draw_add_color_hue_bar;
            SeekBar hueBar = ViewBindings.findChildViewById(root, id);
            if (hueBar == null) {
                break missingId;
            }

            id = R.id.draw_add_color_hue_text;
            TextView hueText = ViewBindings.findChildViewById(root, id);
            if (hueText == null) {
                break missingId;
            }

            id = R.id.draw_add_color_saturation_bar;
            SeekBar saturationBar = ViewBindings.findChildViewById(root, id);
            if (saturationBar == null) {
                break missingId;
            }

            id = R.id.draw_add_color_saturation_text;
            TextView saturationText = ViewBindings.findChildViewById(root, id);
            if (saturationText == null) {
                break missingId;
            }

            id = R.id.draw_add_color_value_bar;
            // Like the other typed lookups, a non-SeekBar view under this id fails with
            // ClassCastException rather than a break.
            SeekBar valueBar = ViewBindings.findChildViewById(root, id);
            if (valueBar == null) {
                break missingId;
            }

            id = R.id.draw_add_color_brightness_text;
            TextView brightnessText = ViewBindings.findChildViewById(root, id);
            if (brightnessText == null) {
                break missingId;
            }

            id = R.id.draw_add_color_normal_panel;
            LinearLayout normalPanel = ViewBindings.findChildViewById(root, id);
            if (normalPanel == null) {
                break missingId;
            }

            id = R.id.draw_add_color_palette;
            RecyclerView colorRecyclerView = ViewBindings.findChildViewById(root, id);
            if (colorRecyclerView == null) {
                break missingId;
            }

            // Reached only when all twenty lookups succeeded. The cast throws ClassCastException
            // if the root is not a FrameLayout.
            return new DrawAddColorHSVBinding((FrameLayout) root, colorPicker, oldColorView,
                    newColorView, modeRadioGroup, rgbPanel, redBar, redText, greenBar, greenText,
                    blueBar, blueText, hsbPanel, hueBar, hueText, saturationBar, saturationText,
                    valueBar, brightnessText, normalPanel, colorRecyclerView);
        }
        // id still holds the failing lookup's resource, so the message names that view.
        // getResourceName throws Resources.NotFoundException if the id is unknown.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
