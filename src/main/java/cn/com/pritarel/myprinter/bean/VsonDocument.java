/*
 * Describes one document file (content uri, path, title, added and modified times, size and MIME
 * type) and passes it between Android components as a Parcelable. The two public constructors take
 * the values in different orders, and only the seven-argument one sets contentUri. writeToParcel
 * and the Parcel constructor write and read the seven fields in one fixed order.
 */
package cn.com.pritarel.myprinter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VsonDocument implements Parcelable {

    private String contentUri;

    private String path;

    private String title;

    private long dateAdded;

    private long dateModified;

    private long size;

    private String mimeType;

    /**
     * Here mimeType comes before size, but after it in the seven-argument constructor, and
     * contentUri stays null. The Long arguments unbox into long fields, so a null one throws
     * NullPointerException.
     */
    public VsonDocument(String path, String title, Long dateAdded, Long dateModified, String mimeType, Long size) {
        this.path = path;
        this.title = title;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.mimeType = mimeType;
        this.size = size;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDateModified() {
        return dateModified;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getContentUri() {
        return contentUri;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    /**
     * Renders all seven fields, numbers included, inside single quotes.
     */
    @Override
    public String toString() {
        return "VsonDocument{" +
                "qContentUri='" + contentUri + '\'' +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", dateAdded='" + dateAdded + '\'' +
                ", dateModify='" + dateModified + '\'' +
                ", size='" + size + '\'' +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is contentUri, path, title, dateAdded, dateModified, size, mimeType; the
        // Parcel constructor must read in exactly this order, or values shift into the wrong
        // fields.
        dest.writeString(this.contentUri);
        dest.writeString(this.path);
        dest.writeString(this.title);
        dest.writeLong(this.dateAdded);
        dest.writeLong(this.dateModified);
        dest.writeLong(this.size);
        dest.writeString(this.mimeType);
    }

    /**
     * Sets every field, including contentUri, under the same null-unboxing rule as the
     * six-argument constructor.
     */
    public VsonDocument(String contentUri, String path, String title, Long dateAdded, Long dateModified, Long size, String mimeType) {
        this.contentUri = contentUri;
        this.path = path;
        this.title = title;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
        this.size = size;
        this.mimeType = mimeType;
    }

    protected VsonDocument(Parcel in) {
        this.contentUri = in.readString();
        this.path = in.readString();
        this.title = in.readString();
        this.dateAdded = in.readLong();
        this.dateModified = in.readLong();
        this.size = in.readLong();
        this.mimeType = in.readString();
    }

    /**
     * Lets Android rebuild instances and arrays from a parcel through the protected constructor.
     */
    public static final Creator<VsonDocument> CREATOR = new Creator<VsonDocument>() {
        @Override
        public VsonDocument createFromParcel(Parcel source) {
            return new VsonDocument(source);
        }

        @Override
        public VsonDocument[] newArray(int size) {
            return new VsonDocument[size];
        }
    };
}
