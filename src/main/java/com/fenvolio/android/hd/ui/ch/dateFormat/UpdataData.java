/*
 * Holds an app id, device type, force type, version string, URL and an int ref, each with a plain
 * getter and setter. The version is kept as a string, so any ordering or comparison of versions is
 * left to the caller. Unset ints read as 0 and unset strings as null.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

public class UpdataData {

    int appId;
    int deviceType;
    int forceType;
    String version;
    String url;
    int ref;

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getForceType() {
        return forceType;
    }

    public void setForceType(int forceType) {
        this.forceType = forceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
