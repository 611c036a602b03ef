/*
 * Describes one image: a local File, a url, a selection flag and display data such as caption,
 * label, category, index, timestamp and checksum. The constructors fill url either from the file's
 * absolute path or by putting a fixed base address before a path. toString turns an entry into a
 * small JSON object of url and category. Only file, caption and selection cross a parcel.
 */
package cn.com.pritarel.myprinter.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageInfo implements Parcelable{
	private static final long serialVersionUID = -3753345306395582567L;

	private String caption = "", url;
	private File file;
	private String label;//标签
    private int category=1;
	private boolean selected = false;
	private String checksum;
	private long timestamp;

	private int index;
	// Pick order in the album ("1", "2", ...) and the file size as shown; neither crosses a parcel.
	private String number;
	private String size;

	/**
	 * Returns null for a null list and an empty list for an empty one; each entry gets its file
	 * and selected false, with url left null until toString fills it.
	 */
	public static ArrayList<ImageInfo> createFromFiles(List<File> files){
		if(files != null){
			ArrayList<ImageInfo> images = new ArrayList<>();
			for (File file : files) {
				ImageInfo image = new ImageInfo();
				image.file = file;
				image.selected = false;
				images.add(image);
			}
			return images;
		}else{
			return null;
		}
	}

	public String getCaption() {
		return caption;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		// Equality rests only on file and selection, and url, caption and category are ignored, so
		// two entries for the same file differ when only one is selected.
		ImageInfo imageInfo = (ImageInfo) o;

		// A null file equals only another null file.
		return isSelected() == imageInfo.isSelected() && (getFile() == null ? imageInfo.getFile() == null : getFile().equals(imageInfo.getFile()));

	}

	public File getFile() {
		return file;
	}

	public String getLabel() {
		return label;
	}

	public int getCategory() {
		return category;
	}

	@Override
	public int hashCode() {
		// Same rule as equals: a null file hashes as 0.
		int result = getFile() != null ? getFile().hashCode() : 0;
		result = 31 * result + (isSelected() ? 1 : 0);
		return result;
	}

	public String getUrl() {
		return url;
	}



	public long getTimestamp() {
		return timestamp;
	}

	public String getChecksum() {
		return checksum;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCategory(int category) {
		this.category = category;
	}

    /**
     * Stores the fixed base address followed by url, so "a.jpg" becomes the base plus "a.jpg"; a
     * null argument makes concat throw.
     */
    public void setUrl(String url) {
        this.url = "http://img.example/".concat(url);
    }

    public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public ImageInfo() {

	}

	/**
	 * file must be non-null, since its absolute path becomes the url.
	 */
	public ImageInfo(File file, boolean selected) {
		super();
		this.file = file;
		this.selected = selected;

		this.url = file.getAbsolutePath();
	}

	public ImageInfo(File file, boolean selected, int index, long timestamp, String checksum) {
		super();

		this.file = file;
		this.selected = selected;
		this.index = index;
		this.timestamp = timestamp;
		this.checksum = checksum;

		this.url = file.getAbsolutePath();
	}

	/**
	 * No file is set, and the url is the fixed base address plus path, the same rule setUrl
	 * applies.
	 */
	public ImageInfo(String path, int category,String label) {
		super();
		this.url ="http://img.example/".concat(path);
		this.category = category;
		this.label = label;
	}

    @Override
    public String toString() {
	// Fills url lazily and keeps it, so a file /sdcard/a.jpg with category 1 yields
	// {"imgUrl":"/sdcard/a.jpg","imgCategory":1}; with no file, url becomes "".
	if(TextUtils.isEmpty(url)) {
		if (file != null)
            url = file.getAbsolutePath();
		else
			url = "";
	}
        return "{".concat("\"imgUrl\":\"").concat(url)
                .concat("\",\"imgCategory\":").concat(String.valueOf(category)).concat("}");
    }

	/**
	 * Takes url as given, with no base prefix, and leaves category at its default of 1.
	 */
	public ImageInfo(File file, String url, boolean selected) {
		super();
		this.file = file;
		this.url = url;
		this.selected = selected;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the Parcel constructor's order: file, caption, then selected as one byte;
		// url, category and the other fields come back at their defaults.
		dest.writeSerializable(this.file);
		dest.writeString(this.caption);
		dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
	}

	protected ImageInfo(Parcel in) {
		this.file = (File) in.readSerializable();
		this.caption = in.readString();
		this.selected = in.readByte() != 0;
	}

	public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
		@Override
		public ImageInfo createFromParcel(Parcel source) {
			return new ImageInfo(source);
		}

		@Override
		public ImageInfo[] newArray(int size) {
			return new ImageInfo[size];
		}
	};
}
