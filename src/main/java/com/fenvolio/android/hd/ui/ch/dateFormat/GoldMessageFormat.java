/*
 * Read-only holder of the coin shop answer. Unlike the int result of MsgFormat, result here is
 * text, so it must be compared as a string.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.util.List;

/**
 * The coin products on sale, with the key the payment is made under.
 */
public class GoldMessageFormat {
    String result;
    String apiKey;
    List<GoldBuyFormat> products;

    public String getResult() {
        return result;
    }

    public String getApiKey() {
        return apiKey;
    }

    public List<GoldBuyFormat> getProducts() {
        return products;
    }
}
