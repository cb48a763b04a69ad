/*
 * Picks a hardware H.264 decoder once when the class loads, then decodes pushed frames one at a
 * time and renders each decoded picture straight onto the given Surface. PushFrame queues one
 * input buffer and then polls for output without waiting, so a rendered frame can lag its input. A
 * FIFO of input timestamps pairs each rendered frame with the oldest timestamp still pending.
 * reset tears down and rebuilds the codec; PushFrame also calls it when the decoder is not
 * initialized or a codec call throws. Around every reset and release two runtime timestamps are
 * written through Hw264Config, and codec work on an instance is synchronized on the instance.
 */
package com.zalsaza.live.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.zalsaza.live.utils.Hw264Config;
import com.yy.wwbase.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 硬件解码,到surface渲染
 */
public class H264DecRender {
    MediaFormat mFormat;
    MediaCodec mDecoder;
    
    MediaCodec.BufferInfo mInfo;
    

    /**
     * True after every successful reset and cleared only by ConfigDone, so callers can check
     * IsNeedConfig to know that codec config data must be pushed before picture data.
     */
    boolean mNeedConfig = true;
    int mWidth = 480;
    int mHeight = 360;
    
    
    Surface mSurface;
    PlayNotify mPlayNotify;
    
    boolean mInitialized = false;
    
    ByteBuffer[] mInputBuffers;
    /**
     * Timestamps of queued input, oldest first; an entry is added only when an input buffer was
     * actually obtained, and the queue is emptied by ConfigDone and release.
     */
    LinkedList<Long> qpts = new LinkedList<Long>();
    
    static String mCodecName = null;
    static String mDir = "";
    /**
     * Cleared when the first timestamp is written and set when the second is written; the delayed
     * writer thread reads it to decide whether a second timestamp is still owed.
     */
    static AtomicBoolean mSecondTsWriten = new AtomicBoolean(false);
    
    public static String crashTsFirst = "CrashTsFirst";
    public static String crashTsSecond = "CrashTsSecond";

    /**
     * Any candidate starting with one of these is skipped in the first pass even if it also
     * matches a supported prefix, e.g. "OMX.SEC.avcdec" is rejected although "OMX.SEC." is listed
     * as supported.
     */
    private static final String[] unSupportedH264HwCodecPrefixes = {
    	"OMX.Nvidia.h264.decode.secure",
    	"OMX.SEC.avcdec",
    	"OMX.TI.DUCATI1.VIDEO.DECODER"
    	};
    private static final String[] supportedH264HwCodecPrefixes = {
    	"OMX.qcom.video.",//高通
		"OMX.TI.",//德州
		"OMX.SEC.",//三星 "OMX.SEC.avc.dec"注意后面有个"."
		"OMX.Exynos.AVC.Decoder",//三星新机 OMX.Exynos.AVC.Decoder
		"OMX.Nvidia.",//英伟达
		"OMX.IMG."
    };

