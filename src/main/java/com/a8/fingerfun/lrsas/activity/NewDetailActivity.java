/*
 * Shows one collected news item in detail. It parses the JSON array text in Contanst.data1 and
 * takes the element at the "position" extra, which defaults to 0. That element is mapped to News
 * through JSONUtils and fills the title, subtitle, date, body and image views. The back button
 * finishes the screen.
 */
package com.a8.fingerfun.lrsas.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.a8.fingerfun.lrsas.Contanst;
import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.model.News;
import com.a8.fingerfun.lrsas.util.JSONUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 收藏详情：显示Contanst.data1中extra "position"那一条。
 */
public class NewDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        try {
            int position = getIntent().getIntExtra("position", 0);
            // The whole array is re-parsed on each open. An index past its end makes get throw
            // JSONException, which is caught below, so the layout's default content stays.
            News news = JSONUtils.fromJson(new JSONArray(Contanst.data1).get(position).toString(), News.class);
            ((TextView) findViewById(R.id.new_detail_title)).setText(news.getTitle());
            ((TextView) findViewById(R.id.new_detail_subtitle)).setText(news.getSubTitle());
            ((TextView) findViewById(R.id.new_detail_date)).setText(news.getDate());
            ((TextView) findViewById(R.id.new_detail_body)).setText(news.getBody());
            ((SimpleDraweeView) findViewById(R.id.new_detail_img)).setImageURI(news.getImgURL());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.new_detail_back) {
            finish();
        }
    }
}
