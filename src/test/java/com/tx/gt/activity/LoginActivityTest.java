/*
 * Tests the phone-code login screen and its agreement links. Login first validates the phone
 * number, then requests a code, then takes the typed code. A full code submits by itself and a
 * wrong one is refused. With the agreement box unchecked, a dialog must be accepted before login
 * goes on. Afterwards the stored session, WelcomeActivity's shared user info and MainActivity all
 * reflect the newly registered user.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.MainActivity;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;

import org.junit.Test;

public class LoginActivityTest extends GtTest {

    /** 手机号收码，输满 4 位自动登录（未勾协议先弹窗，同意后继续）；新号码自动注册，会话存下后视频页不再要求登录 */
    @Test
    public void logsInWithPhoneAndCode() {
        // This runs first because the test later compares the token in WelcomeActivity.GTuserInfo
        // with the saved session.
        WelcomeActivity.init(app);
        LoginActivity a = start(LoginActivity.class);
        // Ten digits, one short, so the code request is refused.
        type(a, R.id.phonehao, "1390000123");
        click(a, R.id.bt_yzm);
        assertEquals("手机号码输入有误！", toast());
        type(a, R.id.phonehao, "13900001234");
        click(a, R.id.finish);
        assertEquals("请输入验证码", toast());
        click(a, R.id.bt_yzm);
        assertEquals("验证码已发送", toast());
        // Reads back from the store the code the backend issued.
        String code = store.code("13900001234");

        CheckBox agree = a.findViewById(R.id.agreement);
        agree.setChecked(true);
        // Picks a code that is sure to differ from the real one: 1001 if the real code is 1000,
        // else 1000. The box was checked first, so the failure comes from the code and not from
        // the agreement dialog.
        type(a, R.id.et_yzm, code.equals("1000") ? "1001" : "1000");
        assertEquals("验证码错误", toast());
        agree.setChecked(false);
        type(a, R.id.et_yzm, code);
        // With the box unchecked, the correct code stops at the agreement dialog. Accepting it
        // ticks the box and lets login finish.
        assertTrue(a.gaw.isShowing());
        click(a.gaw.gtalert_agree());
        assertTrue(agree.isChecked());
        Intent main = next(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(a.isFinishing());

        JsonObject u = store.userByPhone("13900001234");
        assertNotNull(u);
        UserInfo session = new UserInfo(app);
        assertEquals(u.get("user_id").getAsString(), session.getUser_id());
        assertEquals(u.get("user_token").getAsString(), session.getToken());
        assertEquals(session.getToken(), WelcomeActivity.GTuserInfo.getToken());
        MainActivity home = start(MainActivity.class, main);
        click(home, R.id.rl_lottery);
        // Once logged in, the lottery entry starts no activity.
        assertEquals(null, next(home));
        assertNotNull(home.findViewById(R.id.view_pager));
    }

    /** 协议文字里点“隐私政策”打开隐私政策（type 1），点“服务协议”打开服务协议（type 2），点“和”什么也不打开 */
    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity a = start(LoginActivity.class);
        Spanned s = (Spanned) ((TextView) a.findViewById(R.id.agreement_text)).getText();
        String[] words = {"和", "隐私政策", "服务协议"};
        for (int type = 0; type < 3; type++) {
            // The loop index is both the word being checked and the type its link must open. The
            // first character of each word's first occurrence is probed for a ClickableSpan.
            int at = s.toString().indexOf(words[type]);
            ClickableSpan[] links = s.getSpans(at, at + 1, ClickableSpan.class);
            assertEquals(type == 0 ? 0 : 1, links.length);
            if (type == 0) continue;
            links[0].onClick(null);
            assertEquals(type, next(a).getIntExtra("type", 0));
        }
    }
}
