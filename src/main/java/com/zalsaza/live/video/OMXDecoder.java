/*
 * Forwards video decoding calls to one agent registered process-wide through setAgent. isAvailable
 * stays false until an agent is set and then asks the agent. The private methods each log an error
 * and return early when no agent is set; decodeVideo returns -1 in that case and otherwise passes
 * only the data, length and timestamp on.
 */
package com.zalsaza.live.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import com.yy.wwbase.util.Logger;

public class OMXDecoder{
	private static final String TAG = "OMXDecoder";
	/**
	 * Static, so one agent serves all instances; a later setAgent call replaces it for every later
	 * call.
	 */
	private static IOMXDecoderAgent sAgent = null;
	
	public static boolean isAvailable() {
		return (sAgent == null) ? false : sAgent.isAvailable(); 
	}

	public static void setAgent(IOMXDecoderAgent agent) {
		sAgent = agent;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) private void openVideoDec(int width, int height, int codecType, int bpp) {
		if (sAgent == null) {
			Logger.error(TAG, "sAgent not set yet");
			return;
		}
		
		sAgent.openVideoDec(width, height, codecType, bpp);
	}

	@SuppressLint("NewApi") private int decodeVideo(byte[] in_video, int len,
			long timestamp, long frameduration, long opaque, long durKeyFrame) {
		
		if (sAgent == null) {
			Logger.error(TAG, "sAgent not set yet");
			return -1;
		}
		
		return sAgent.decodeVideo(in_video, len, timestamp);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) private void setExtraHeader(byte[] extra, int len) {
		if (sAgent == null) {
			Logger.error(TAG, "sAgent not set yet");
			return;
		}
		
		sAgent.setExtraHeader(extra, len);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) private void close() {
		if (sAgent == null) {
			Logger.error(TAG, "sAgent not set yet");
			return;
		}
		
		sAgent.close();
	}

	/**
	 * Operations an agent must provide; OMXDecoder only forwards to it.
	 */
	public interface IOMXDecoderAgent {
		public boolean isAvailable();

		public void openVideoDec(int width, int height, int codecType, int bpp);

		public int decodeVideo(byte[] in_video, int len, long timestamp);

		public void setExtraHeader(byte[] extra, int len);

		public void close();
	}
}
