/*
 * Drives the profile screen under Robolectric against the test backend store. One test changes the
 * avatar: it picks a gallery picture, crops it, uploads it, then checks the stored URL and the
 * uploaded file. The other test walks the three real-name states behind the gender row.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qiniu.android.storage.UploadManager;
import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class MyInfoActivityTest extends GtTest {

    /** 选一张相册图片，裁剪，取七牛令牌上传，头像地址写进后台 */
    @Test
    public void changesTheAvatar() throws Exception {
        login("1001");
        picture("me.png");
        MyInfoActivity a = start(MyInfoActivity.class);
        assertEquals("张三", text(a, R.id.center_nickname));
        assertEquals("男", text(a, R.id.center_sex));
        click(a, R.id.my_update_img);
        crop(a);
        // The wait ends once the backend record for user 1001 no longer ends in h1.jpg, which
        // means the new avatar URL has been written; settle then lets the screen catch up before
        // the assertions.
        waitFor(() -> !store.user("1001").get("user_headimg").getAsString().endsWith("h1.jpg"));
        settle();
        String url = store.user("1001").get("user_headimg").getAsString();
        assertTrue(url, url.matches("http://image\\.example/\\d+me\\.png"));
        // The last path segment of the URL must name a real file in UploadManager.storeDir(), so
        // the upload itself happened and not just the record update.
        assertTrue(new File(UploadManager.storeDir(), url.substring(url.lastIndexOf('/') + 1)).isFile());
        assertNotEquals(null, ((android.widget.ImageView) a.findViewById(R.id.center_head_img)).getDrawable());
    }

    /** 性别只来自实名认证；未认证的去实名认证，已认证的不能改，审核中提示 */
    @Test
    public void genderComesFromRealNameAuth() {
        login("1001");
        MyInfoActivity a = start(MyInfoActivity.class);
        click(a, R.id.update_sex);
        assertEquals("工团APP暂不支持修改性别", toast());

        // Setting user_real to "2" selects the under-review case; a freshly built activity is set
        // up so the screen reads the changed record.
        store.user("1001").addProperty("user_real", "2");
        ActivityController<MyInfoActivity> c = Robolectric.buildActivity(MyInfoActivity.class).setup();
        settle();
        click(c.get(), R.id.update_sex);
        assertEquals("审核中，请耐心等待！", toast());

        // User 1004 has no gender yet ("未选择"), so tapping the row leads to real-name auth with
        // reject "0" instead of a toast.
        login("1004");
        a = start(MyInfoActivity.class);
        assertEquals("未选择", text(a, R.id.center_sex));
        click(a, R.id.update_sex);
        Intent next = next(a);
        assertEquals(AccountRealAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("reject"));
    }
}
