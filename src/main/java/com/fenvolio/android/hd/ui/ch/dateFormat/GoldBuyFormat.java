/*
 * Describes one coin package offered for purchase: image address, type id, coin count, product id,
 * price and a buyable flag. Every field is read and written as given, with no checks that tie
 * count, price and product id together.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

public class GoldBuyFormat {

    String coinPhotoURL;

    int coinType;

    /**
     * An int kept apart from coinPrice; nothing here derives one from the other.
     */
    int coinCount;

    /**
     * A string id held beside the numeric coinType; the two are not linked here.
     */
    String coinProductId;

    /**
     * A float, so a fractional price may be rounded slightly when it is stored.
     */
    float coinPrice;

    int buyState;//0:不可购买；1：可购买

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

    public String getCoinProductId() {
        return coinProductId;
    }

    public void setCoinProductId(String coinProductId) {
        this.coinProductId = coinProductId;
    }

    public float getCoinPrice() {
        return coinPrice;
    }

    public void setCoinPrice(float coinPrice) {
        this.coinPrice = coinPrice;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }
}
