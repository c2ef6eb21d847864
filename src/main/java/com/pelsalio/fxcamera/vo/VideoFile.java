/*
 * Carries one video path through Parcels. writeToParcel writes path as a single string and the
 * Parcel constructor reads it back in the same order. CREATOR rebuilds single instances and arrays
 * for the framework.
 */
package com.pelsalio.fxcamera.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video picked from the device.
 */
public class VideoFile implements Parcelable {
    public String path;

    public VideoFile(String path) {
        this.path = path;
    }

    public VideoFile(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<VideoFile> CREATOR = new Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel in) {
            return new VideoFile(in);
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
