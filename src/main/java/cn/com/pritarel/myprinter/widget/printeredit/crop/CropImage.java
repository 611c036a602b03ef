/*
 * Builds the intent that opens a crop activity for one source image, and unpacks the result that
 * activity returns. ActivityBuilder collects CropImageOptions through chained setters. start then
 * packs the source Uri and the options into one Bundle extra and starts the given class for a
 * result. Afterwards getActivityResult reads an ActivityResult, a parcelable CropResult that also
 * holds the crop's geometry, from the returned intent.
 */
package cn.com.pritarel.myprinter.widget.printeredit.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Starts the crop screen for one image and reads its result back.
 */
public final class CropImage {
    /**
     * start always uses this code, so onActivityResult should check it before calling
     * getActivityResult.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    private CropImage() {
    }

    /**
     * Every call starts from fresh default CropImageOptions, so settings never carry over from an
     * earlier crop.
     */
    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /**
     * The result the crop screen returned in onActivityResult, or null.
     */
    public static ActivityResult getActivityResult(Intent data) {
        // Null comes back both for a null intent and for one without this extra, so callers must
        // test for it; the extra is rebuilt through ActivityResult.CREATOR.
        return data == null ? null : data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private final CropImageOptions options = new CropImageOptions();

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            options.cropShape = cropShape;
            return this;
        }

        public ActivityBuilder setRotateDegrees(int degrees) {
            options.rotateDegrees = degrees;
            return this;
        }

        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            options.initialCropWindowPaddingRatio = ratio;
            return this;
        }

        /**
         * Opens cls for a result under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
         */
        public void start(Activity activity, Class<?> cls) {
            // Source and options travel nested in one Bundle under a single intent key, so the
            // opened activity has to read that Bundle first; both values are Parcelable, which is
            // what lets them pass.
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            Intent intent = new Intent(activity, cls);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * What the crop screen hands back: the saved file (getUri), an error, and the crop it made.
     */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {
        private final Uri originalUri;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final int rotation;
        private final Rect wholeImageRect;

        public ActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                              int rotation, Rect wholeImageRect, int sampleSize) {
            super(uri, error, sampleSize);
            this.originalUri = originalUri;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
        }

        /**
         * Reads the fields in the very order writeToParcel writes them; changing the order on one
         * side alone makes every later field misread.
         */
        private ActivityResult(Parcel in) {
            this(in.readParcelable(Uri.class.getClassLoader()), in.readParcelable(Uri.class.getClassLoader()),
                    (Exception) in.readSerializable(), in.createFloatArray(), in.readParcelable(Rect.class.getClassLoader()),
                    in.readInt(), in.readParcelable(Rect.class.getClassLoader()), in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
            dest.writeFloatArray(cropPoints);
            dest.writeParcelable(cropRect, flags);
            dest.writeInt(rotation);
            dest.writeParcelable(wholeImageRect, flags);
            dest.writeInt(getSampleSize());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable lookup finds this field by name, so getParcelableExtra in getActivityResult
         * depends on it.
         */
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
