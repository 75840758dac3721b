/*
 * Holds four strings, uid, shop_gg, ps_juli and ps_fangshi, with no checks or defaults, so any
 * field left unset is null.
 */
package com.tx.gt.requestmodel;

public class RequestShopModel {


    private String uid;
    private String shop_gg;
    /**
     * Kept as text like the rest, so a numeric value must be formatted by whoever sets it.
     */
    private String ps_juli;
    private String ps_fangshi;

    public String getShop_gg() {
        return shop_gg;
    }

    public void setShop_gg(String shop_gg) {
        this.shop_gg = shop_gg;
    }

    public String getPs_juli() {
        return ps_juli;
    }

    public void setPs_juli(String ps_juli) {
        this.ps_juli = ps_juli;
    }

    public String getPs_fangshi() {
        return ps_fangshi;
    }

    public void setPs_fangshi(String ps_fangshi) {
        this.ps_fangshi = ps_fangshi;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
