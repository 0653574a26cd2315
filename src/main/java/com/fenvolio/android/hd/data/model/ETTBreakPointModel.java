/*
 * Holds a named break point paired with a whole number of seconds, and lets Android pass it
 * between components as a Parcel. CREATOR rebuilds an instance from a Parcel filled by
 * writeToParcel.
 */
package com.fenvolio.android.hd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ETTBreakPointModel implements Parcelable {

    private String breakPointName;
    private int breakPointSecond;

    public static final Creator<ETTBreakPointModel> CREATOR = new Creator<ETTBreakPointModel>() {
        @Override
        public ETTBreakPointModel createFromParcel(Parcel source) {
            // Rebuilds the object through the no-argument constructor and the setters, so the
            // reads must stay in writeToParcel's order: a string, then an int.
            ETTBreakPointModel model = new ETTBreakPointModel();
            model.setBreakPointName(source.readString());
            model.setBreakPointSecond(source.readInt());
            return model;
        }

        @Override
        public ETTBreakPointModel[] newArray(int size) {
            return new ETTBreakPointModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name first, then the second; CREATOR reads them back in this same order.
        dest.writeString(getBreakPointName());
        dest.writeInt(getBreakPointSecond());
    }

    public String getBreakPointName() {
        return breakPointName;
    }

    public void setBreakPointName(String breakPointName) {
        this.breakPointName = breakPointName;
    }

    public int getBreakPointSecond() {
        return breakPointSecond;
    }

    public void setBreakPointSecond(int breakPointSecond) {
        this.breakPointSecond = breakPointSecond;
    }
}
