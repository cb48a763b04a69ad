/*
 * Implements m for HiidoReporter.init, returning DataManager's current user id afresh on every
 * call.
 */
package com.yy.wewatch.report;

import com.yy.hiidostatis.api.m;
import com.yy.wewatch.data.DataManager;

public final class HiidoUidProvider implements m {
	@Override
	public final long a() {
		return DataManager.getInstance().getUserId();
	}
}
