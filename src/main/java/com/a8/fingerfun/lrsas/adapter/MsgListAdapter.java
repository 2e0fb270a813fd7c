/*
 * Adapts a list of Message rows for a list view. item_msg is inflated only when no recycled view
 * is supplied. The title, subtitle, time, title color and unread dot are rebound on every call.
 * The adapter holds the caller's list by reference.
 */
package com.a8.fingerfun.lrsas.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.model.Message;

import java.util.List;

/**
 * 消息列表：未读消息显示红点，已读消息标题变灰。
 */
public class MsgListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Message> mData;

    public MsgListAdapter(Context context, List<Message> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Message getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg, parent, false);
        }
        Message msg = mData.get(position);
        TextView title = convertView.findViewById(R.id.msg_item_title);
        title.setText(msg.getMsgTitle());
        // Color and dot are always set, never only in one branch, because a recycled view may
        // still show the previous row's state.
        title.setTextColor(mContext.getResources().getColor(msg.getIsRead() ? R.color.text_read : R.color.text_main));
        ((TextView) convertView.findViewById(R.id.msg_item_subtitle)).setText(msg.getMsgSubTitle());
        ((TextView) convertView.findViewById(R.id.msg_item_time)).setText(DateFormat.format("MM-dd HH:mm", msg.getTime()));
        // INVISIBLE rather than GONE keeps the dot's space, so titles line up whether or not a
        // message is read.
        convertView.findViewById(R.id.msg_item_dot).setVisibility(msg.getIsRead() ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
