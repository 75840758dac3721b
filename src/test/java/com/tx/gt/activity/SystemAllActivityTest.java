/*
 * Opens the system notice list as user 1001. The newer of the two notices is on top with an unread
 * marker; tapping it shows its title and body in a dialog, hides the marker, and adds the user to
 * that notice's read list in the store.
 */
package com.tx.gt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tx.gt.GtTest;
import com.tx.gt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SystemAllActivityTest extends GtTest {

    /** 系统公告列表，新的在前；点开一条显示内容，标为已读，后台记下 */
    @Test
    public void readsASystemNotice() {
        login("1001");
        SystemAllActivity a = start(SystemAllActivity.class);
        RecyclerView list = a.findViewById(R.id.content_view);
        // Exactly two notices are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("端午节活动", text(row, R.id.message_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_red_img).getVisibility());
        click(row);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("端午节活动", text(d, R.id.cancel_title));
        assertTrue(text(d, R.id.cancel_content).contains("立减10元"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.message_red_img).getVisibility());
        // Store index 1 is the row shown first, since the screen lists newest first; its du array
        // must now include 1001.
        assertTrue(store.list("notices").get(1).getAsJsonArray("du").toString().contains("1001"));
    }
}
