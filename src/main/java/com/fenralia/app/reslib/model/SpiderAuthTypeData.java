package com.fenralia.app.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The kinds of community author account one can apply for: a person, or one of the organisation kinds. */
public class SpiderAuthTypeData {
    private boolean state;
    public Data data;

    public boolean isState() { return state; }

    public static class Data {
        public Person person;
        public ArrayList<Bus> business;
    }

    /** One kind of author account: its id and its name. */
    public static class Person implements Parcelable {
        public String authorTypeId, authorTypeName;

        public Person() {
        }

        protected Person(Parcel in) {
            authorTypeId = in.readString();
            authorTypeName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(authorTypeId);
            dest.writeString(authorTypeName);
        }

        @Override
        public int describeContents() { return 0; }

        public static final Creator<Person> CREATOR = new Creator<Person>() {
            public Person createFromParcel(Parcel in) { return new Person(in); }

            public Person[] newArray(int size) { return new Person[size]; }
        };
    }

    /** An organisation kind of author account. */
    public static class Bus extends Person {
        public Bus() {
        }

        protected Bus(Parcel in) {
            super(in);
        }

        public static final Creator<Bus> CREATOR = new Creator<Bus>() {
            public Bus createFromParcel(Parcel in) { return new Bus(in); }

            public Bus[] newArray(int size) { return new Bus[size]; }
        };
    }
}
