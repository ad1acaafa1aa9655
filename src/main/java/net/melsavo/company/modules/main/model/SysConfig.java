/*
 * Serializable holder for system-wide settings, all kept as strings with plain getters and
 * setters. Callers must read and compare the string values themselves. One getter, getHavaWxPay,
 * does not read its field.
 */
package net.melsavo.company.modules.main.model;

import java.io.Serializable;

/**
 * Every field is a String, so flags and amounts arrive as text. A field that was never set reads
 * as null, and nothing here parses or checks the values.
 */
public class SysConfig implements Serializable {

    private String androidDownloadUri;

    private String hasWifi;

    private String coinValue;

    private String appUpdateDesc;

    private String forcedUpdate;

    /**
     * The setter writes this field and Java serialization still carries it, but getHavaWxPay does
     * not return it, so a value set here cannot be read back through the getter.
     */
    private String havaWxPay;

    private String fireActivity;


    private String midAutumnActivity;


    private String haircutCsh;

    /**
     * Kept as an unparsed string; any date or time handling is left to the caller.
     */
    private String convertEndTime;
    private String showGarden;


    public String getAndroidDownloadUri() {
        return androidDownloadUri;
    }

    public void setAndroidDownloadUri(String androidDownloadUri) {
        this.androidDownloadUri = androidDownloadUri;
    }

    public String getHasWifi() {
        return hasWifi;
    }

    public void setHasWifi(String hasWifi) {
        this.hasWifi = hasWifi;
    }

    public String getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(String coinValue) {
        this.coinValue = coinValue;
    }

    public String getAppUpdateDesc() {
        return appUpdateDesc;
    }

    public void setAppUpdateDesc(String appUpdateDesc) {
        this.appUpdateDesc = appUpdateDesc;
    }

    public String getForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(String forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    // 固定返回"1"，不读取havaWxPay字段
    public String getHavaWxPay() {
        return "1";
    }

    public void setHavaWxPay(String havaWxPay) {
        this.havaWxPay = havaWxPay;
    }

    public String getFireActivity() {
        return fireActivity;
    }

    public void setFireActivity(String fireActivity) {
        this.fireActivity = fireActivity;
    }

    public String getMidAutumnActivity() {
        return midAutumnActivity;
    }

    public void setMidAutumnActivity(String midAutumnActivity) {
        this.midAutumnActivity = midAutumnActivity;
    }

    public String getHaircutCsh() {
        return haircutCsh;
    }

    public void setHaircutCsh(String haircutCsh) {
        this.haircutCsh = haircutCsh;
    }

    public String getConvertEndTime() {
        return convertEndTime;
    }

    public void setConvertEndTime(String convertEndTime) {
        this.convertEndTime = convertEndTime;
    }


    public String getShowGarden() {
        return showGarden;
    }

    public void setShowGarden(String showGarden) {
        this.showGarden = showGarden;
    }
}
