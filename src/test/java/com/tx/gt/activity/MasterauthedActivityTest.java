/*
 * Tests the master's own profile page, logged in as master 1002, and the settings screens it
 * opens. Every test starts on that page from the @Before method. open() clicks a row, checks which
 * activity the click starts and then starts it. master() reads the stored record of 1002, so each
 * edit can be checked where it is saved. The last test logs in a non-master instead.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tx.gt.BaseActivity;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.adapter.AutoAdapter;

import org.junit.Before;
import org.junit.Test;

/** 我是师傅（index/sf_one）和它的各个设置页 */
public class MasterauthedActivityTest extends GtTest {
    private MasterauthedActivity home;

    /**
     * Runs before each test, so every test starts on a fresh profile page as 1002.
     */
    @Before
    public void openMyProfile() {
        login("1002");
        home = start(MasterauthedActivity.class);
    }

    private JsonObject master() {
        return record("masters", "uid", "1002");
    }

    /** 进入某一行打开的页面 */
    private <T extends BaseActivity> T open(int row, Class<T> c) {
        click(home, row);
        Intent i = next(home);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    @Test
    public void showsTheProfileAndSetsRadiusAndSignature() {
        assertEquals("杭州市", text(home, R.id.city_tv));
        assertEquals("5公里", text(home, R.id.master_distance));
        assertEquals("银牌", text(home, R.id.master_level));
        assertEquals("已传", text(home, R.id.master_auth_book));

        MasterOrderDistanceActivity d = open(R.id.master_order_distance, MasterOrderDistanceActivity.class);
        // A stored radius of 5 shows as option 2 ticked. Picking option 4 saves 10 and moves the
        // tick.
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_select2).getVisibility());
        click(d, R.id.select_4);
        assertEquals("修改成功", toast());
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_select4).getVisibility());
        assertEquals("10", master().get("num_jd_jl").getAsString());

        UpdateMasterSignatureActivity s = open(R.id.master_signature, UpdateMasterSignatureActivity.class);
        // The signature screen edits worker_introduction and starts prefilled with the stored
        // text.
        assertEquals("专业水电，质量保证", text(s, R.id.update_nickname));
        type(s, R.id.update_nickname, "准时上门，修不好不收费");
        click(s, R.id.right_tv);
        assertTrue(s.isFinishing());
        assertEquals("准时上门，修不好不收费", master().get("worker_introduction").getAsString());
        // Saving the signature leaves the user's nickname unchanged.
        assertEquals("李师傅", s.userInfo.getUser_nickname());
    }

    @Test
    public void editsSpecialitiesWithHints() {
        MasterSpecializedActivity sp = open(R.id.master_specialized, MasterSpecializedActivity.class);
        MultiAutoCompleteTextView mul = sp.findViewById(R.id.mul_text);
        // Specialities are edited as one comma-separated string.
        assertEquals("水电维修,管道疏通", mul.getText().toString());
        ListAdapter hints = mul.getAdapter();
        ((AutoAdapter) hints).getFilter().filter("家电");
        // Filtering finishes asynchronously, so the test waits until exactly one suggestion
        // remains.
        waitFor(() -> hints.getCount() == 1);
        assertEquals("家电维修", hints.getItem(0));
        type(sp, R.id.mul_text, "水电维修,家电维修");
        click(sp, R.id.right_layout);
        assertEquals("修改成功", toast());
        assertEquals("水电维修,家电维修", master().get("worker_major_id").getAsString());
    }

    @Test
    public void replacesACertificate() throws Exception {
        media(Environment.DIRECTORY_PICTURES, "zs2.jpg");
        MasterProfessionalActivity p = open(R.id.master_professional, MasterProfessionalActivity.class);
        RecyclerView grid = p.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        click(grid.getChildAt(0).findViewById(R.id.iv_del));
        settle();
        // After the first certificate is deleted, child 1 is the cell used to pick zs2.jpg, and
        // the count returns to 3.
        click(grid.getChildAt(1).findViewById(R.id.fiv));
        assertEquals(3, grid.getAdapter().getItemCount());
        click(p, R.id.right_tv);
        waitFor(p::isFinishing);
        assertEquals("修改成功", toast());
        String[] certs = master().get("worker_certificate").getAsString().split(",");
        // The surviving certificate stays first, and the new upload, now on the image host, is
        // appended after it.
        assertEquals("http://image.example/cert2.jpg", certs[0]);
        assertTrue(certs[1], certs[1].startsWith("http://image.example/") && certs[1].endsWith("zs2.jpg"));
    }

    @Test
    public void playsTheTeachingVideo() {
        MasterVideoActivity v = open(R.id.gfjx, MasterVideoActivity.class);
        VideoView video = v.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video path is the backend URL with teach.mp4 appended.
        assertEquals(backend.url() + "teach.mp4", shadowOf(video).getVideoPath());
    }

    /** 还不是师傅的用户：提示，点专业证书不打开证书页 */
    @Test
    public void notAMasterOpensNoCertificates() {
        login("1001");
        MasterauthedActivity m = start(MasterauthedActivity.class);
        // 1001 is not a master, so the page shows a toast on open and the certificate row starts
        // nothing.
        assertEquals("该用户还不是师傅", toast());
        click(m, R.id.master_professional);
        assertEquals(null, next(m));
    }
}
