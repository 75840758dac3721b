/*
 * Dialog that shows a ban period and, unless it is permanent, a live countdown to an unban time
 * given as epoch seconds. showDialog fills the texts and, for a timed ban, posts a runnable on a
 * Handler. Every second the runnable recomputes the remaining time through getDate and dateDiff
 * and reposts itself, until cancel or dismiss removes it.
 */
package com.tx.gt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tx.gt.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CloseWindow extends Dialog {
    public View view;
    private TextView arrive_time;
    private TextView down_time;
    private TextView detail;
    private Context context;
    private String con;


    /**
     * Bound to the looper of the thread that builds the dialog, so the runnable runs on that
     * thread.
     */
    Handler handler = new Handler();

    /**
     * Reposts itself every second. Only cancel and dismiss in this class remove it.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // Appending "000" turns seconds into milliseconds, e.g. "90" becomes 90000; a
            // non-numeric con makes parseLong throw.
            String date = getDate(Long.parseLong(con + "000"), "yyyy-MM-dd HH:mm:sss");

            down_time.setText(dateDiff(date)+"后自动解封");
            handler.postDelayed(this, 1000);

        }
    };

    public CloseWindow(Context context) {
        super(context);
    }

    public CloseWindow(Context context, int theme) {
        super(context, theme);
        View parentView = View.inflate(context, R.layout.close_alert, null);
        this.view = parentView;
        setContentView(parentView);
        this.context = context;
    }

    @Override
    public void cancel() {
        if (!isShowing()) return;
        handler.removeCallbacks(runnable);

        super.cancel();
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(runnable);
        super.dismiss();
    }

    @Override
    public void show() {
        if (isShowing()) return;
        super.show();
    }

    public void setView(View view) {
        this.view = view;
        setContentView(view);
    }

    public View getView() {
        return view;
    }

    /**
     * closeTime is epoch seconds for a timed ban, or text shown as-is when banTime is "永久".
     */
    public void showDialog(String banTime, String closeTime) {
        arrive_time = (TextView) this.view.findViewById(R.id.arrive_time);
        down_time = (TextView) this.view.findViewById(R.id.down_time);
        detail = (TextView) this.view.findViewById(R.id.detail);

        // Removes the background dimming behind the dialog.
        this.getWindow().setDimAmount(0f);

        arrive_time.setText(banTime);
        con = closeTime;
        if(banTime.equals("永久")){
            down_time.setText(closeTime);
        }else {

            // The first value is shown at once; the runnable takes over after one second.
            String date = getDate(Long.parseLong(con + "000"), "yyyy-MM-dd HH:mm:sss");
            down_time.setText(dateDiff(date)+"后自动解封");
            handler.postDelayed(runnable, 1000);
        }



        show();
    }

    /**
     * Formats in the device's default time zone; dateDiff parses the result back with the same
     * pattern.
     */
    private String getDate(long times, String template) {
        //创建一个规定格式的对象
        SimpleDateFormat sdf = new SimpleDateFormat(template);
        //创建一个Calendar对象
        Calendar calendar = Calendar.getInstance();
        //设置毫秒
        calendar.setTimeInMillis(times);
        String time = sdf.format(calendar.getTime());
        return time;
    }

    public TextView getArrive_time() {
        return arrive_time;
    }

    public TextView getDown_time() {
        return down_time;
    }

    public TextView getDetail() {
        return detail;
    }

    /**
     * 时间差
     *
     * @return 形如"X天X小时X分X秒"的剩余时间，解析失败时为null
     */
    public String dateDiff(String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:sss");

        //系统当前时间
        String startTime = sdf.format(new Date(System.currentTimeMillis()));

        long nd = 1000 * 24 * 60 * 60;
        long nh = 1000 * 60 * 60;
        long nm = 1000 * 60;
        long ns = 1000;
        long day = 0;
        long hour = 0;

        try {
            // 获得两个时间的毫秒时间差异
            long diff = sdf.parse(endTime).getTime() - sdf.parse(startTime).getTime();
            // Example: a diff of 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as
            // "1天1小时1分1秒".
            day = diff / nd;// 计算差多少天
            hour = diff % nd / nh;// 计算差多少小时
            long min = diff % nd % nh / nm;// 计算差多少分钟
            long sec = diff % nd % nh % nm / ns;// 计算差多少秒
            if (day >= 1){
                return day + "天" + hour + "小时" + min + "分" + sec + "秒";
            }else if (hour >= 1){
                return day + "天" + hour + "小时" + min + "分" + sec + "秒";
            }else if (min >= 1){
                return day + "天" + hour + "小时" + min + "分" + sec + "秒";
            }else if (sec >= 1){
                return day + "天" + hour + "小时" + min + "分" + sec + "秒";
            }else {
                return "即将到期";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
