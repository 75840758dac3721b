package com.tx.gt.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tx.gt.constants.Constants;
import com.tx.gt.util.RC4Util;

import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** 后台替身自检：RC4 请求、信封、几条路径的存储变化。 */
public class BackendTest {
    private Store store;

    @Before
    public void setUp() {
        store = Backend.start().store();
        store.reset();
    }

    private JsonObject post(String path, String json, String key) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.getUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("param=" + URLEncoder.encode(RC4Util.encryRC4String(json, key, "utf-8"), "utf-8")).getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private JsonObject post(String path, String json) throws Exception {
        return post(path, json, "10241024");
    }

    @Test
    public void loginCreatesUserWithEveryKey() throws Exception {
        String code = post("login/yanzhengma", "{\"phone\":\"13912345678\"}", "YOUR_RC4_KEY").get("data").getAsString();
        assertEquals(4, code.length());
        assertEquals("验证码错误", post("login/login_phone", "{\"phone\":\"13912345678\",\"code\":\"x\"}").get("msg").getAsString());
        JsonObject r = post("login/login_phone", "{\"phone\":\"13912345678\",\"code\":\"" + code + "\"}", "RC4_KEY_PLACEHOLDER");
        assertEquals("20000", r.get("code").getAsString());
        String uid = r.getAsJsonObject("data").get("user_id").getAsString();
        assertEquals(r.getAsJsonObject("data").get("user_token").getAsString(), store.user(uid).get("user_token").getAsString());
        assertEquals("10001", post("user/user_info", "{\"uid\":\"9999\"}").get("code").getAsString());
    }

    @Test
    public void followBanWithdrawAndWeChatStaysUnpaid() throws Exception {
        assertEquals("3", post("user/user_g", "{\"uid\":\"1005\",\"uid_g\":\"1002\",\"type\":1}").getAsJsonObject("data").get("num_g").getAsString());
        assertTrue(post("user/user_info", "{\"uid\":\"cs1002\"}").getAsJsonObject("data").get("user_g").getAsString().contains("1005"));
        JsonObject ban = post("user/user_state", "{\"uid\":\"1004\",\"type\":\"1\"}");
        assertEquals("10000", ban.get("code").getAsString());
        assertEquals("30天", ban.getAsJsonObject("data").get("user_user").getAsString());
        assertEquals("支付密码错误", post("user/user_tixian", "{\"uid\":\"1001\",\"money\":\"60\",\"pay_pwd\":\"000000\"}").get("msg").getAsString());
        assertEquals("20000", post("user/user_tixian", "{\"uid\":\"1001\",\"money\":\"60\",\"pay_pwd\":\"135790\"}").get("code").getAsString());
        assertEquals("240.00", store.user("1001").get("money_pay").getAsString());
        JsonObject pay = post("order/order_pay", "{\"oid\":\"3\",\"pay_id\":\"1\",\"uid\":\"1001\",\"type\":\"1\"}");
        assertEquals(store.lastPrepayId(), pay.getAsJsonObject("data").get("prepay_id").getAsString());
        assertEquals("4", store.order("3").get("repair_state").getAsString());
        assertTrue(store.markPaid(store.lastPrepayId()));
        assertEquals("3", store.order("3").get("repair_state").getAsString());
        assertEquals("已经申请取消订单，等待师傅确认！", post("order/order_cancel", "{\"oid\":\"4\",\"uid\":\"1001\"}").get("msg").getAsString());
        assertEquals("完成订单成功！", post("order/order_end_u", "{\"oid\":\"3\",\"uid\":\"1001\",\"type\":\"1\"}").get("msg").getAsString());
    }

    @Test
    public void listsAndUnknownPath() throws Exception {
        JsonObject shops = post("index/shop_all", "{\"latitude\":\"30.274\",\"longitude\":\"120.155\",\"page\":1}");
        assertEquals("1003", shops.getAsJsonArray("data").get(0).getAsJsonObject().get("uid").getAsString());
        assertEquals("0", post("user/url_all", "{\"uid\":\"\",\"title\":\"没有这个\",\"page\":\"1\",\"page_num\":\"10\"}").get("code").getAsString());
        assertFalse(post("login/gtapp_bb", "{}").getAsJsonObject("data").get("pt_app").getAsString().isEmpty());
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.getUrl() + "no/such").openConnection();
        assertEquals(404, c.getResponseCode());
    }
}
