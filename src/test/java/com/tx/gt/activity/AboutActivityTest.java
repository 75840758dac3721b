/*
 * Checks the About screen's update check against the store's version record. A newer version opens
 * an update dialog whose download starts an install intent. A forced flag hides the close row, and
 * an equal version gives only a toast.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class AboutActivityTest extends GtTest {

    /**
     * Opens About at installed version 1.0.0, taps the check entry and returns the latest alert
     * dialog, which is null when none was shown.
     */
    private AlertDialog checkUpdate() {
        AboutActivity a = start(AboutActivity.class);
        assertEquals("V1.0.0", text(a, R.id.code_tv));
        click(a, R.id.contact_service);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** 后台有 1.0.1，弹出更新说明，点「立即更新」下载后台给的安装包并打开安装页 */
    @Test
    public void downloadsANewerVersion() throws Exception {
        AlertDialog d = checkUpdate();
        assertEquals("发现新版本V1.0.1", text(d, R.id.code_name));
        assertEquals(View.VISIBLE, d.findViewById(R.id.close_linear).getVisibility());
        click(d.findViewById(R.id.update));
        // The download finishes asynchronously, so the test polls until an activity start is
        // queued.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package file is found by the last path segment of the install URI inside the app's
        // external files directory.
        File apk = new File(app.getExternalFilesDir(null), install.getData().getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(apk.toPath())).contains("gt update package"));
    }

    /** 强制更新：没有关闭按钮 */
    @Test
    public void forcedUpdateCannotBeClosed() {
        store.version().addProperty("pt_qz", "1");
        assertEquals(View.GONE, checkUpdate().findViewById(R.id.close_linear).getVisibility());
    }

    /** 没有新版本（后台同为 1.0.0）：只提示 */
    @Test
    public void saysWhenUpToDate() {
        // With the server version equal to the installed one, no dialog appears.
        store.version().addProperty("pt_bbhao", "1.0.0");
        assertNull(checkUpdate());
        assertEquals("当前为最新版本！", toast());
    }
}
