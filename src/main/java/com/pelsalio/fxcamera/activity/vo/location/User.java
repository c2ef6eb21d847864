/*
 * A user record of email, id, name and an avatar number that can travel between Android components
 * inside a Parcel.
 */
package com.pelsalio.fxcamera.activity.vo.location;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    public String email;
    public String userId;
    public String username;

    public int avatar;

    public User() {
    }


    /**
     * Android rebuilds User objects through this creator, which hands the parcel to the Parcel
     * constructor.
     */
    public static final Creator<User> CREATOR = new Creator() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public String toString() {
        // The userId field is printed under the label user_id.
        return "User{" +
                "email='" + email + '\'' +
                ", user_id='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order email, userId, username, avatar, and the Parcel
        // constructor must read them back in that order.
        dest.writeString(this.email);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeInt(this.avatar);
    }

    /**
     * The reads mirror writeToParcel field by field, so any change there must be made here as
     * well.
     */
    public User(Parcel in) {
        this.email = in.readString();
        this.userId = in.readString();
        this.username = in.readString();
        this.avatar = in.readInt();
    }
}
