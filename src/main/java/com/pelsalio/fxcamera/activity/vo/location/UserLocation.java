/*
 * Pairs a User with a timestamp and parcels the pair, nesting the User as its own Parcelable.
 */
package com.pelsalio.fxcamera.activity.vo.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class UserLocation implements Parcelable {

    public User user;
    public Date timestamp;

    public UserLocation() {
    }

    @Override
    public String toString() {
        return "UserLocation{" +
                "user=" + user +
                ", geo_point=" + null +
                ", timestamp=" + timestamp +
                '}';
    }

    public static final Creator<UserLocation> CREATOR = new Creator() {
        @Override
        public UserLocation createFromParcel(Parcel source) {
            return new UserLocation(source);
        }

        @Override
        public UserLocation[] newArray(int size) {
            return new UserLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only user is written, so an instance rebuilt from a parcel has a null timestamp.
        dest.writeParcelable(this.user, flags);
    }

    public UserLocation(Parcel in) {
        // The class loader of User is passed so the nested parcelable can be instantiated on read.
        this.user = in.readParcelable(User.class.getClassLoader());
    }
}
