package com.jaldevex.chinachuanbowang.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jaldevex.chinachuanbowang.main.MoreActivity;
import com.jaldevex.chinachuanbowang.protocol.base.ProtocolManager;
import com.jaldevex.chinachuanbowang.protocol.base.SoapAction;
import com.jaldevex.chinachuanbowang.protocol.result.PushEntryData;
import com.jaldevex.chinachuanbowang.utils.CycledThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送服务: polls the server's "push" tag at start and then every period, keeps the messages
 * it has not seen (newest first) and tells MoreActivity and the tab bar through PUSH_NEW_ACTION.
 */
public class PushService extends Service {

	/**
	 * 5 * 60 * 1000 = 300,000 ms, five minutes; the product stays within int before widening to
	 * long.
	 */
	private static final long PERIOD = 5 * 60 * 1000;

	/** Set when new messages arrive; MoreActivity clears it when the push screen opens. */
	public static boolean HAVINGNEW = false;

	/** The messages received so far, read by MorePush. */
	public static final List<PushEntryData> ENTRIES = new ArrayList<PushEntryData>();

	/**
	 * Highest id accepted so far, sent as lastid so the server returns only newer messages. Being
	 * static, it outlives a recreated service within the process.
	 */
	private static int lastId = 0;

	private CycledThread mThread;

	@Override
	public void onCreate() {
		super.onCreate();
		// Polls once at start, because CycledThread sleeps a full period before its first run.
		poll();
		mThread = new CycledThread(new Runnable() {
			@Override
			public void run() {
				poll();
			}
		}, PERIOD);
		mThread.start();
	}

	private void poll() {
		SoapAction<List<PushEntryData>> action = new SoapAction<List<PushEntryData>>(
				SoapAction.ACTION_TYPE.ACTION_COMMON, "push") {
			@Override
			protected List<PushEntryData> parseJson(String json) throws Exception {
				List<PushEntryData> list = new ArrayList<PushEntryData>();
				JSONObject jo = new JSONObject(json);
				// Any flag but 1 gives an empty list, and onSucceed then adds nothing.
				if (jo.getInt("flag") == 1) {
					JSONArray ja = jo.getJSONArray("msg");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject item = ja.getJSONObject(i);
						PushEntryData entry = new PushEntryData();
						entry.id = item.getInt("id");
						entry.content = item.getString("content");
						entry.date = item.optString("date");
						// Absent url stays null rather than an empty string.
						entry.url = item.optString("url", null);
						list.add(entry);
					}
				}
				return list;
			}
		};
		action.addJsonParam("lastid", lastId);
		action.setActionListener(new SoapAction.ActionListener<List<PushEntryData>>() {
			@Override
			public void onSucceed(List<PushEntryData> result) {
				boolean added = false;
				for (PushEntryData entry : result) {
					// a reply crossing an earlier one may repeat messages
					if (entry.id > lastId) {
						lastId = entry.id;
						// Each accepted id raises lastId, so ids must arrive in rising order; a
						// lower id later in the same reply is skipped.
						ENTRIES.add(0, entry);
						added = true;
					}
				}
				if (added) {
					HAVINGNEW = true;
					// One broadcast per poll, however many arrived; HAVINGNEW is set first so
					// receivers read true.
					sendBroadcast(new Intent(MoreActivity.PUSH_NEW_ACTION));
				}
			}

			@Override
			public void onError(int resultCode) {
			}
		});
		ProtocolManager.getProtocolManager().submitAction(action);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the polling loop, cutting short a sleep in progress.
		mThread._stop();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound.
		return null;
	}
}
