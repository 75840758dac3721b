/*
 * Tests publishing works: one video, several images, and the ban check on the shoot button. The
 * page starts upload services and finishes at once. upload() replays those started intents through
 * one MyIntentService, then waits for the store's videos list to grow. Stored records carry type,
 * state_url, and URLs whose files must exist in UploadManager.storeDir().
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.qiniu.android.storage.UploadManager;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.fragment.VideoFragment;
import com.tx.gt.service.MyIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PublishVideoActivityTest extends GtTest {

    /** 页面启动的上传任务交给同一个 MyIntentService 处理（Robolectric 不自己跑服务），等 user/add_url 存下新作品 */
    JsonObject upload(int before) {
        MyIntentService s = null;
        // Drains the started service intents in order; the loop stops when getNextStartedService
        // returns null.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Only the first intent builds and creates the service, so every intent shares that
            // instance and its state.
            if (s == null) s = Robolectric.buildIntentService(MyIntentService.class, i).create().get();
            // onHandleIntent is protected, so it is called by reflection with Intent given as the
            // parameter type.
            ReflectionHelpers.callInstanceMethod(s, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, i));
        }
        waitFor(() -> store.list("videos").size() > before);
        settle();
        List<JsonObject> l = store.list("videos");
        assertEquals(before + 1, l.size());
        return l.get(before);
    }

    /** 选视频、写标题、选位置、商品类，传到七牛后发布 */
    @Test
    public void publishesAVideo() throws IOException {
        media(Environment.DIRECTORY_MOVIES, "repair.mp4");
        login("1001");
        PublishVideoActivity a = start(PublishVideoActivity.class);
        click(a, R.id.submit);
        assertEquals("请选择视频或图片", toast());
        click(a, R.id.video);
        // Tapping video picks repair.mp4, giving one item in the recycler.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount());
        click(a, R.id.submit);
        assertEquals("请填写标题", toast());
        type(a, R.id.publish_title, "换龙头");
        click(a, R.id.address);
        Intent pick = next(a);
        assertEquals(VideoAddressActivity.class.getName(), pick.getComponent().getClassName());
        // Delivers result code 1 with title 文三路 for the picker intent, standing in for a user
        // choosing an address.
        shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("title", "文三路"));
        click(a, R.id.tv_shangpin);
        int before = store.list("videos").size();
        click(a, R.id.submit);
        // The page finishes right after submit; the upload continues in the service.
        assertTrue(a.isFinishing());

        JsonObject v = upload(before);
        assertEquals("1001", v.get("uid").getAsString());
        assertEquals("换龙头", v.get("title").getAsString());
        assertEquals("文三路", v.get("address").getAsString());
        // The goods choice stores state_url "2" and the video stores type "1"; the image test
        // below expects state_url "1" and type "2".
        assertEquals("2", v.get("state_url").getAsString());
        assertEquals("1", v.get("type").getAsString());
        String url = v.get("url").getAsString();
        assertTrue(url, url.matches("http://media\\.example/1001_\\d+_0\\.m3u8"));
        // The thumbnail is the video URL with ?vframe/jpg/offset/0 appended.
        assertEquals(url + "?vframe/jpg/offset/0", v.get("url_thumbnail").getAsString());
        // The uploaded file keeps the URL's name but ends in .mp4 instead of .m3u8.
        assertTrue(new File(UploadManager.storeDir(), url.substring(url.lastIndexOf('/') + 1).replace(".m3u8", ".mp4")).isFile());
        assertEquals("发布成功", toast());
    }

    /** 多张图片各传一次，全部传完才发布一条（日常类，地址为空） */
    @Test
    public void publishesImagesOnce() throws IOException {
        media(Environment.DIRECTORY_PICTURES, "a.jpg");
        media(Environment.DIRECTORY_PICTURES, "b.png");
        login("1001");
        PublishVideoActivity a = start(PublishVideoActivity.class);
        click(a, R.id.image);
        type(a, R.id.publish_title, "新家");
        int before = store.list("videos").size();
        click(a, R.id.submit);

        JsonObject v = upload(before);
        assertEquals("2", v.get("type").getAsString());
        assertEquals("1", v.get("state_url").getAsString());
        assertEquals("", v.get("address").getAsString());
        // Both image URLs sit comma-separated in one url field; each must name a file in storeDir
        // once the host prefix is removed.
        String[] urls = v.get("url").getAsString().split(",");
        assertEquals(2, urls.length);
        for (String u : urls) assertTrue(new File(UploadManager.storeDir(), u.replace("http://media.example/", "")).isFile());
    }

    /** 视频页的拍摄按钮先查封号：正常用户进入发布页；封号用户（10000）只看到封号提示 */
    @Test
    public void shootButtonChecksTheBan() {
        // Runs the same steps for both users: 1001 reaches the publish page, while 1004 starts
        // nothing and sees a dialog whose arrive_time reads 30天.
        for (String uid : new String[]{"1001", "1004"}) {
            login(uid);
            AppCompatActivity host = host(new VideoFragment());
            click(host, R.id.shoot_btn);
            Intent next = next(host);
            if (uid.equals("1001")) {
                assertEquals(PublishVideoActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
                assertEquals("30天", text(ShadowDialog.getLatestDialog(), R.id.arrive_time));
            }
        }
    }
}
