/*
 * Keeps one JSON record per rid. Both report methods only add to records already present and
 * ignore unknown rids. Query results are appended to a queries array created on first use, and
 * reportResult marks the end. flush logs and drops every record that has a res value. All three
 * methods lock the reporter, so reports and flushes never interleave.
 */
package com.privonix.smartdns;

import android.util.Log;
import android.util.SparseArray;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* gathers per lookup (rid) what each query did and how the lookup ended; finished lookups go to the log */
final class StatsReporter {
	final SmartDns manager;
	final Timer timer;
	final TimerTask task;
	final SparseArray<JSONObject> requests;

	StatsReporter(SmartDns manager) {
		this.manager = manager;
		// A daemon timer, so it does not keep the process alive.
		timer = new Timer(true);
		requests = new SparseArray<JSONObject>();
		task = new TimerTask() {
			@Override
			public void run() {
				flush();
			}
		};
	}

	final synchronized void reportResult(int rid, String res, String msg) {
		JSONObject stats = requests.get(rid);
		if (stats == null) {
			return;
		}
		try {
			stats.put("res", res);
			stats.put("msg", msg);
			stats.put("endMs", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final synchronized void reportRequest(int rid, JSONObject result) {
		JSONObject stats = requests.get(rid);
		if (stats == null) {
			return;
		}
		JSONArray queries = stats.optJSONArray("queries");
		if (queries == null) {
			queries = new JSONArray();
			try {
				stats.put("queries", queries);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		queries.put(result);
	}

	private synchronized void flush() {
		// Walks backwards so that removeAt doesn't shift entries still to be visited.
		for (int i = requests.size() - 1; i >= 0; i--) {
			JSONObject stats = requests.valueAt(i);
			if (stats.has("res")) {
				Log.i(HttpHelper.TAG, "stats " + stats);
				requests.removeAt(i);
			}
		}
	}
}
