/*
 * Holds one album folder (a name, a directory and the ImageInfo entries in it) and passes it
 * between Android components as a Parcelable. The parcel carries no field tags, so writeToParcel
 * and the Parcel constructor must keep one order: name, then image list, then directory. equals
 * and hashCode use the same three fields, so two folders match only when name, directory and every
 * image compare equal.
 */
package cn.com.pritarel.myprinter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;

public class AlbumFolderInfo implements Parcelable {
    private String name;
    private ArrayList<ImageInfo> imageList;
    private File directory;

    public AlbumFolderInfo() {
    }

    public String getName() {
        return name;
    }

    public File getDirectory() {
        return directory;
    }

    public ArrayList<ImageInfo> getImageList() {
        return imageList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlbumFolderInfo that = (AlbumFolderInfo) o;

        // Each field is compared null-aware: two nulls match and one null does not, while list
        // equality goes element by element through ImageInfo.equals.
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null) return false;
        if (getImageList() != null ? !getImageList().equals(that.getImageList()) : that.getImageList() != null)
            return false;
        return getDirectory() != null ? getDirectory().equals(that.getDirectory()) : that.getDirectory() == null;

    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirectory(File directory) {
        this.directory = directory;
    }

    public void setImageList(ArrayList<ImageInfo> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getImageList() != null ? getImageList().hashCode() : 0);
        result = 31 * result + (getDirectory() != null ? getDirectory().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The list is written with ImageInfo's own writeToParcel, so only what ImageInfo parcels
        // survives the round trip.
        dest.writeTypedList(this.imageList);
        dest.writeSerializable(this.directory);
    }

    protected AlbumFolderInfo(Parcel in) {
        this.name = in.readString();
        this.imageList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.directory = (File) in.readSerializable();
    }

    /**
     * Leaves directory null, so such a folder parcels a null File and equals another only if that
     * one's directory is also null.
     */
    public AlbumFolderInfo(String name, ArrayList<ImageInfo> imageList) {
        this.name = name;
        this.imageList = imageList;
    }

    public static final Creator<AlbumFolderInfo> CREATOR = new Creator<AlbumFolderInfo>() {
        @Override
        public AlbumFolderInfo createFromParcel(Parcel source) {
            return new AlbumFolderInfo(source);
        }

        @Override
        public AlbumFolderInfo[] newArray(int size) {
            return new AlbumFolderInfo[size];
        }
    };
}
