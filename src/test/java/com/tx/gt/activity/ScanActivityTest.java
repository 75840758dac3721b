/*
 * Covers the promotion pages: the share screen's QR code, saving the poster, invite counts, the
 * record list with inviter and invitees, and the teaching page. decode reads a Bitmap's pixels and
 * runs ZXing's QR reader, so the code content can be compared as text. Native graphics mode makes
 * the drawn pixels real.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.constants.UserInfo;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** 我的推广 → 推广分享（我的二维码、保存海报、已推广人数）→ 记录（推荐人、我推广的人）、推广教学 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest extends GtTest {

    private static String decode(Bitmap b) throws Exception {
        // Copies every pixel row by row with a stride equal to the width, binarizes them with
        // HybridBinarizer, and returns the decoded text; if no readable code is found, ZXing
        // throws.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void showsMyCodeAndWhomIInvited() throws Exception {
        UserInfo me = login("1001");
        me.setFid("1002"); // 个人中心从 user/user_one 存下的推荐人
        MyPopularizeActivity p = start(MyPopularizeActivity.class);
        click(p, R.id.tg_platform);
        ScanActivity s = start(ScanActivity.class, next(p));
        assertEquals("1人", text(s, R.id.num_tv));
        Bitmap qr = ((BitmapDrawable) ((ImageView) s.findViewById(R.id.scan_iv)).getDrawable()).getBitmap();
        // The QR content is gongtuan_ followed by the uid.
        assertEquals("gongtuan_1001", decode(qr));
        click(s, R.id.save_img);
        assertEquals("保存成功", toast());
        // Saving writes exactly one file into the image folder of the external cache dir.
        assertEquals(1, new File(s.getExternalCacheDir(), "image").list().length);

        // The record and teaching pages both open from the share screen s, not from the record
        // list.
        click(s, R.id.right_tv);
        ScanListActivity l = start(ScanListActivity.class, next(s));
        // With fid 1002 set, the inviter row shows 1002's nickname, and one invitee is listed with
        // role 用户.
        assertEquals(View.VISIBLE, l.findViewById(R.id.tj_linear).getVisibility());
        assertEquals("李师傅", text(l, R.id.nickname));
        assertEquals("1人", text(l, R.id.num_tv));
        RecyclerView list = l.findViewById(R.id.content_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("赵六", text(list.getChildAt(0), R.id.nickname));
        assertEquals("用户", text(list.getChildAt(0), R.id.type));

        click(s, R.id.jx_tv);
        PromotionActivity t = start(PromotionActivity.class, next(s));
        assertEquals("推广教学", text(t, R.id.title));
        assertEquals(2, ((RecyclerView) t.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    /** 没有推荐人（user/user_sj 回 code "0"）：不显示推荐人一栏；也还没推广过人 */
    @Test
    public void hidesTheInviterWhenThereIsNone() {
        UserInfo me = login("1003");
        // An empty fid leaves no inviter, so tj_linear is hidden, and 1003 has invited no one.
        me.setFid("");
        ScanListActivity l = start(ScanListActivity.class);
        assertEquals(View.GONE, l.findViewById(R.id.tj_linear).getVisibility());
        assertEquals("0人", text(l, R.id.num_tv));
    }
}
