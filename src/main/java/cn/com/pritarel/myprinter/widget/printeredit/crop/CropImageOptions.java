/*
 * Holds every setting for one crop as public fields with defaults, and flattens them into a Parcel
 * so they can travel in an intent. The Parcel constructor reads back exactly the sequence that
 * writeToParcel writes, so the two must change together, field for field.
 */
package cn.com.pritarel.myprinter.widget.printeredit.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of one crop: the look of the crop window, where and how the result is saved, and the
 * crop window and rotation the image starts with. Travels to the crop screen inside the intent.
 */
public class CropImageOptions implements Parcelable {
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public float initialCropWindowPaddingRatio;
    public boolean showCropOverlay = true;
    public boolean autoZoomEnabled = true;
    public boolean multiTouchEnabled;
    public Uri outputUri;
    public Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
    public int outputQuality = 90;
    public int reqWidth;
    public int reqHeight;
    public CropImageView.RequestSizeOptions reqSizeOptions = CropImageView.RequestSizeOptions.NONE;
    // true: the screen returns at once without cropping
    public boolean skipCrop;
    /**
     * Null means no preset window; writeParcelable and readParcelable carry the null through.
     */
    public Rect initialCropRect;
    // -1 keeps the rotation the image was loaded with
    public int initialRotation = -1;
    public boolean allowRotation = true;
    public boolean allowFlipping = true;
    public boolean allowCounterRotation;
    // step of the rotate buttons
    public int rotateDegrees = 90;

    public CropImageOptions() {
    }

    /**
     * Each read must match the type and position of the matching write below; one mismatch shifts
     * every later value.
     */
    protected CropImageOptions(Parcel in) {
        // Enums are read back by ordinal, so reordering or removing constants changes what an old
        // parcel means, and an ordinal past the end throws ArrayIndexOutOfBoundsException.
        cropShape = CropImageView.CropShape.values()[in.readInt()];
        guidelines = CropImageView.Guidelines.values()[in.readInt()];
        initialCropWindowPaddingRatio = in.readFloat();
        showCropOverlay = in.readByte() != 0;
        autoZoomEnabled = in.readByte() != 0;
        multiTouchEnabled = in.readByte() != 0;
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        // The compress format travels by name instead, so it is unaffected by constant order, but
        // valueOf throws IllegalArgumentException for an unknown name.
        outputFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputQuality = in.readInt();
        reqWidth = in.readInt();
        reqHeight = in.readInt();
        reqSizeOptions = CropImageView.RequestSizeOptions.values()[in.readInt()];
        skipCrop = in.readByte() != 0;
        initialCropRect = in.readParcelable(Rect.class.getClassLoader());
        initialRotation = in.readInt();
        allowRotation = in.readByte() != 0;
        allowFlipping = in.readByte() != 0;
        allowCounterRotation = in.readByte() != 0;
        rotateDegrees = in.readInt();
    }

    /**
     * Booleans go out as one byte each, 1 for true and 0 for false, and are read back as true for
     * any non-zero byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cropShape.ordinal());
        dest.writeInt(guidelines.ordinal());
        dest.writeFloat(initialCropWindowPaddingRatio);
        dest.writeByte((byte) (showCropOverlay ? 1 : 0));
        dest.writeByte((byte) (autoZoomEnabled ? 1 : 0));
        dest.writeByte((byte) (multiTouchEnabled ? 1 : 0));
        dest.writeParcelable(outputUri, flags);
        dest.writeString(outputFormat.name());
        dest.writeInt(outputQuality);
        dest.writeInt(reqWidth);
        dest.writeInt(reqHeight);
        dest.writeInt(reqSizeOptions.ordinal());
        dest.writeByte((byte) (skipCrop ? 1 : 0));
        dest.writeParcelable(initialCropRect, flags);
        dest.writeInt(initialRotation);
        dest.writeByte((byte) (allowRotation ? 1 : 0));
        dest.writeByte((byte) (allowFlipping ? 1 : 0));
        dest.writeByte((byte) (allowCounterRotation ? 1 : 0));
        dest.writeInt(rotateDegrees);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by readParcelable and getParcelable to rebuild the options on the receiving side.
     */
    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
