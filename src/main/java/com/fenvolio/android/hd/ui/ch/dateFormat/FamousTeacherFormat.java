/*
 * Read-only pair of teacher name and photo URL; the getters keep the field names, with a
 * lower-case t after get.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

/**
 * A famous teacher of the home page: name and photo URL.
 */
public class FamousTeacherFormat {
    String tName;
    String tPhoto;

    public String gettName() {
        return tName;
    }

    public String gettPhoto() {
        return tPhoto;
    }
}
