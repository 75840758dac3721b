/*
 * Wraps the "user_info" preferences: each getter reads a string that defaults to "", and each
 * setter writes one key with apply(). Besides fixed profile keys it stores per-order approval
 * records under "cancel_" and "finish_" prefixes, whose getters default to "0," plus the caller's
 * message id when nothing is saved. cleanUserinfo removes every stored key except the three
 * location keys, so the results saved by locate survive logout. Many instances may exist, and all
 * of them see the same stored data.
 */
package com.tx.gt.constants;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

/**
 * 当前登录用户的会话，保存在 SharedPreferences 中，所有值都是字符串（未保存时为 ""）
 */
public class UserInfo {
    /** 定位结果不属于会话，退出登录时保留 */
    private static final List<String> KEEP = Arrays.asList("curLatitude", "curLongitude", "city");
    /**
     * Backed by one file shared by every UserInfo instance, including the ones WelcomeActivity
     * creates.
     */
    private final SharedPreferences sp;

    public UserInfo(Context context) {
        // MODE_PRIVATE limits the file to this app.
        sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        // Each setter commits on its own, so setting several fields issues one apply per key.
        sp.edit().putString(key, value).apply();
    }

    /** 退出登录：清除会话和订单操作记录 */
    public void cleanUserinfo() {
        // One editor collects all removals into a single apply.
        SharedPreferences.Editor editor = sp.edit();
        // Iterating getAll() reaches every key ever written, including the dynamic cancel_ and
        // finish_ entries, without listing them. For example, stored keys token, cancel_12 and
        // city leave only city behind.
        for (String key : sp.getAll().keySet()) {
            if (!KEEP.contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** 取消订单申请的处理记录："0,消息id" 未处理，"1,消息id" 已拒绝 */
    public String getCancel(String key, String messageId) {
        // The default is built from the caller's messageId, so an unsaved record reads as
        // unhandled for that message: getCancel("12", "m9") returns "0,m9" until setCancel("12",
        // ...) stores a value.
        return sp.getString("cancel_" + key, "0," + messageId);
    }

    /**
     * No format check is made; the value is stored as given and returned unchanged by getCancel.
     */
    public void setCancel(String key, String value) {
        put("cancel_" + key, value);
    }

    /** 完成订单申请的处理记录，格式同 getCancel */
    public String getFinish(String key, String messageId) {
        // The separate finish_ prefix keeps a cancel record and a finish record for the same key
        // from overwriting each other.
        return sp.getString("finish_" + key, "0," + messageId);
    }

    public void setFinish(String key, String value) {
        put("finish_" + key, value);
    }

    /**
     * Plain one-key accessors follow. Keys that only have setters are still stored, and
     * cleanUserinfo removes them too.
     */
    public String getAccess_token() { return get("access_token"); }
    public void setAccess_token(String v) { put("access_token", v); }
    public String getCity() { return get("city"); }
    public void setCity(String v) { put("city", v); }
    public String getCurLatitude() { return get("curLatitude"); }
    /**
     * locate stores this as String.valueOf of a double, e.g. "121.4737"; cleanUserinfo keeps it.
     */
    public void setCurLatitude(String v) { put("curLatitude", v); }
    public String getCurLongitude() { return get("curLongitude"); }
    public void setCurLongitude(String v) { put("curLongitude", v); }
    public String getFid() { return get("fid"); }
    public void setFid(String v) { put("fid", v); }
    public String getPayPwd() { return get("payPwd"); }
    public void setPayPwd(String v) { put("payPwd", v); }
    public String getPhone() { return get("phone"); }
    public void setPhone(String v) { put("phone", v); }
    public void setPt_welcome(String v) { put("pt_welcome", v); }
    public String getRefresh_token() { return get("refresh_token"); }
    public void setRefresh_token(String v) { put("refresh_token", v); }
    public String getShop_gg() { return get("shop_gg"); }
    public void setShop_gg(String v) { put("shop_gg", v); }
    public String getToken() { return get("token"); }
    public void setToken(String v) { put("token", v); }
    public void setUser_address(String v) { put("user_address", v); }
    public void setUser_birthday(String v) { put("user_birthday", v); }
    public void setUser_city(String v) { put("user_city", v); }
    public void setUser_city_id(String v) { put("user_city_id", v); }
    public void setUser_createtime(String v) { put("user_createtime", v); }
    public String getUser_headimg() { return get("user_headimg"); }
    public void setUser_headimg(String v) { put("user_headimg", v); }
    public String getUser_id() { return get("user_id"); }
    public void setUser_id(String v) { put("user_id", v); }
    public String getUser_idcard() { return get("user_idcard"); }
    public void setUser_idcard(String v) { put("user_idcard", v); }
    public void setUser_idcard1(String v) { put("user_idcard1", v); }
    public void setUser_idcard2(String v) { put("user_idcard2", v); }
    public void setUser_leve(String v) { put("user_leve", v); }
    public void setUser_logintime(String v) { put("user_logintime", v); }
    public String getUser_name() { return get("user_name"); }
    public void setUser_name(String v) { put("user_name", v); }
    public String getUser_nickname() { return get("user_nickname"); }
    public void setUser_nickname(String v) { put("user_nickname", v); }
    public String getUser_number() { return get("user_number"); }
    public void setUser_number(String v) { put("user_number", v); }
    public String getUser_openid() { return get("user_openid"); }
    public void setUser_openid(String v) { put("user_openid", v); }
    public void setUser_province(String v) { put("user_province", v); }
    public void setUser_province_id(String v) { put("user_province_id", v); }
    public String getUser_real() { return get("user_real"); }
    public void setUser_real(String v) { put("user_real", v); }
    public void setUser_region(String v) { put("user_region", v); }
    public void setUser_region_id(String v) { put("user_region_id", v); }
    public String getUser_sex() { return get("user_sex"); }
    public void setUser_sex(String v) { put("user_sex", v); }
    public void setUser_Sfz(String v) { put("user_Sfz", v); }
    public String getUser_shop() { return get("user_shop"); }
    public void setUser_shop(String v) { put("user_shop", v); }
    public String getUser_sign() { return get("user_sign"); }
    public void setUser_sign(String v) { put("user_sign", v); }
    public void setUser_state(String v) { put("user_state", v); }
    public void setUser_type(String v) { put("user_type", v); }
    public String getWorker() { return get("worker"); }
    public void setWorker(String v) { put("worker", v); }
}
