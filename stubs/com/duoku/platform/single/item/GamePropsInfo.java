// Stand-in for Baidu's Duoku single-game SDK (sign-in, billing, ads, statistics), which can't be had here.
package com.duoku.platform.single.item;

/** One item to buy in the pay centre. */
public class GamePropsInfo {

    private final String propsId;
    private final String price;

    public GamePropsInfo(String propsId, String price, String title, String userData) {
        this.propsId = propsId;
        this.price = price;
    }

    public void setThirdPay(String thirdPay) {
        // the stand-in's pay centre has one channel: nothing to choose
    }

    public String getPropsId() {
        return propsId;
    }

    public String getPrice() {
        return price;
    }
}
