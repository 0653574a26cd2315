/*
 * Describes one resource entry: icon, int id, name, URL and a list of Pts scores. It is
 * Serializable, and so is Pts, so a course holding these entries can be serialized whole. Fields
 * are read and written as given, with null or 0 when unset.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.io.Serializable;
import java.util.List;

/**
 * 公共资源包
 */
public class PublicResources implements Serializable {

    String resIcon;

    int resId;

    String resName;

    String resUrl;

    /**
     * Stored by reference and null until setPts is called, so check for null before iterating.
     */
    List<Pts> pts;

    public String getResIcon() {
        return resIcon;
    }

    public void setResIcon(String resIcon) {
        this.resIcon = resIcon;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setPts(List<Pts> pts) {
        this.pts = pts;
    }

    public int getResId() {
        return resId;
    }

    public List<Pts> getPts() {
        return pts;
    }

    public String getResName() {
        return resName;
    }

    public String getResUrl() {
        return resUrl;
    }
}
