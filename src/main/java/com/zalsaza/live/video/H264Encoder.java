/*
 * Picks a hardware H.264 encoder and a YUV420 input layout when the class loads, then encodes raw
 * frames through a buffer-index protocol. A caller calls DequeueInputBuffer, writes the raw frame
 * into inputTmp, and passes the index and byte length to PushAndEncodeFrame. If that returns an
 * index ≥ 0, the encoded data is in outputTmp, outSize and outPts until ReleaseOutputBuffer is
 * called with that index. The first encoder output is kept in spsPpsBuffer as the stream header
 * rather than handed out. Init must come before any other call, results travel through public
 * fields, and codec calls synchronize on the instance.
 */
package com.zalsaza.live.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.yy.wwbase.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H264Encoder {
	MediaCodec h264enc;
    MediaFormat mediaFormat;

    int mWidth;
    int mHeight;
    int mFps;
    int mBps;

    
    /**
     * The first layout in the codec's own capability list that also appears here is chosen.
     */
    static int[] supportedColorFormats = {
    	MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,//19
    	MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,//21
    };
    /**
     * Set to the codec's first accepted layout when a codec is chosen, and stays 0 otherwise.
     */
    static int mColorFormat = 0;
    
    /**
     * Null when no acceptable encoder was found, which makes IsAvailable and Init fail.
     */
    static String mCodecName = null;

    /**
     * Order is priority: any "OMX.IMG." candidate is taken before a "OMX.qcom.video." one,
     * whatever their order in the codec list.
     */
    private static final String[] supportedH264HwCodecPrefixes = {
		"OMX.IMG.",//imagination
		"OMX.qcom.video.",//高通
		"OMX.Exynos.AVC.Encoder",//三星
    };

    static {
    	mCodecName = findCodecNameAndSetColorFormat("video/avc");
    }
    
    /**
     * After the first output it holds that output when it starts with the 00 00 00 01 start code,
     * with headerLen as its byte count; Init sets it back to null.
     */
    public ByteBuffer spsPpsBuffer;
    public int headerLen = 0;
    
    public static boolean IsAvailable() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if(mCodecName == null){
                Logger.error("H264Encoder", "can't find h264 encoder");
                return false;
            }
            return true;
        }
        
        return false;
    }
  
    /**
     * Returns 0 when none of the codec's layouts is listed, which makes the lookup skip that
     * codec.
     */
    static int getSupportedColorFormat(MediaCodecInfo info){
    	int colorFormat = 0;
    	MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType("video/avc");
        for (int srcColorFormat : capabilities.colorFormats) {
            for (int j = 0; j < supportedColorFormats.length; j++){
                if (supportedColorFormats[j] == srcColorFormat){
                	colorFormat = srcColorFormat;
                    return colorFormat;
                }
            }
        }
        return colorFormat;
    }
    
    /**
     * Returns 0 once the encoder has started, -1 otherwise; bps is in kilobits and is multiplied
     * by 1024, e.g. 800 becomes 819200 bit/s.
     */
    public int Init(int width, int height, int fps, int bps) {
        synchronized (this) {
            try {
                if (!IsAvailable() ) {
                    Logger.error("H264Encoder", "h264 hardware encoder is not available");
                    return -1;
                }
                Logger.info("H264Encoder", "Init.");

                mWidth = width;
                mHeight = height;
                mFps = fps;
                mBps = bps * 1024;

                h264enc = MediaCodec.createByCodecName(mCodecName);
                mediaFormat = MediaFormat.createVideoFormat("video/avc", mWidth, mHeight);
                mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mBps);
                //可变码率模式
                mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE,MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
                // Raw frames written to inputTmp must be in this layout: 19 is planar, 21 is
                // semi-planar.
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
                mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);//3秒
                h264enc.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                h264enc.start();
                
                spsPpsBuffer = null;
                Logger.info("H264Encoder", "codec=" + mCodecName + " start success.");
            } catch (Exception e) {
	        	Logger.error(this, e);
                return -1;
            }
            
            return 0;
        }
    }
    
    /**
     * Exceptions from stop or release are only logged; afterwards the codec must not be used until
     * Init runs again.
     */
    public void DeInit() {
        synchronized (this) {
            try {
                h264enc.stop();
                h264enc.release();
            } catch (Exception e) {
            	Logger.error(this, e);
            }
        }
    }
    
    public ByteBuffer[] inputs;
    public ByteBuffer[] outputs;
    
    /**
     * Refreshes both buffer arrays on every call so indices match the current arrays, then waits
     * up to 200 ms; a negative result means no buffer, and inputTmp is left unchanged.
     */
    public int DequeueInputBuffer() {
        synchronized (this) {
                inputs = h264enc.getInputBuffers();
                outputs = h264enc.getOutputBuffers();

            int id = h264enc.dequeueInputBuffer(200 * 1000);
            if (id >= 0) {
                inputTmp = inputs[id];
                inputTmp.clear();
            }
            
            return id;
        }
    }
    
    public ByteBuffer inputTmp;
    public ByteBuffer outputTmp;
    public int outSize;
    public long outPts;
    /**
     * Returns the index of the first non-header output buffer, or -1 when none was ready or a
     * codec call threw. The caller owns that buffer until ReleaseOutputBuffer; a header buffer is
     * copied and released here.
     */
    public int PushAndEncodeFrame(int id, int length, long pts) {
        int outputIndex = -1;
        
        synchronized (this) {
	        try {
	            h264enc.queueInputBuffer(id, 0, length, pts, 0);
	            
	            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	            int oid = 0;
	            
	            // Keeps polling after a header or a buffer change; any other negative code,
	            // including a format change, ends the loop.
	            while (oid >= 0) {
	                oid = h264enc.dequeueOutputBuffer(info, 0);
	                
	                if (oid >= 0) {
	                    if (spsPpsBuffer != null) {
	                    	outputIndex = oid;
	                        outputTmp = outputs[oid];
	                        outSize = info.size;
	                        outPts = info.presentationTimeUs;
	                        
	                        break;
	                    } else {//encode first frame
	                        // The copy is read from the buffer's current position; the allocation
	                        // is 8 bytes larger than the data.
	                        byte[] d = new byte[info.size];
	                        
	                        outputs[oid].get(d);
	                        
	                        spsPpsBuffer = ByteBuffer.allocateDirect(8+info.size);
	                        spsPpsBuffer.put(d);
	                        
	                        //header to 00 00 00 01
	                        spsPpsBuffer.position(0);
	                        // getInt reads the first four bytes big-endian, so a value of 1 means
	                        // they are 00 00 00 01; otherwise the copy is discarded and the next
	                        // output is treated as the header again.
	                        if (spsPpsBuffer.getInt() == 1) { // nalu 
	                        	// Rewinding lets readers start at byte 0; the limit stays at
	                        	// capacity, so headerLen is the valid length.
	                        	spsPpsBuffer.position(0);
	                        	headerLen = info.size;
	                        } else {
	                        	spsPpsBuffer = null;
	                        	headerLen = 0;
	                        }
	                        
	                        h264enc.releaseOutputBuffer(oid, false);
	                    }
	                } else if (oid == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
	                    // The arrays are refetched so later indices refer to the codec's new
	                    // buffers.
	                    inputs = h264enc.getInputBuffers();
	                    outputs = h264enc.getOutputBuffers();
	                } else {
	                    break;
	                }
	            }   
	        } catch (Exception e) {
	            Logger.error(this, e);
	        }
        }
        
        return outputIndex;
	}
    
    /**
     * Must be called once for each index PushAndEncodeFrame returned, after outputTmp has been
     * read.
     */
    public void ReleaseOutputBuffer(int id) {
    	synchronized(this) {
    		h264enc.releaseOutputBuffer(id, false);
    	}
    }
    
    /**
     * Needs API 17. The outer loop over prefixes makes prefix priority beat list order, and a
     * matching codec with no usable layout is skipped. mColorFormat is only set on success.
     */
    private static String findCodecNameAndSetColorFormat(String mime) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	List<MediaCodecInfo> availeableHardWareEncs = new ArrayList<MediaCodecInfo>();
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = numCodecs - 1; i >= 0; i--) {//注意遍历i的取值
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (!codecInfo.isEncoder()) {
                    continue;
                }
                
                if(isSupportMime(codecInfo, mime) && !isDisabledCodec(codecInfo.getName()) ){
                	availeableHardWareEncs.add(codecInfo);
                }
            }
            
            for (String hwCodecPrefix : supportedH264HwCodecPrefixes) {
            	for (MediaCodecInfo codec : availeableHardWareEncs) {
            		if (codec.getName().startsWith(hwCodecPrefix)) {
            			int colorFormat = getSupportedColorFormat(codec);
            			if (colorFormat != 0) {
            				mColorFormat = colorFormat;
            				return codec.getName();
            			}
                    }
            	}
            }
        }
        
        return null;
    }
    
    /**
     * Same filter as the decoder lookup: non-"OMX." names and known software codecs are rejected.
     */
    private static boolean isDisabledCodec(String codecName) {
        return codecName.startsWith("OMX.google.")
                || codecName.startsWith("OMX.PV.")
                || codecName.startsWith("OMX.ittiam")
                || codecName.endsWith(".sw.dec")
                || !codecName.startsWith("OMX.");
    }
    
    private static boolean isSupportMime(MediaCodecInfo info, String restrictMineType){
        boolean found = false;
    	String[] types = info.getSupportedTypes();
        for(int j = 0; j<types.length; j++){
            if(restrictMineType.equalsIgnoreCase(types[j])){
                found = true;
                break;
            }
        }
        return found;
    }
 
}
