/*
 * Holds a place as seven strings and passes it through a Parcel. writeToParcel and CREATOR have to
 * keep the same field order.
 */
package com.talberio.repository.model.manuscript;

import android.os.Parcel;
import android.os.Parcelable;

/** Where the news happened: the address, its country/province/city/county and position. */
public class Address implements Parcelable {
    public String address, country, province, county, city, latitude, longitude;

    /**
     * The no-argument form is what createFromParcel fills in field by field.
     */
    public Address() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is address, country, province, county, city, latitude, longitude, with county
        // before city. Reading in any other order shifts values into the wrong fields. Coordinates
        // stay strings, and nulls are written as null strings.
        for (String s : new String[]{address, country, province, county, city, latitude, longitude}) dest.writeString(s);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            Address a = new Address();
            a.address = in.readString();
            a.country = in.readString();
            a.province = in.readString();
            a.county = in.readString();
            a.city = in.readString();
            a.latitude = in.readString();
            a.longitude = in.readString();
            return a;
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
