/*
 * Wraps the "temp_info" preferences as four string properties: each getter returns "" for a key
 * never set, and each setter writes with apply(). All instances read the same file, so a new
 * TempInfo sees values set through another.
 */
package com.tx.gt.constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前打开的订单/会话：订单id、当前用户uid、对方（店家/师傅）sid、订单状态，保存在 SharedPreferences 中
 */
public class TempInfo {
    private final SharedPreferences sp;

    public TempInfo(Context context) {
        sp = context.getSharedPreferences("temp_info", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getOid() { return get("oid"); }
    public void setOid(String v) { put("oid", v); }
    public String getUid() { return get("uid"); }
    public void setUid(String v) { put("uid", v); }
    public String getSid() { return get("sid"); }
    public void setSid(String v) { put("sid", v); }
    public String getRepairState() { return get("repairState"); }
    public void setRepairState(String v) { put("repairState", v); }
}
