/*
 * Walks the account-security flows through the UI against the fake backend store: changing the
 * bound phone, setting a payment password and submitting or reopening real-name verification.
 * Codes are read from store.code for a phone number, so a test types exactly what the server
 * issued. Each flow ends by checking both the stored user record and the local UserInfo session.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.qiniu.android.storage.UploadManager;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class AccountSecurityTest extends GtTest {

    /** 给原手机号发码，输对 4 位进入绑定页，新手机号收码后换绑；其间别人收码不影响换的是谁的号 */
    @Test
    public void changesTheBoundPhone() {
        login("1001");
        AccountUpdateCodeActivity a = start(AccountUpdateCodeActivity.class);
        assertEquals("138****0001", text(a, R.id.already_number));
        click(a, R.id.publish_info);
        Intent codeScreen = next(a);
        assertEquals(AuthCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        // The issued code is passed to the code screen as an extra, so it must match what the
        // store recorded for the old number.
        String code = store.code("13800000001");
        assertEquals(code, codeScreen.getStringExtra("code"));

        AuthCodeActivity wrong = start(AuthCodeActivity.class, codeScreen);
        // Picks a code that can never equal the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        typeCode(wrong, code.equals("0000") ? "1111" : "0000");
        assertEquals("无效的验证码", toast());
        // A fresh activity from the same intent starts with an empty code field.
        AuthCodeActivity c = start(AuthCodeActivity.class, codeScreen);
        typeCode(c, code);
        assertEquals(AuthCodeBindActivity.class.getName(), next(c).getComponent().getClassName());

        AuthCodeBindActivity b = start(AuthCodeBindActivity.class);
        type(b, R.id.phonehao, "13900000009");
        click(b, R.id.bt_yzm);
        assertEquals("验证码已发送", toast());
        // Another screen requests a code for user 1003's number between the bind request and the
        // submit. The later checks show that only 1001's phone changed.
        LoginActivity other = start(LoginActivity.class);
        type(other, R.id.phonehao, "13800000003");
        click(other, R.id.bt_yzm);
        type(b, R.id.et_yzm, store.code("13900000009"));
        click(b, R.id.finish);
        assertEquals("修改成功", toast());
        assertEquals("13900000009", store.user("1001").get("user_phone").getAsString());
        assertEquals("13800000003", store.user("1003").get("user_phone").getAsString());
        assertEquals("13900000009", new UserInfo(app).getPhone());
        assertTrue(b.isFinishing());
    }

    private void typeCode(AuthCodeActivity a, String code) {
        // Each digit is typed separately into et_code.
        for (char c : code.toCharArray()) type(a, R.id.et_code, String.valueOf(c));
    }

    /** 支付密码的每条规则，验证码换新密码 */
    @Test
    public void setsThePaymentPassword() {
        login("1005");
        PaymentPasswordActivity a = start(PaymentPasswordActivity.class);
        assertEquals("支付密码", text(a, R.id.tv_title));
        assertEquals("138****0005", text(a, R.id.my_phone));
        click(a, R.id.finish);
        assertEquals("请输入验证码", toast());
        click(a, R.id.bt_yzm);
        assertEquals("验证码已发送", toast());
        type(a, R.id.et_yzm, store.code("13800000005"));
        // Each row holds the password, the confirmation and the expected toast, checked in order.
        // For example "12345" twice fails the length rule, "123456" fails the consecutive rule and
        // "111111" fails the all-same rule.
        String[][] rules = {{"", "", "请输入密码"}, {"12345", "", "请再次输入密码"}, {"12345", "12345", "请输入6位密码"},
                {"258036", "258037", "两次密码不相同"}, {"123456", "123456", "请输入6位不连续数字"},
                {"111111", "111111", "请输入6位不同的密码"}};
        for (String[] r : rules) {
            type(a, R.id.et_pwd, r[0]);
            type(a, R.id.et_again_pwd, r[1]);
            click(a, R.id.finish);
            assertEquals(r[2], toast());
        }
        // 258036 passes every rule in the table, so the change is saved to the store and the
        // session.
        type(a, R.id.et_pwd, "258036");
        type(a, R.id.et_again_pwd, "258036");
        click(a, R.id.finish);
        assertEquals("修改成功", toast());
        assertEquals("258036", store.user("1005").get("pay_pwd").getAsString());
        assertEquals("258036", new UserInfo(app).getPayPwd());
        assertTrue(a.isFinishing());
    }

    /** 信息不全时提示；填好姓名、身份证号，选三张照片（裁剪），裁剪后的照片按顺序上传七牛后提交，进入审核；会话存下姓名和身份证号，已认证页显示它 */
    @Test
    public void submitsTheRealNameAuth() throws Exception {
        // login returns the session, and setting user_real to "0" makes the user unverified before
        // the screen opens.
        login("1004").setUser_real("0");
        String[] cards = {"front.png", "back.png", "third.png"};
        picture(cards[0]);
        AccountRealAuthActivity a = start(AccountRealAuthActivity.class, new Intent(app, AccountRealAuthActivity.class).putExtra("reject", "0"));
        type(a, R.id.real_auth_name, "赵六");
        type(a, R.id.real_auth_card, "330102199202021236");
        click(a, R.id.add_card1);
        crop(a, R.id.add_card1);
        click(a, R.id.publish_info);
        // Only one of the three photos is chosen at this point, so submit is refused.
        assertEquals("请上传完整信息", toast());
        picture(cards[1]);
        click(a, R.id.add_card2);
        crop(a, R.id.add_card2);
        picture(cards[2]);
        click(a, R.id.add_card3);
        crop(a, R.id.add_card3);
        click(a, R.id.publish_info);
        // Uploads and submit run asynchronously; the test waits until the activity finishes.
        waitFor(a::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        JsonObject u = store.user("1004");
        assertEquals("2", u.get("user_real").getAsString());
        assertEquals("赵六", u.get("user_name").getAsString());
        String[] urls = u.get("url_sfz").getAsString().split(",");
        assertEquals(3, urls.length);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        for (int i = 0; i < cards.length; i++) {
            // The URLs must be in card order, each ending with a number followed by the picked
            // file name.
            assertTrue(urls[i], urls[i].matches("http://image\\.example/\\d+" + cards[i]));
            byte[] uploaded = Files.readAllBytes(new File(UploadManager.storeDir(), urls[i].substring(urls[i].lastIndexOf('/') + 1)).toPath());
            // The uploaded bytes must differ from the original picture, showing the cropped image
            // was sent.
            assertFalse("裁剪后的照片", Arrays.equals(Files.readAllBytes(new File(pictures, cards[i]).toPath()), uploaded));
        }
        assertEquals("2", new UserInfo(app).getUser_real());
        assertEquals("1", new UserInfo(app).getUser_sex());
        assertEquals("赵六", new UserInfo(app).getUser_name());
        // Of the 18-character ID number only the first and last characters stay visible, with 16
        // stars between them.
        assertEquals("3****************6", text(start(AlreadyAuthActivity.class), R.id.idcard));
    }

    /** 裁剪选中的照片，照片格标为已选 */
    private void crop(Activity a, int card) {
        // Crops the current picture, then checks that the card view's tag has become "select".
        crop(a);
        assertEquals("select", a.findViewById(card).getTag());
    }

    /** 驳回后重新认证：带出上次的姓名、身份证号和驳回原因 */
    @Test
    public void showsTheRejectedAuth() {
        JsonObject u = store.user("1001");
        u.addProperty("user_real", "3");
        u.addProperty("real_con", "照片不清晰");
        login("1001");
        // The reject extra "3" makes the screen prefill the previous name and ID number and show
        // the rejection reason in a dialog.
        AccountRealAuthActivity a = start(AccountRealAuthActivity.class, new Intent(app, AccountRealAuthActivity.class).putExtra("reject", "3"));
        assertEquals("张三", text(a, R.id.real_auth_name));
        assertEquals("330102199001011235", text(a, R.id.real_auth_card));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("照片不清晰", text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }
}
