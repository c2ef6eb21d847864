/*
 * A named sound entry with an on/off flag that can be passed as a Parcel.
 */
package com.pelsalio.fxcamera.activity.vo.sounds;

import android.os.Parcel;
import android.os.Parcelable;

public class SoundsItemVo implements Parcelable {
    public String name;
    public boolean enabled;

    public SoundsItemVo(Parcel in) {
        name = in.readString();
        // The flag is stored as a byte, and any nonzero byte reads back as true.
        enabled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // true is written as 1 and false as 0, which the constructor's nonzero test turns back
        // into the flag.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SoundsItemVo> CREATOR = new Creator() {
        @Override
        public SoundsItemVo createFromParcel(Parcel source) {
            return new SoundsItemVo(source);
        }

        @Override
        public SoundsItemVo[] newArray(int size) {
            return new SoundsItemVo[size];
        }
    };
}
