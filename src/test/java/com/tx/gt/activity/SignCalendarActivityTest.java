/*
 * Checks daily sign-in on the calendar screen. A tap on any day but today is refused; a tap on
 * today stores one sign row and adds 5 points; a second tap is refused. Sharing then adds 2 more
 * points and stays marked done after the page resumes. Helpers turn a day of the month into a
 * touch point on the grid and read today's sign rows and the user's points from the store.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.signcalendar.SignCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.Calendar;

/** 我的签到（日历）：只能点今天签、一天一次；分享给好友得积分 */
public class SignCalendarActivityTest extends GtTest {

    /** 点日历上当月的第 day 天 */
    private void tap(SignCalendar cal, int day) {
        // Grid position of the day: the blank cells before the 1st (DAY_OF_WEEK is 1 for Sunday,
        // so a month starting on Wednesday has 3) plus day - 1. Day 10 in that month is position
        // 12, column 5, row 1.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int pos = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float cell = cal.getWidth() / 7f;
        // Cells are taken as square, width / 7. The y value adds 1.5 cells: half a cell to hit the
        // centre and one row above the first row of dates. Only ACTION_UP is sent.
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell * (pos % 7 + 0.5f), cell * (pos / 7 + 1.5f), 0));
        settle();
    }

    private int signsToday() {
        int n = 0;
        // Counts store rows for user 1001 whose day equals today's ISO date.
        for (JsonObject g : store.list("signs")) if (g.get("uid").getAsString().equals("1001") && g.get("day").getAsString().equals(LocalDate.now().toString())) n++;
        return n;
    }

    private int points() {
        return store.user("1001").get("money_fen").getAsInt();
    }

    @Test
    public void signsOnlyTodayOnceAndShares() {
        WelcomeActivity.init(app);
        login("1001");
        int before = points();
        ActivityController<SignCalendarActivity> ctl = Robolectric.buildActivity(SignCalendarActivity.class).setup();
        settle();
        SignCalendarActivity a = ctl.get();
        assertEquals("每天签到可以获取5积分哦", text(a, R.id.mt_tv));
        assertEquals("签 到", text(a, R.id.sign_widget_sign));
        assertEquals("师傅认证", text(a, R.id.sign_widget_master));
        SignCalendar cal = a.findViewById(R.id.sc_main);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Picks a day of this month that is not today: yesterday, or the 2nd when today is the
        // 1st.
        tap(cal, today == 1 ? 2 : today - 1);
        assertEquals("只能当日签到！", toast());
        assertEquals(0, signsToday());

        tap(cal, today);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_get_gift_view).getVisibility());
        assertEquals("恭喜获得5积分！", text(a, R.id.tv_text_one));
        assertEquals("已签到", text(a, R.id.sign_widget_sign));
        click(a, R.id.rl_queding_btn);
        assertEquals(View.GONE, a.findViewById(R.id.rl_get_gift_view).getVisibility());
        tap(cal, today);
        assertEquals("今日已签到过，请明天再来！", toast());
        assertEquals(1, signsToday());
        assertEquals(before + 5, points());

        // 分享给好友：user/user_fx 记下今天的分享、加积分；从微信回来页面重新读签到信息
        click(a, R.id.sign_widget_fx);
        // Sharing adds 2 points at once, on top of the 5 for signing.
        assertEquals(before + 7, points());
        // Pausing and resuming plays the return from the share screen. The page reloads its sign
        // info on resume, so both labels have to come back from that reload.
        ctl.pause().resume();
        settle();
        assertEquals("已完成", text(a, R.id.sign_widget_fx));
        assertEquals("已签到", text(a, R.id.sign_widget_sign));
    }
}
