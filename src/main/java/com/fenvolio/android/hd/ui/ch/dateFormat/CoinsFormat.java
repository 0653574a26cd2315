/*
 * Holds one coin purchase record: image address, coin type id, original price, purchase date and
 * purchase state. Each accessor reads or writes a single field with no checks, so an unset int or
 * float reads as 0 and an unset string as null.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

public class CoinsFormat {
    String coinPhotoURL;//物品图片

    int coinType;//金币类型id

    /**
     * Stored as a float, so a price with many decimal digits may be rounded when it is stored.
     */
    float coinPrice;//原价

    /**
     * Kept as a raw string; nothing here parses it or checks its format.
     */
    String buyDate;

    int buyState;//购买状态  0：未购买 1：已购买

    public int getBuyState() {
        return buyState;
    }

    public void setBuyState(int buyState) {
        this.buyState = buyState;
    }

    public String getCoinPhotoURL() {
        return coinPhotoURL;
    }

    public void setCoinPhotoURL(String coinPhotoURL) {
        this.coinPhotoURL = coinPhotoURL;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }

    public float getCoinPrice() {
        return coinPrice;
    }

    public void setCoinPrice(float coinPrice) {
        this.coinPrice = coinPrice;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }
}
