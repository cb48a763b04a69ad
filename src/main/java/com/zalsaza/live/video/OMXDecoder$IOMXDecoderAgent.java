package com.zalsaza.live.video;

/**
 * Receives every call OMXDecoder forwards once registered through setAgent.
 */
public interface OMXDecoder$IOMXDecoderAgent {
	public boolean isAvailable();
	
	public void openVideoDec(int width, int height, int codecType, int bpp);
	
	public int decodeVideo(byte[] in_video, int len, long timestamp);
	
	public void setExtraHeader(byte[] extra, int len);
	
	public void close();
}
