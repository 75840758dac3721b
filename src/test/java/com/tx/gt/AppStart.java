/*
 * Walks the first-launch flow step by step, printing visible texts and saving a PNG after each
 * step through show(). It logs in seed user 1001, accepts the consent dialog, jumps the guide
 * pager to its last page and taps the visible start button. Each activity that gets started is
 * then relaunched from next(), until MainActivity is reached and two of its tabs are opened.
 */
package com.tx.gt;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tx.gt.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 启动演示（不是测试，不做断言）：后台替身在进程内，首次运行的启动页、协议弹窗、引导页，进入首页和三个选项卡；
 * 打印每个画面上看得见的文字，截图存到 target/screens/。运行：mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends GtTest {

    @Test
    public void start() throws IOException {
        login("1001");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // The consent dialog is taken as the most recently shown dialog right after the welcome
        // screen starts.
        Dialog consent = ShadowDialog.getLatestDialog();
        show("WelcomeActivity-consent", consent.getWindow().getDecorView());
        click(consent.findViewById(R.id.tv_positive));
        ViewPager guide = welcome.findViewById(R.id.vp_launch);
        // Jumping without animation lands straight on the last guide page; settle then lets that
        // page's fragment attach.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        settle();
        show("WelcomeActivity-guide", welcome.getWindow().getDecorView());
        // Fragments whose view is not created yet are skipped, and only a btn_start that is
        // actually visible is clicked.
        for (Fragment f : welcome.getSupportFragmentManager().getFragments()) {
            View button = f.getView() == null ? null : f.getView().findViewById(R.id.btn_start);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
            }
        }
        // The intent recorded from the start click is replayed to build the next WelcomeActivity,
        // and its own next intent then leads to MainActivity.
        WelcomeActivity started = start(WelcomeActivity.class, next(welcome));
        show("WelcomeActivity", started.getWindow().getDecorView());
        MainActivity home = start(MainActivity.class, next(started));
        show("MainActivity-home", home.getWindow().getDecorView());
        // Each pair holds the tab's view id and the number used in the screenshot name.
        for (int[] tab : new int[][]{{R.id.rl_lottery, 1}, {R.id.rl_personnel_center, 2}}) {
            click(home, tab[0]);
            show("MainActivity-tab" + tab[1], home.getWindow().getDecorView());
        }
    }

    private static void show(String name, View root) throws IOException {
        // texts joins entries with '|'; here each '|' becomes a new indented line.
        System.out.println("== " + name + " ==\n  " + texts(root).replace("|", "\n  "));
        // The root is measured at exactly 1080 x 1920 px and laid out before drawing, so every
        // screenshot has the same size whatever the test display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
