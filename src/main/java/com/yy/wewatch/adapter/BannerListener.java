/*
 * Connects an advertising bar to a map of ad lists. For the slot at a given position it picks one
 * AdvertiseInfo, indexing that slot's list with DataManager's ids entry for the same position. It
 * then either loads that ad's image or opens its link in WebViewActivity.
 */
package com.yy.wewatch.adapter;

import android.content.Intent;
import android.widget.ImageView;

import com.yy.wewatch.R;
import com.yy.wewatch.activity.WebViewActivity;
import com.yy.wewatch.custom.view.BaseAdvBarListener;
import com.yy.wewatch.data.AdvertiseInfo;
import com.yy.wewatch.data.DataManager;
import com.yy.wewatch.login.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

final class BannerListener implements BaseAdvBarListener {

	final FeedAdapter adapter;
	/**
	 * Keyed by slot position; each value is cast to a list of AdvertiseInfo.
	 */
	final HashMap banners;

	BannerListener(final FeedAdapter fa, final HashMap advs) {
		this.adapter = fa;
		this.banners = advs;
	}

	@Override
	public final void onItemClick(final int position) {
		ArrayList advs = (ArrayList) this.banners.get(position);
		AdvertiseInfo info = (AdvertiseInfo) advs.get(DataManager.getInstance().ids[position]);
		// An ad whose link is null or empty does nothing on click.
		if (info.linkUrl != null && !info.linkUrl.equals("")) {
			final Intent intent = new Intent(this.adapter.context, WebViewActivity.class);
			intent.putExtra("title", info.title);
			intent.putExtra("url", info.linkUrl);
			this.adapter.context.startActivity(intent);
		}
	}

	@Override
	public final void loadImage(ImageView view, int position) {
		ArrayList advs = (ArrayList) this.banners.get(position);
		AdvertiseInfo info = (AdvertiseInfo) advs.get(DataManager.getInstance().ids[position]);
		ImageLoader.getInstance().display(view, info.imageUrl, R.drawable.bg_avatar);
	}

}
