/*
 * Holds one styled image result made of a log id, an image string and a result string. It
 * implements both Parcelable and Serializable, so it can travel as a parcel or as a serialized
 * object.
 */
package com.pelsalio.fxcamera.activity.vo.selfieLab;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ResultImageStyleVo implements Parcelable,Serializable {
    public String log_id;
    public String image;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String result;


    /**
     * Sets only result; log_id and image stay null until their setters are called.
     */
    public ResultImageStyleVo(String result) {
        this.result = result;
    }

    public String getImage() {
        return image;
    }

    public String getLog_id() {
        return log_id;
    }


    public void setImage(String image) {
        this.image = image;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }


    /**
     * The creator routes parcels to the Parcel constructor, which restores all three string
     * fields.
     */
    public static final Creator<ResultImageStyleVo> CREATOR = new Creator() {
        @Override
        public ResultImageStyleVo createFromParcel(Parcel source) {
            return new ResultImageStyleVo(source);
        }

        @Override
        public ResultImageStyleVo[] newArray(int size) {
            return new ResultImageStyleVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is log_id, then image, then result; the Parcel constructor reads them in
        // that same order, and a mismatch would shift values into the wrong fields.
        dest.writeString(this.log_id);
        dest.writeString(this.image);
        dest.writeString(this.result);
    }

    /**
     * Reads must follow writeToParcel's order exactly.
     */
    public ResultImageStyleVo(Parcel in) {
        this.log_id = in.readString();
        this.image = in.readString();
        this.result = in.readString();
    }
}
