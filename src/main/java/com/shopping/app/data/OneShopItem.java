/*
 * Wraps one string as a Parcelable, and two items are equal when their strings are equal.
 */
package com.shopping.app.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OneShopItem implements Parcelable {

    private String value;

    /**
     * Reads back the single string written by writeToParcel.
     */
    public OneShopItem(Parcel parcel) {

        value = parcel.readString();
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {

        // The argument is cast without a type check, then compared by value only.
        OneShopItem true_obj = (OneShopItem) obj;

        return (value.equals(true_obj.value));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(value);
    }

    public OneShopItem(String value) {
        this.value = value;
    }

    /**
     * Android uses this static CREATOR to rebuild items from a Parcel.
     */
    public static final Parcelable.Creator<OneShopItem> CREATOR = new Parcelable.Creator<OneShopItem>() {

        @Override
        public OneShopItem createFromParcel(Parcel in) {
            return new OneShopItem(in);
        }

        @Override
        public OneShopItem[] newArray(int size) {
            return new OneShopItem[size];
        }
    };
}
