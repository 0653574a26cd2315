/*
 * Read-only holder of the values ChAlixPay writes into every order. notifyUrl is URL-encoded
 * there, while partner and seller go in as they are.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

/**
 * The merchant settings an Alipay order is built with; result 1 when they were given.
 */
public class PartnerConfigFormat {
    int result;
    String partner;
    String seller;
    String notifyUrl;

    public int getResult() {
        return result;
    }

    public String getPartner() {
        return partner;
    }

    public String getSeller() {
        return seller;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
