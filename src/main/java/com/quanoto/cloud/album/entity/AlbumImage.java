package com.quanoto.cloud.album.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One local image: its file path and whether it is checked. Parcelable, so a list of them can be
 * handed to another screen (the receiver then works on copies).
 */
public class AlbumImage implements Parcelable {

    private String path;
    private boolean checked;

    public AlbumImage(String path) {
        this.path = path;
    }

    protected AlbumImage(Parcel in) {
        path = in.readString();
        checked = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumImage> CREATOR = new Creator<AlbumImage>() {
        @Override
        public AlbumImage createFromParcel(Parcel in) {
            return new AlbumImage(in);
        }

        @Override
        public AlbumImage[] newArray(int size) {
            return new AlbumImage[size];
        }
    };
}
