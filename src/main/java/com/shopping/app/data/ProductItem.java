/*
 * A product entry holding image address, title, subtitle, price, link and a badge flag, which
 * ProductAdapter reads to fill its rows. It is a Parcelable that writes and reads its five strings
 * in one fixed order, and two entries are equal when their titles match.
 */
package com.shopping.app.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductItem implements Parcelable {

    private String imageUrl;
    private String title;
    private String subtitle;
    private String price;
    private String link;
    private Boolean rocket;

    /**
     * Fields are read in the order writeToParcel writes them: image, title, subtitle, price, link.
     */
    public ProductItem(Parcel parcel) {

        this.imageUrl = parcel.readString();
        this.title    = parcel.readString();
        this.subtitle = parcel.readString();
        this.price    = parcel.readString();
        this.link     = parcel.readString();
    }

    /**
     * Returns the boxed flag, which ProductAdapter uses to show or clear the badge.
     */
    public Boolean isRocket() {
        return rocket;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }


    @Override
    public boolean equals(Object obj) {

        ProductItem true_obj = (ProductItem) obj;

        // Only the title is compared, so entries with the same title but different price or link
        // count as equal.
        return (title.equals(true_obj.title));
    }


    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(imageUrl);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(price);
        parcel.writeString(link);
    }

    /**
     * Sets all six fields, including the badge flag, exactly as given.
     */
    public ProductItem(String imageUrl, String title, String subtitle,
                       String price, String link, Boolean rocket) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.link = link;
        this.rocket = rocket;
    }


    public static final Parcelable.Creator<ProductItem> CREATOR = new Parcelable.Creator<ProductItem>() {

        @Override
        public ProductItem createFromParcel(Parcel in) {
            return new ProductItem(in);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };
}
