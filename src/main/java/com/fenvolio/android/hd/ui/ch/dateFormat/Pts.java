/*
 * Pairs a text description with a float point value. It is Serializable so that the Pts list
 * inside PublicResources can go through Java serialization.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.io.Serializable;

public class Pts implements Serializable{

    String des;

    float point;

    public String getDes() {
        return des;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
