package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for uCrop (com.yalantis:ucrop; Central has only support-library builds): starts
 * UCropActivity, which crops the source image and writes it to the destination.
 */
public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";

    private final Bundle cropOptionsBundle = new Bundle();

    private UCrop(Uri source, Uri destination) {
        cropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
        cropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /** Without it the crop keeps the source's own ratio. */
    public UCrop withAspectRatio(float x, float y) {
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
        cropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropOptionsBundle.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class).putExtras(cropOptionsBundle);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** How the crop screen looks and behaves. */
    public static class Options {

        static final String TOOLBAR_TITLE = "com.yalantis.ucrop.ToolbarTitle";
        static final String TOOLBAR_COLOR = "com.yalantis.ucrop.ToolbarColor";
        static final String TOOLBAR_WIDGET_COLOR = "com.yalantis.ucrop.ToolbarWidgetColor";
        static final String DIMMED_LAYER_COLOR = "com.yalantis.ucrop.DimmedLayerColor";
        static final String SHOW_CROP_FRAME = "com.yalantis.ucrop.ShowCropFrame";
        static final String CROP_FRAME_COLOR = "com.yalantis.ucrop.CropFrameColor";
        static final String CROP_FRAME_STROKE_WIDTH = "com.yalantis.ucrop.CropFrameStrokeWidth";
        static final String SHOW_CROP_GRID = "com.yalantis.ucrop.ShowCropGrid";
        static final String CROP_GRID_COLOR = "com.yalantis.ucrop.CropGridColor";
        static final String CROP_GRID_STROKE_WIDTH = "com.yalantis.ucrop.CropGridStrokeWidth";
        static final String MAX_SCALE_MULTIPLIER = "com.yalantis.ucrop.MaxScaleMultiplier";
        static final String ALLOWED_GESTURES = "com.yalantis.ucrop.AllowedGestures";

        private final Bundle optionBundle = new Bundle();

        public Bundle getOptionBundle() {
            return optionBundle;
        }

        public void setToolbarTitle(String text) {
            optionBundle.putString(TOOLBAR_TITLE, text);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(TOOLBAR_COLOR, color);
        }

        /** Colour of the toolbar's title and buttons. */
        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt(TOOLBAR_WIDGET_COLOR, color);
        }

        /** Colour laid over the image outside the crop frame. */
        public void setDimmedLayerColor(int color) {
            optionBundle.putInt(DIMMED_LAYER_COLOR, color);
        }

        public void setShowCropFrame(boolean show) {
            optionBundle.putBoolean(SHOW_CROP_FRAME, show);
        }

        public void setCropFrameColor(int color) {
            optionBundle.putInt(CROP_FRAME_COLOR, color);
        }

        /** In pixels. */
        public void setCropFrameStrokeWidth(int width) {
            optionBundle.putInt(CROP_FRAME_STROKE_WIDTH, width);
        }

        public void setShowCropGrid(boolean show) {
            optionBundle.putBoolean(SHOW_CROP_GRID, show);
        }

        public void setCropGridColor(int color) {
            optionBundle.putInt(CROP_GRID_COLOR, color);
        }

        /** In pixels. */
        public void setCropGridStrokeWidth(int width) {
            optionBundle.putInt(CROP_GRID_STROKE_WIDTH, width);
        }

        /** How far the image can be zoomed in, as a multiple of the size that fills the frame. */
        public void setMaxScaleMultiplier(float multiplier) {
            optionBundle.putFloat(MAX_SCALE_MULTIPLIER, multiplier);
        }

        /**
         * Gestures of the scale, rotate and ratio tabs (0 none, 1 scale, 2 rotate, 3 both). The
         * small crop screen has one view, which takes the scale tab's; it does not rotate.
         */
        public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
            optionBundle.putIntArray(ALLOWED_GESTURES, new int[]{tabScale, tabRotate, tabAspectRatio});
        }

        /** The small crop screen has no bottom controls to hide. */
        public void setHideBottomControls(boolean hide) {
        }
    }
}