    static {
    	// Runs once per class load; a null result makes IsAvailable false, so every reset returns
    	// -1 until upDateCodecIgnoreCodecWhiteList finds a name.
    	mCodecName = findCodecName("video/avc", false);
    }
    public static boolean IsAvailable() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && mCodecName != null)
            return true;
        
        return false;
    }
    
    /**
     * Static, so it is shared by all instances; it counts PushFrame polls that ended with no
     * output and PushFrame exceptions, and each constructor sets it back to 0.
     */
    static int noFrameCnt = 0;
    public static int getNoFrameCnt(){
    	return noFrameCnt;
    }
    //支持黑名单黑的逐步尝试某种黑名单codec进行解码
    public static boolean upDateCodecIgnoreCodecWhiteList() {
    	boolean bRet = false;
    	// Passing true lets the lookup fall back to a blacklisted candidate; the new name only
    	// takes effect at the next reset.
    	mCodecName = findCodecName("video/avc", true);
    	bRet = (mCodecName != null);
    	return bRet;
    }
    public static String getCodecName(){
    	return mCodecName;
    }

	/**
	 * The result of reset is ignored here; if it fails, mInitialized stays false and the first
	 * PushFrame retries reset and returns -1.
	 */
	public H264DecRender(Surface surface, PlayNotify playnotify, int width, int height, String crashTsDir) {
		mDir = crashTsDir;
	    mSurface = surface;
	    mPlayNotify = playnotify;
	    mWidth = width;
	    mHeight = height;
	    
	    reset(mWidth, mHeight);
	    noFrameCnt = 0;
	}
	
	/**
	 * Uses the default 480x360 size; the real size is picked up later from the decoder's output
	 * format.
	 */
	public H264DecRender(Surface surface, PlayNotify playnotify, String crashTsDir) {
		mDir = crashTsDir;
	    mSurface = surface;
	    mPlayNotify = playnotify;
	    
	    reset(mWidth, mHeight);
	    noFrameCnt = 0;
	}
    
    public boolean IsNeedConfig() {
        return mNeedConfig;
    }
    
    public void ConfigDone() {
    	synchronized(this) {
	        qpts.clear();
	        
	        mNeedConfig = false;
    	}
    }
    
	/**
	 * Returns the input timestamp paired with the frame rendered in this call, 0 when no frame
	 * came out or an exception was caught, and -1 when the decoder was not initialized. Example:
	 * pushing ts 100 with no output yet returns 0 and leaves [100] queued; pushing ts 133 then
	 * yields a frame, returns 100 and leaves [133].
	 */
	public long PushFrame(byte[] buffer, long ts, boolean config) {
	    synchronized (this) {
	        if (!mInitialized) {
	            reset(mWidth, mHeight);
	            return -1;
	        }
	        
	        long pts = 0;
	        
	        try {
	            // Waits up to 200000 microseconds (200 ms) for an input buffer; if none frees up,
	            // this frame is dropped but output is still drained below.
	            int inputIndex = mDecoder.dequeueInputBuffer(200000);
	            if (inputIndex >= 0) {
	                ByteBuffer inputBuffer = mInputBuffers[inputIndex];
	                qpts.add(ts);
	                
	                inputBuffer.clear();
	                // A frame larger than the input buffer's remaining space makes put throw,
	                // which is caught below and triggers a reset.
	                inputBuffer.put(buffer);
	                
	                if (config) {
	                    // Config data goes through the same timestamp queue; ConfigDone empties
	                    // the queue so those entries are not paired with later pictures.
	                    mDecoder.queueInputBuffer(inputIndex, 0, buffer.length, ts, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
	                } else {
	                    mDecoder.queueInputBuffer(inputIndex, 0, buffer.length, ts, 0);
	                }
	            }
	            
	            // At most one picture is rendered per call; format and buffer-change events loop
	            // again, while try-again-later or any other negative code ends polling.
	            while (true) {
	                int id = mDecoder.dequeueOutputBuffer(mInfo, 0);
	                
	                if (id >= 0) {
	                    mPlayNotify.DrawNotify();
	                    // Passing true renders the buffer onto the Surface given at configure
	                    // time.
	                    mDecoder.releaseOutputBuffer(id, true);
	                    
	                    // getFirst throws on an empty queue; that exception is caught below and
	                    // rebuilds the decoder.
	                    pts = qpts.getFirst();
	                    qpts.removeFirst();
	                    break;
	                } else if (id == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
	                    Logger.debug("H264DecRender", "INFO_OUTPUT_BUFFERS_CHANGED");
	                } else if (id == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
	                    // The reported size is kept so later resets reconfigure with the stream's
	                    // real dimensions.
	                    mFormat = mDecoder.getOutputFormat();
	                    mWidth = mFormat.getInteger(MediaFormat.KEY_WIDTH);
	                    mHeight = mFormat.getInteger(MediaFormat.KEY_HEIGHT);
	                    
	                    Logger.debug("H264DecRender", "New mFormat " + mDecoder.getOutputFormat());
	                } else if (id == MediaCodec.INFO_TRY_AGAIN_LATER) {
	                	noFrameCnt++;
	                    Logger.debug("H264DecRender", "INFO_TRY_AGAIN_LATER");
	                    break;
	                } else {
	                    break;
	                }
	            }
	        } catch (Exception e) {
	        	noFrameCnt++;
	            // Any codec failure rebuilds the decoder with the last known size; the frame being
	            // pushed is lost.
	            reset(mWidth, mHeight);
	            
	            Logger.error(this, e);
	        }
	        
	        return pts;
	    }
	}
	
	/**
	 * Writes the start mark and clears the flag so a pending delayed writer will still add the
	 * second mark.
	 */
	private static void touchCrashTsFirst(){
		try{
			Logger.info("Hw264Config", crashTsFirst);
			Hw264Config.setRunTimeStamp(crashTsFirst, System.currentTimeMillis());
			mSecondTsWriten.set(false);
		}catch(Exception e){
			Logger.error("touchCrashTs", e);
		}
	}
	
	static void touchCrashTsSecondInstant(){
		try{
			Logger.info("Hw264Config", crashTsSecond);
			Hw264Config.setRunTimeStamp(crashTsSecond, System.currentTimeMillis());
			mSecondTsWriten.set(true);
		}catch(Exception e){
			Logger.error("touchCrashTs", e);
		}
	}
	
	private static void touchCrashTsSecond(boolean bInstant){
		//非即时模式下由后台线程等待10秒，若第二个时间戳仍未写入则补写
		if (bInstant)
			touchCrashTsSecondInstant();
		else{
			// Each non-instant call starts its own thread; all such threads check the same static
			// flag after sleeping, so one later instant write suppresses all of them.
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	            	try{
	            		Thread.sleep(10*1000);
	            		if (!mSecondTsWriten.get())
	            			touchCrashTsSecondInstant();
	            	}catch(Exception e){
	            		Logger.error("touchCrashTs", e);
	            	}
	            }
			}).start();
		}
	}
	
    public int reset() {
        return reset(mWidth, mHeight);
    }

	/**
	 * Returns 0 when the decoder was created and started, -1 when no codec name is known or
	 * creation threw. The old codec is released first, which writes the second mark instantly,
	 * then the first mark is written before the new codec is created.
	 */
	public int reset(int width, int height) {
	    synchronized (this) {
	        try {
	            if (!IsAvailable() ) {
	            	Logger.error("H264DecRender", "h264 hardware decoder is not available");
	                return -1;
	            }
	            
	            release();
	            
	            Logger.info("H264DecRender", "Init.");
	            touchCrashTsFirst();
	            mWidth = width;
	            mHeight = height;

	            mFormat = MediaFormat.createVideoFormat("video/avc", mWidth, mHeight);
                mDecoder = MediaCodec.createByCodecName(mCodecName);
                // Configuring with the Surface makes released output buffers render to it; flags 0
                // selects decoding.
                mDecoder.configure(mFormat, mSurface, null, 0);
                mDecoder.start();
                
                // Indices from dequeueInputBuffer index into this array, which is fetched once per
                // start.
                mInputBuffers = mDecoder.getInputBuffers();
                mInfo = new MediaCodec.BufferInfo();
	            
                mInitialized = true;
	            mNeedConfig = true;

	            Logger.info("H264DecRender", "codec=" + mCodecName + " start success.");
	        } catch (Exception e) {
	        	Logger.error(this, "decoder=" + mCodecName +",  "+e);
	        }
	        
	        // Runs whether or not start succeeded: the second mark is written ten seconds from now
	        // unless a release writes it first.
	        touchCrashTsSecond(false);
	        return mInitialized ? 0 : -1;
	    }
	}

    /**
     * Does nothing to the codec when none exists, but the finally block still writes the second
     * mark instantly. If stop throws, release is still attempted in the catch.
     */
    public void release() {
    	synchronized(this) {
    		try {
	    		if (mDecoder != null) {
	    			mInitialized = false;
	    			qpts.clear();
	    			
	    			mDecoder.stop();
	    			mDecoder.release();
	    			mDecoder = null;
	    			mInputBuffers = null;
	    		}
    		} catch (Exception e) {
    			Logger.error(this, e);
    			if (mDecoder != null) {
    				try {
    					mDecoder.release();
    					mDecoder = null;
    				} catch (Exception e2) {
    					Logger.error(this, e2);
    				}
    			}
    		}finally{
    			touchCrashTsSecond(true);
    		}
    	}
    }
    
    
    /**
     * Walks the codec list from the last index down, collecting decoders that advertise the MIME
     * type and pass isDisabledCodec. The first candidate, in that order, that avoids every
     * blacklist prefix and matches a supported prefix wins. Otherwise, only when the flag is set,
     * the last collected name, i.e. the lowest-index candidate, is returned; below API 16 the
     * result is null.
     */
    private static String findCodecName(String mime, boolean bUpdateBlackeCodecs) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
        	//指定配套的解码器,使用遍历所有的解码器看是否匹配
        	List<String> availeableHardWareDecs = new ArrayList<String>();
            int numCodecs = MediaCodecList.getCodecCount();
            for (int i = numCodecs - 1; i >= 0; i--) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (codecInfo.isEncoder()) {
                    continue;
                }
                
                if(isSupportMime(codecInfo, mime) && !isDisabledCodec(codecInfo.getName()) ){
                	availeableHardWareDecs.add(codecInfo.getName());
                }
            }
            for(String codec : availeableHardWareDecs){
            	int j = 0;
            	// j reaches the array length only when no blacklist prefix matched.
            	for (j = 0; j < unSupportedH264HwCodecPrefixes.length; j++){
            		if (codec.startsWith(unSupportedH264HwCodecPrefixes[j])) {
            			break;
                    } 
            	}
            	if (j >= unSupportedH264HwCodecPrefixes.length){
            		for (String hwCodecPrefix : supportedH264HwCodecPrefixes) {
                        if (codec.startsWith(hwCodecPrefix)) {
                            return codec;
                        }
                    }
            	}
            }
            if (!bUpdateBlackeCodecs) return null;
            if (availeableHardWareDecs.size() == 0) return null;
            return availeableHardWareDecs.get(availeableHardWareDecs.size()-1);//强制尝试一次黑名单（使用最后一项）
        }
        
        return null;
    }
    
    /**
     * Rejects Google, PV and ittiam names, names ending in ".sw.dec", and every name not starting
     * with "OMX.", e.g. "OMX.google.h264.decoder" is rejected.
     */
    private static boolean isDisabledCodec(String codecName) {
        return codecName.startsWith("OMX.google.")
                || codecName.startsWith("OMX.PV.")
                || codecName.startsWith("OMX.ittiam")
                || codecName.endsWith(".sw.dec")
                || !codecName.startsWith("OMX.");
    }
    
    /**
     * Compares case-insensitively against every type the codec advertises.
     */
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
    
} /* class H264DecRender */
