/*
 * Holds separate wifi and mobile access verdicts, each starting as UNKNOWN, built either from one
 * verdict plus the network it applies to or from a combined app-level value. mergeFrom lets a
 * minor instance override a field only where it holds ACCESS or REJECT, so an UNKNOWN there never
 * erases a known verdict. Both fields travel as int ordinals, wifi first, and unmarshall reads
 * them back in that order through ENetworkAccess.values(), so both ends need the same enum order.
 */
package com.yy.pushsvc.util;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.util.NetworkAccessUtil.EAppNetworkAccess;
import com.yy.pushsvc.util.NetworkAccessUtil.ENetworkAccess;
import com.yy.pushsvc.util.NetworkAccessUtil.ENetworkStatus;

import java.nio.ByteBuffer;

public final class AppNetworkAccess extends Marshallable {

	public ENetworkAccess wifiAccess = ENetworkAccess.UNKNOWN;

	public ENetworkAccess mobileAccess = ENetworkAccess.UNKNOWN;

	/**
	 * 从specific access和network status构造一个AppNetworkAccess
	 * 
	 * @param access
	 * @param status
	 */
	public AppNetworkAccess(ENetworkAccess access, ENetworkStatus status) {
		// 根据status设置access
		switch (status) {

		case WIFI:
			wifiAccess = access;
			break;

		case MOBILE:
			mobileAccess = access;
			break;

		// Any other status leaves both fields UNKNOWN; for example (REJECT, MOBILE) gives wifi
		// UNKNOWN and mobile REJECT.
		default:
			break;
		}
	}

	/**
	 * 从EAppNetworkAccess构造一个AppNetworkAccess
	 * 
	 * @param access
	 */
	public AppNetworkAccess(EAppNetworkAccess access) {

		// 根据access设置access
		switch (access) {

		case ACCESS_WIFI:
			wifiAccess = ENetworkAccess.ACCESS;
			break;

		case ACCESS_MOBILE:
			mobileAccess = ENetworkAccess.ACCESS;
			break;

		// Sets both networks at once, unlike ACCESS_WIFI and ACCESS_MOBILE, which leave the other
		// field UNKNOWN.
		case ACCESS_NETWORK:
			wifiAccess = ENetworkAccess.ACCESS;
			mobileAccess = ENetworkAccess.ACCESS;
			break;

		case REJECT_WIFI:
			wifiAccess = ENetworkAccess.REJECT;
			break;

		case REJECT_MOBILE:
			mobileAccess = ENetworkAccess.REJECT;
			break;

		case REJECT_NETWORK:
			wifiAccess = ENetworkAccess.REJECT;
			mobileAccess = ENetworkAccess.REJECT;
			break;

		case NETWORK_UNAVAILABLE:
			wifiAccess = ENetworkAccess.UNKNOWN;
			mobileAccess = ENetworkAccess.UNKNOWN;
			break;
			
		// Only wifi is assigned, but mobile is already UNKNOWN from its initializer, so the result
		// equals NETWORK_UNKNOWN.
		case WIFI_UNKNOWN:
			wifiAccess = ENetworkAccess.UNKNOWN;
			break;
			
		case MOBILE_UNKNOWN:
			mobileAccess = ENetworkAccess.UNKNOWN;
			break;
			
		case NETWORK_UNKNOWN:
			wifiAccess = ENetworkAccess.UNKNOWN;
			mobileAccess = ENetworkAccess.UNKNOWN;
			break;
			
		default:
			wifiAccess = ENetworkAccess.UNKNOWN;
			mobileAccess = ENetworkAccess.UNKNOWN;
			break;
		}
	}

	/**
	 * 默认构造一个AppNetworkAccess，wifiAccess和mobileAccess Unknown.
	 */
	public AppNetworkAccess() {

	}

	/**
	 * 将一个次要的AppNetworkAccess属性合并到主要的AppNetworkAccess属性中
	 * 
	 * @param minor
	 *            次要的参考属性
	 */
	public final void mergeFrom(AppNetworkAccess minor) {

		// 合并wifiAccess
		if (minor.wifiAccess == ENetworkAccess.ACCESS
				|| minor.wifiAccess == ENetworkAccess.REJECT)
			this.wifiAccess = minor.wifiAccess;

		// 合并mobileAccess
		if (minor.mobileAccess == ENetworkAccess.ACCESS
				|| minor.mobileAccess == ENetworkAccess.REJECT)
			this.mobileAccess = minor.mobileAccess;
	}

	/**
	 * 重载toString方法
	 */
	@Override
	public final String toString() {
		return "[AppNetworkAccess]: wifi(" + wifiAccess + "), mobile("
				+ mobileAccess + ")";
	}

	/**
	 * 重载marshall方法
	 */
	@Override
	public final byte[] marshall() {
		// 压入wifiAccess和mobileAccess, 再由基类marshall
		pushInt(wifiAccess.ordinal());
		// Ordinals go on the wire, so reordering ENetworkAccess constants changes the encoded
		// values.
		pushInt(mobileAccess.ordinal());

		// The fields are pushed before the base class builds the byte array.
		return super.marshall();
	}

	/**
	 * 重载marshall方法
	 */
	@Override
	public final void marshall(ByteBuffer byteBuffer) {
		// 基类marshall
		super.marshall(byteBuffer);

		// Here the base class writes to the buffer first and the two fields are pushed after it.
		pushInt(wifiAccess.ordinal());
		pushInt(mobileAccess.ordinal());
	}

	/**
	 * 重载unmarshall方法
	 */
	@Override
	public final void unmarshall(ByteBuffer byteBuffer) {

		// 基类unmarshall
		super.unmarshall(byteBuffer);

		// An ordinal outside values() throws ArrayIndexOutOfBoundsException; wifi is read before
		// mobile to match push order.
		wifiAccess = ENetworkAccess.values()[popInt()];
		mobileAccess = ENetworkAccess.values()[popInt()];
	}

	/**
	 * 重载unmarshall方法
	 */
	@Override
	public final void unmarshall(byte[] buffer) {

		// 基类unmarshall
		super.unmarshall(buffer);

		wifiAccess = ENetworkAccess.values()[popInt()];
		mobileAccess = ENetworkAccess.values()[popInt()];
	}
}
