/*
 * Feeds a menu list from two parallel arrays. getCount follows items, and each row is a single
 * TextView showing items[i] with icons[i] on its left. The icons array must be at least as long as
 * items, or binding throws.
 */
package com.a8.fingerfun.lrsas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a8.fingerfun.lrsas.R;

/**
 * 弹出菜单：每项一个图标和文字。
 */
public class SettingsListAdapter extends BaseAdapter {

    private Context mContext;
    private int[] mIcons;
    private String[] mItems;

    public SettingsListAdapter(Context context, int[] icons, String[] items) {
        mContext = context;
        mIcons = icons;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public String getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, because the row view itself is cast and
        // reused without a holder.
        TextView item = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_settings, parent, false));
        item.setText(mItems[position]);
        // The icon goes in the left slot, before the text.
        item.setCompoundDrawablesWithIntrinsicBounds(mIcons[position], 0, 0, 0);
        return item;
    }
}
