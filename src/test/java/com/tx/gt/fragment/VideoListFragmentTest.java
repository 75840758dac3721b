/*
 * Hosts the message center's comments page in a test activity for user 1002 and checks its first
 * row. Replying through the input dialog stores a comment tied to the same work and to the
 * commenter. Tapping the row opens the work in the player, whose comment dialog shows the count.
 */
package com.tx.gt.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tx.gt.GtTest;
import com.tx.gt.R;
import com.tx.gt.activity.GtListPlayerActivity1;
import com.tx.gt.view.CommendInputDialogFragment1;
import com.tx.gt.view.CommendMsgDialogFragment;

import org.junit.Test;

import java.util.List;

public class VideoListFragmentTest extends GtTest {

    /** 消息中心的“评论”页（宿主在测试里搭）列出别人对我作品的评论；回复一条；点开看作品和它的评论 */
    @Test
    public void listsCommentsOnMyVideosAndReplies() {
        login("1002");
        VideoListFragment f = new VideoListFragment();
        // host(f) supplies the activity the page would normally live in.
        AppCompatActivity host = host(f);
        RecyclerView rv = host.findViewById(R.id.content_view);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张三", text(row, R.id.message_nickname));
        assertEquals("评论了你: 学到了", text(row, R.id.message_content));

        click(row.findViewById(R.id.pl_tv));
        // The reply dialog is a child fragment of the page, so it is found in the page's child
        // fragment manager.
        CommendInputDialogFragment1 in = fragment(f.getChildFragmentManager(), CommendInputDialogFragment1.class);
        TextView edit = in.getView().findViewById(R.id.mEditText);
        assertEquals("回复@张三", edit.getHint().toString());
        edit.setText("不客气");
        click(in.getView().findViewById(R.id.tv_send));
        assertEquals("评论成功！", toast());
        List<JsonObject> cs = store.list("comments");
        // The reply is the newest stored comment. pid and nickname_p link it to the comment and
        // commenter it answers.
        JsonObject c = cs.get(cs.size() - 1);
        assertEquals("1002 1 不客气 1 张三", c.get("uid").getAsString() + " " + c.get("url_id").getAsString() + " " + c.get("con").getAsString()
                + " " + c.get("pid").getAsString() + " " + c.get("nickname_p").getAsString());

        click(row);
        GtListPlayerActivity1 p = start(GtListPlayerActivity1.class, shadowOf(host).getNextStartedActivity());
        assertEquals("修水管小技巧", text(p, R.id.tv_title));
        // The count is read from the comment dialog fragment that the player holds.
        assertEquals("3条评论", text(fragment(p.getSupportFragmentManager(), CommendMsgDialogFragment.class).getView(), R.id.pl_num));
    }
}
