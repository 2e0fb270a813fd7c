/*
 * Adapts a list of News for the collections list. item_news is inflated only when no recycled view
 * is given. The image, title, subtitle and date are rebound from the item at that position on each
 * call. Rows are plain positions into the caller's list, which is held by reference.
 */
package com.a8.fingerfun.lrsas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.model.News;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 收藏列表：图片、标题、副标题与日期。
 */
public class NewsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<News> mData;

    public NewsListAdapter(Context context, List<News> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public News getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since News carries no key of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false);
        }
        News news = mData.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.news_item_img)).setImageURI(news.getImgURL());
        ((TextView) convertView.findViewById(R.id.news_item_title)).setText(news.getTitle());
        ((TextView) convertView.findViewById(R.id.news_item_subtitle)).setText(news.getSubTitle());
        ((TextView) convertView.findViewById(R.id.news_item_date)).setText(news.getDate());
        return convertView;
    }
}
