/*
 * Shows a list of saved news items that the user can open or delete by swiping left. The items are
 * parsed once from the bundled JSON string Contanst.data1 into news_data when the activity is
 * created. Refreshing goes through the handler's REFRESH_COLLECTIONS_LIST case, which builds a new
 * NewsListAdapter over news_data. Deletion removes the item from news_data and then refreshes, so
 * it changes only the in-memory list and the next launch parses the full string again.
 */
package com.a8.fingerfun.lrsas.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.a8.fingerfun.lrsas.Contanst;
import com.a8.fingerfun.lrsas.R;
import com.a8.fingerfun.lrsas.adapter.NewsListAdapter;
import com.a8.fingerfun.lrsas.model.News;
import com.a8.fingerfun.lrsas.util.JSONUtils;
import com.a8.fingerfun.lrsas.util.Util;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CollectionsListActivity extends BaseActivity {

	private SwipeMenuListView listView;

	private List<News> news_data;
	private NewsListAdapter listAdapter;

	protected static final int REFRESH_COLLECTIONS_LIST = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collections_list);
		initData();
		initView();
	}

	private void initData() {
		try {
			// The list is created before parsing, so news_data is never null afterwards even if
			// the JSON is malformed; on an exception it keeps whatever items were parsed before
			// the failure.
			news_data = new ArrayList<News>();
			JSONArray jsonArray = new JSONArray(Contanst.data1);
			for (int i = 0; i < jsonArray.length(); i++) {
				news_data.add(JSONUtils.fromJson(jsonArray.get(i).toString(), News.class));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {

		listView = findViewById(R.id.collections_listView);

		// handleMessage is called directly rather than sent, so the adapter is attached right away
		// on this thread; this must follow findViewById because the handler uses listView.
		Message msg = handler.obtainMessage();
		msg.what = REFRESH_COLLECTIONS_LIST;
		handler.handleMessage(msg);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CollectionsListActivity.this, NewDetailActivity.class);
				// Only the list position is passed, so the detail screen has to find the item by
				// index on its own.
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(CollectionsListActivity.this.getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// The single delete button is 300 units wide as converted by Util.getInt and uses
				// a red-orange background.
				deleteItem.setWidth(Util.getInt(CollectionsListActivity.this, 300));
				deleteItem.setIcon(R.mipmap.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};

		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// position is the index in news_data, which matches the adapter because the
				// adapter is built over this same list.
				news_data.remove(position);
				Message msg = handler.obtainMessage();
				msg.what = REFRESH_COLLECTIONS_LIST;
				handler.handleMessage(msg);

				new Thread(new Runnable() {
					@Override
					public void run() {
					}
				}).start();
				return false;
			}
		});

		listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
	}

	/**
	 * Only the back button is handled here; any other view id is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.collections_list_back:
			finish();
			break;

		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COLLECTIONS_LIST:
				// Each refresh replaces the adapter with a new one over the current news_data
				// rather than updating the existing adapter.
				listAdapter = new NewsListAdapter(CollectionsListActivity.this, news_data);
				listView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

}
