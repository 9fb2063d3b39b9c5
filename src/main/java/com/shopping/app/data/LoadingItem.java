/*
 * A Parcelable entry holding three strings, all set empty when built from a value, and compared by
 * id only.
 */
package com.shopping.app.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadingItem implements Parcelable {

    private String id;
    private String name;
    private String note;

    /**
     * The argument is not stored, so every item built this way has empty fields and equals any
     * other.
     */
    public LoadingItem(String value) {

        this.id = "";
        this.name = "";
        this.note = "";
    }

    /**
     * Strings are read in the same order writeToParcel writes them; a different order would swap
     * fields.
     */
    public LoadingItem(Parcel parcel) {

        this.id = parcel.readString();
        this.name = parcel.readString();
        this.note = parcel.readString();
    }

    @Override
    public boolean equals(Object obj) {

        LoadingItem true_obj = (LoadingItem) obj;

        return (id.equals(true_obj.id));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(note);
    }


    /**
     * Android uses this static CREATOR to rebuild items from a Parcel.
     */
    public static final Parcelable.Creator<LoadingItem> CREATOR = new Parcelable.Creator<LoadingItem>() {

        @Override
        public LoadingItem createFromParcel(Parcel in) {
            return new LoadingItem(in);
        }

        @Override
        public LoadingItem[] newArray(int size) {
            return new LoadingItem[size];
        }
    };
}
