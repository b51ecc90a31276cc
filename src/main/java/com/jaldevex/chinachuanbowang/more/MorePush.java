/*
 * Lists the push messages PushService has collected, each row showing the message's content and
 * date. The entries are copied once in onCreate, so the list is a snapshot of what had arrived by
 * then. Tapping a row opens its url through an ACTION_VIEW intent.
 */
package com.jaldevex.chinachuanbowang.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldevex.chinachuanbowang.R;
import com.jaldevex.chinachuanbowang.protocol.result.PushEntryData;
import com.jaldevex.chinachuanbowang.push.PushService;
import com.jaldevex.chinachuanbowang.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息: the messages PushService received; a message with a url opens it.
 */
public class MorePush extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_push);
		((TextView) findViewById(R.id.activity_title)).setText(R.string.more_push);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// a copy, so that messages arriving meanwhile do not change the list under the ListView
		final List<PushEntryData> entries = new ArrayList<PushEntryData>(PushService.ENTRIES);
		ListView list = (ListView) findViewById(R.id.push_list);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return entries.size();
			}

			@Override
			public Object getItem(int position) {
				return entries.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// Rows are recycled: a view the ListView hands back is refilled, and
				// more_push_item is inflated only when there is none.
				if (view == null) {
					view = getLayoutInflater().inflate(R.layout.more_push_item, null);
				}
				// Content and date are set on every call, so a recycled row never keeps the
				// previous message's text.
				PushEntryData entry = entries.get(position);
				((TextView) view.findViewById(R.id.push_content)).setText(entry.content);
				((TextView) view.findViewById(R.id.push_date)).setText(entry.date);
				return view;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				PushEntryData entry = entries.get(pos);
				// A url that Util.isEmpty rejects is skipped, so tapping such a message starts
				// nothing.
				if (!Util.isEmpty(entry.url)) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.url)));
				}
			}
		});
	}
}
