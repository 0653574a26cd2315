package com.fenvolio.android.hd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ETTBreakPointModel implements Parcelable {

    private String breakPointName;
    private int breakPointSecond;

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name first, then the second; any reader must read a String and then an int in
        // this same order.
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
