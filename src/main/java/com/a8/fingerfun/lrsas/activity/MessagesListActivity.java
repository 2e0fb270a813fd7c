/*
 * Shows stored messages in a swipeable list, in the order queryAllMsgOrderByTime returns them. The
 * user can open one, swipe left to delete one, or use a popup menu to delete all or mark all as
 * read. Every change takes the same path: update the store through MessageController, change the
 * shared msgs_data list to match, then run the handler's REFRESH_MESSAGES_LIST case directly,
 * which rebuilds the adapter over msgs_data. initData must load msgs_data before initView, because
 * initView's first refresh reads it. While the popup shows, dispatchTouchEvent blocks the
 * activity's own views, and a press outside the popup only dismisses it.
 */
package com.a8.fingerfun.lrsas.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.a8.fingerfun.lrsas.Contanst;
import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.adapter.MsgListAdapter;
import com.a8.fingerfun.lrsas.adapter.SettingsListAdapter;
import com.a8.fingerfun.lrsas.controller.MessageController;
import com.a8.fingerfun.lrsas.util.Util;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MessagesListActivity extends BaseActivity {
    /**
     * Message.what code for rebuilding the list adapter; it is the only case the handler acts on.
     */
    protected static final int REFRESH_MESSAGES_LIST = 102;

    private SwipeMenuListView listView;
    private MsgListAdapter listAdapter;

    /**
     * Shared by the handler, the item and swipe listeners and the popup menu. List positions index
     * straight into it, so it must hold the same items, in the same order, as the adapter built
     * from it.
     */
    private List<com.a8.fingerfun.lrsas.model.Message> msgs_data;

    /**
     * Settings popup, built once in onCreate and toggled from onClick.
     */
    private PopupWindow popuWin;

    /**
     * Created during construction on the main thread, so it is bound to the main looper. Every
     * caller in this class invokes handleMessage directly, though, so a refresh runs at once on
     * the calling thread instead of being queued.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MESSAGES_LIST:
                    // A new adapter wraps whatever list msgs_data points to now.
                    listAdapter = new MsgListAdapter(mAct, msgs_data);
                    listView.setAdapter(listAdapter);
                    listAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_list);

        // initData must come first, because initView's immediate refresh hands msgs_data to a new
        // adapter.
        initData();
        initView();

        // initPopuWin
        initPopuWin();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so on first start the messages are queried twice. On
        // later returns, such as coming back from WebActivity, this reload picks up read flags or
        // deletions saved meanwhile.
        initData();
        handler.handleMessage(handler.obtainMessage(REFRESH_MESSAGES_LIST));
    }

    /**
     * Replaces msgs_data with a fresh query. A null result becomes an empty list, so size, get and
     * remove calls elsewhere still have a list to work on. An exception leaves the field with
     * whatever it held before.
     */
    private void initData() {
        try {
            msgs_data = MessageController.getInstance().queryAllMsgOrderByTime();
            if(msgs_data == null) {
                msgs_data = new ArrayList<com.a8.fingerfun.lrsas.model.Message>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        listView = findViewById(R.id.messages_listView);

        // refresh synchronously on the current thread
        Message refresh = handler.obtainMessage();
        refresh.what = REFRESH_MESSAGES_LIST;
        handler.handleMessage(refresh);

        // Opening a message launches WebActivity with a drawable resource id as the title and the
        // message's URL as the page. It then marks the message read in the store and in memory,
        // and refreshes so the row shows its read state.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mAct, WebActivity.class);
                intent.putExtra("title", R.mipmap.message_content_title_text);
                intent.putExtra("url", msgs_data.get(position).getMsgUrl());
                startActivity(intent);

                // update data
                com.a8.fingerfun.lrsas.model.Message m = msgs_data.get(position);
                m.setIsRead(true);
                MessageController.getInstance().upDateMsg(m);
                msgs_data.get(position).setIsRead(true);

                Message message = handler.obtainMessage();
                message.what = REFRESH_MESSAGES_LIST;
                handler.handleMessage(message);
            }
        });

        // listview item delete
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(Util.getInt(MessagesListActivity.this, 300));
                deleteItem.setIcon(R.mipmap.ic_delete);
                // Only one item is added per row, so the menu index passed to the click listener
                // is always 0.
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        listView.setMenuCreator(creator);

        // set SwipeListener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Deletes from the store first, then removes the same position from msgs_data so
                // that later positions still match the rebuilt list. Returning false lets the list
                // close the open swipe menu.
                MessageController.getInstance().deleteMsg(msgs_data.get(position));
                msgs_data.remove(position);
                Message message = handler.obtainMessage();
                message.what = REFRESH_MESSAGES_LIST;
                handler.handleMessage(message);
                return false;
            }
        });

        // Only a right-to-left swipe reveals the delete item.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
    }

    private void initPopuWin() {
        View view = getLayoutInflater().inflate(R.layout.popumenu_layout, null);
        ListView lv_settings = view.findViewById(R.id.settings_lv);
        // Icons and labels come from two parallel Contanst arrays. The click handler below relies
        // on position 0 being delete-all and position 1 being mark-all-read.
        SettingsListAdapter adapter = new SettingsListAdapter(mAct, Contanst.MESSAGES_LIST_ACT_SETTINGS_ICONS, Contanst.MESSAGES_LIST_ACT_SETTINGS_ITEMS);
        lv_settings.setAdapter(adapter);

        // The layout view passed here as content is replaced just below by the inflated menu view.
        // Width is Util.getInt(mAct, 600) and height wraps the list.
        popuWin = new PopupWindow(findViewById(R.id.messages_list_layout),
                Util.getInt(mAct, 600), ViewGroup.LayoutParams.WRAP_CONTENT);

        popuWin.setContentView(view);

        popuWin.setOutsideTouchable(true);
        // Because the popup is not focusable, touches outside it still reach the activity window,
        // where dispatchTouchEvent uses them to dismiss it.
        popuWin.setFocusable(false);

        lv_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popuWin.dismiss();
                switch (position) {
                    case 0:
                        // delete all the msg
                        MessageController.getInstance().deleteAllMsg();
                        msgs_data.clear();

                    case 1:
                        // to set all the msg as read; run(), not start(), marks them on the UI thread
                        // before the refresh below, so no swipe delete or onResume reload races it
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for(int i = 0; i < msgs_data.size(); i++) {
                                    com.a8.fingerfun.lrsas.model.Message m = msgs_data.get(i);
                                    m.setIsRead(true);
                                    MessageController.getInstance().upDateMsg(m);
                                }
                            }
                        }).run();

                    default:
                        break;
                }
                // Runs after either menu case and rebuilds the adapter so cleared or read rows are
                // redrawn.
                Message message = handler.obtainMessage();
                message.what = REFRESH_MESSAGES_LIST;
                handler.handleMessage(message);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup shows, a press outside its bounds dismisses it and is consumed. Every
        // other event returns false without reaching super, so list taps and swipes are ignored
        // until the popup closes.
        if (popuWin != null && popuWin.isShowing()) {
            final boolean isOutside = isOutOfBounds(ev);

            if(ev.getAction() == MotionEvent.ACTION_DOWN && isOutside) {
                popuWin.dismiss();
                return true;
            }
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Outside means beyond the popup content's bounds on screen by more than the window touch slop.
     * With slop 16 and width 300, x = -17 or x = 317 from its left edge is outside, but x = -16 or
     * x = 316 is not.
     */
    private boolean isOutOfBounds(MotionEvent event) {
        final View decorView = popuWin.getContentView();
        final int[] origin = new int[2];
        decorView.getLocationOnScreen(origin);
        // Raw coordinates are screen-based, so subtracting the content view's screen origin gives
        // a position relative to its top-left corner.
        final int x = (int)event.getRawX() - origin[0];
        final int y = (int)event.getRawY() - origin[1];
        // The window touch slop is already scaled for screen density.
        final int slop = ViewConfiguration.get(mAct).getScaledWindowTouchSlop();

        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Handles the back and settings views by id. Settings toggles the popup, which onCreate has
     * already built, showing it below the title view with a horizontal offset from
     * Util.getInt(mAct, 5000).
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.messages_list_back:
                finish();
                break;
            case R.id.messages_list_settings:
                if(popuWin != null && popuWin.isShowing()) {
                    popuWin.dismiss();
                } else {
                    popuWin.showAsDropDown(findViewById(R.id.messages_list_title), Util.getInt(mAct, 5000), 0);
                }
                break;
        }
    }
}
