/*
 * Robolectric tests for pushed messages, covering the full path of a message. The suite checks how
 * a push is stored and notified, and how the list screen orders, marks read, deletes and refreshes
 * rows. It also covers the settings popup's clear-all and mark-all-read, the detail screen's
 * image, save semantics in MessageController, and switching push off and on. Messages are seeded
 * through MessageController, and pushes are delivered through PushAgent.deliver. The test then
 * checks both the adapter rows and what queryAllMsg or queryAllMsgOrderByTime return.
 */
package com.a8.fingerfun.lrsas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.a8.fingerfun.lrsas.activity.MessagesListActivity;
import com.a8.fingerfun.lrsas.activity.MsgDetailActivity;
import com.a8.fingerfun.lrsas.activity.WebActivity;
import com.a8.fingerfun.lrsas.controller.MessageController;
import com.a8.fingerfun.lrsas.db.manager.MessageDbManager;
import com.a8.fingerfun.lrsas.model.Message;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestBase {

    private final MessageController messages = MessageController.getInstance();

    /**
     * A null first argument leaves the database key unset, so saving identifies a message by its
     * id string.
     */
    private static Message message(String id, long time, boolean read) {
        return new Message(null, id, "标题" + id, "副标题" + id, "内容" + id, "http://main.example/msg/" + id,
                "", read, time);
    }

    private static String push(String id) throws Exception {
        return new JSONObject().put("msg_id", id).put("title", "标题" + id).put("text", "内容" + id)
                .put("custom", "http://main.example/msg/" + id).put("img", "").toString();
    }

    private MessagesListActivity listScreen() {
        return open(MessagesListActivity.class, new Intent(app, MessagesListActivity.class));
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build a fresh row view, independent of what
        // the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aPushedMessageIsStoredUnreadNotifiedAndItsClickOpensTheList() throws Exception {
        long before = System.currentTimeMillis();
        assertTrue(PushAgent.getInstance(app).deliver(push("p1")));

        List<Message> stored = messages.queryAllMsg();
        assertEquals(1, stored.size());
        Message m = stored.get(0);
        assertEquals("p1", m.getMsgID());
        assertEquals("http://main.example/msg/p1", m.getMsgUrl());
        assertFalse(m.getIsRead());
        // The stored time is taken when the push arrives, so it is at least the time read before
        // delivery.
        assertTrue(m.getTime() >= before);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        // Sending the notification's PendingIntent must start the message list. The looper is
        // polled until that start is recorded.
        shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MessagesListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theListShowsNewestFirstAndTellsReadFromUnread() {
        // The messages are saved oldest first, so rows showing "new" first prove the list sorts by
        // time, not by insertion.
        messages.saveMsgList(Arrays.asList(message("old", 1000, true), message("new", 2000, false)));
        ListView list = (ListView) listScreen().findViewById(R.id.messages_listView);
        assertEquals(2, list.getAdapter().getCount());
        View newest = row(list, 0);
        View older = row(list, 1);
        assertEquals("标题new", ((TextView) newest.findViewById(R.id.msg_item_title)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.msg_item_dot).getVisibility());
        assertEquals(View.INVISIBLE, older.findViewById(R.id.msg_item_dot).getVisibility());
    }

    @Test
    public void aTapOpensTheMessagePageAndStoresItRead() {
        messages.saveMsg(message("a", 1000, false));
        MessagesListActivity a = listScreen();
        ListView list = (ListView) a.findViewById(R.id.messages_listView);
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://main.example/msg/a", web.getStringExtra("url"));
        assertEquals(R.mipmap.message_content_title_text, web.getIntExtra("title", 0));
        // A tap must persist the read flag, not only change the row.
        assertTrue(messages.queryAllMsg().get(0).getIsRead());
    }

    /** Slides a row of a swipe list left and taps its first menu button. */
    static void swipeAndTapDelete(ListView list, int position) {
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The gesture presses 10 px inside the right edge, moves 50 px left, then 10 px from the
        // left edge. Events are stamped one millisecond apart.
        float[] xs = {list.getWidth() - 10, list.getWidth() - 60, 10};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xs[i], y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 10, y, 0));
        // A positive scroll means the row slid to reveal its menu. Child 1 of the row holds the
        // menu buttons, and its first child is the delete button.
        assertTrue(row.getScrollX() > 0);
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
    }

    @Test
    public void swipingARowAndTappingDeleteRemovesThatMessage() {
        messages.saveMsgList(Arrays.asList(message("a", 3000, false), message("b", 2000, false),
                message("c", 1000, false)));
        ListView list = (ListView) listScreen().findViewById(R.id.messages_listView);
        // Rows sort a, b, c by time (3000, 2000, 1000), so deleting position 1 removes b. c then
        // moves to position 1.
        swipeAndTapDelete(list, 1);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("c", ((Message) list.getAdapter().getItem(1)).getMsgID());
        List<Message> stored = messages.queryAllMsgOrderByTime();
        assertEquals(2, stored.size());
        assertEquals("a", stored.get(0).getMsgID());
        assertEquals("c", stored.get(1).getMsgID());
    }

    @Test
    public void aMessageStoredWhileTheListIsStoppedShowsOnResumeAndRowsActOnWhatTheyShow() throws Exception {
        messages.saveMsgList(Arrays.asList(message("a", 1000, false), message("b", 2000, false),
                message("c", 3000, false)));
        ActivityController<MessagesListActivity> screen = Robolectric.buildActivity(MessagesListActivity.class,
                new Intent(app, MessagesListActivity.class)).setup();
        screen.pause().stop();
        assertTrue(PushAgent.getInstance(app).deliver(push("d")));
        // Message d arrives while the screen is stopped and carries the current time. On resume it
        // must appear first, ahead of c at 3000.
        screen.restart().resume();
        MessagesListActivity a = screen.get();
        ListView list = (ListView) a.findViewById(R.id.messages_listView);
        assertEquals("d", ((Message) list.getAdapter().getItem(0)).getMsgID());

        // Rows are now d, c, b, a, so position 1 must open c and mark it read.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("http://main.example/msg/c", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        // Running pending main-thread work first lets the tap's effects settle before the swipe.
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting row 0 removes d. The stored order c, b, a then proves the row acted on the
        // message it showed, and c keeps its read mark.
        swipeAndTapDelete(list, 0);
        List<Message> stored = messages.queryAllMsgOrderByTime();
        assertEquals(Arrays.asList("c", "b", "a"), Arrays.asList(stored.get(0).getMsgID(),
                stored.get(1).getMsgID(), stored.get(2).getMsgID()));
        assertTrue(stored.get(0).getIsRead());
    }

    private void choose(MessagesListActivity a, int item) {
        a.findViewById(R.id.messages_list_settings).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.settings_lv);
        // A null view is enough here, since only the position and id reach the popup's item
        // listener.
        menu.performItemClick(null, item, item);
    }

    @Test
    public void theSettingsPopupClearsAllAndMarksAllRead() throws Exception {
        messages.saveMsgList(Arrays.asList(message("a", 1000, false), message("b", 2000, false)));
        MessagesListActivity a = listScreen();
        ListView list = (ListView) a.findViewById(R.id.messages_listView);
        // With other database work in progress (as while a pushed list is saved), every row is
        // still read when the list refreshes.
        new MessageDbManager().runInTx(() -> {
            choose(a, 1);
            assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.msg_item_dot).getVisibility());
            assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.msg_item_dot).getVisibility());
        });
        assertTrue(messages.queryAllMsg().get(0).getIsRead() && messages.queryAllMsg().get(1).getIsRead());

        // Item 0 of the settings menu clears every message from the list and the database.
        choose(a, 0);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, messages.queryAllMsg().size());
    }

    @Test
    public void theDetailShowsTheMessageWithItsImageOrTheBundledIcon() {
        Message m = message("d", 1000, false);
        MsgDetailActivity a = open(MsgDetailActivity.class, new Intent(app, MsgDetailActivity.class).putExtra("msg", m));
        assertEquals("副标题d", ((TextView) a.findViewById(R.id.msg_title)).getText().toString());
        assertEquals("内容d", ((TextView) a.findViewById(R.id.msg_desc)).getText().toString());
        SimpleDraweeView img = (SimpleDraweeView) a.findViewById(R.id.msg_img);
        // With an empty photo URL, the detail shows the bundled app icon. A URL instead gives the
        // image view a controller that loads it.
        assertEquals(R.mipmap.icon, shadowOf(img.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.messages_detail_back).performClick();
        assertTrue(a.isFinishing());

        m.setMsgPhotoUrl("http://main.example/img/d.png");
        a = open(MsgDetailActivity.class, new Intent(app, MsgDetailActivity.class).putExtra("msg", m));
        assertNotNull(((SimpleDraweeView) a.findViewById(R.id.msg_img)).getController());
    }

    @Test
    public void saveReplacesByIdAndAListIsSavedInOneTransaction() {
        Message m = message("a", 1000, false);
        assertTrue(messages.saveMsg(m));
        m.setMsgTitle("改");
        // Saving again with the same message id replaces the row instead of adding one.
        assertTrue(messages.saveMsg(m));
        assertEquals(1, messages.queryAllMsg().size());
        assertEquals("改", messages.queryAllMsg().get(0).getMsgTitle());

        try {
            // The null element makes the save throw. Message b, saved before it in the same
            // transaction, must be rolled back, leaving only a.
            messages.saveMsgList(Arrays.asList(message("b", 2000, false), null));
            fail("a broken row must fail the list");
        } catch (RuntimeException expected) {
            // the row before it is rolled back with it
        }
        assertEquals(1, messages.queryAllMsg().size());
    }

    @Test
    public void pushCanBeSwitchedOffAndOn() throws Exception {
        AApplication.closeUPushService();
        // While push is closed, deliver returns false and stores nothing. That is why only "on" is
        // stored afterwards.
        assertFalse(PushAgent.getInstance(app).deliver(push("off")));
        AApplication.restartUPushService();
        assertTrue(PushAgent.getInstance(app).deliver(push("on")));

        assertEquals(1, messages.queryAllMsg().size());
        assertEquals("on", messages.queryAllMsg().get(0).getMsgID());
        String logs = ShadowLog.getLogsForTag(AApplication.TAG).toString();
        assertTrue(logs.contains("U-Push close success!") && logs.contains("U-Push restart success!"));
    }
}
