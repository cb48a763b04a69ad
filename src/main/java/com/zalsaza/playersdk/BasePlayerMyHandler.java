/*
 * Handles messages on its thread for a weakly held BasePlayer. Negative what codes are internal
 * commands: replay a URL, relayout, and size notices. Other messages carry a player-core event id
 * in the bundle's "event" int and are handled only while player.libvlc is non-null. The events
 * update the start, seek, buffering, stop and network speed test statistics. They forward the
 * shared, reused player.params object to msgListener with a type code. Speed tests run on
 * mTaskHandler. Any exception is caught and logged, so one bad message does not stop later ones.
 */
package com.zalsaza.playersdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privonix.smartdns.LookupResult;
import com.privonix.smartdns.SmartDnsFacade;
import com.zalsaza.playersdk.log.YYPlayerLog;
import com.zalsaza.playersdk.model.NetworkSpeedInfo;

import java.lang.ref.WeakReference;

import org.media.playercore.TrackInfo;

//*******************************************************************************************************************
//
//类说明：采用弱引用持有播放器，防止内存泄露
//

class BasePlayerMyHandler extends Handler {
 /**
  * A weak reference keeps queued messages from holding the player alive; handleMessage returns
  * quietly once it is collected.
  */
 private WeakReference<BasePlayer> mOwner;
 public BasePlayerMyHandler(BasePlayer o) {
   mOwner = new WeakReference<BasePlayer>(o);
 }
 @Override
 public void handleMessage(Message m) {
   final BasePlayer player = this.mOwner.get();
   if (player == null) {
     return;
   }

   try {
     // Posted by BasePlayerUrlCallback with a "url" bundle. The chain below still runs for -4, but
     // that bundle has no "event" key, so getInt returns 0 and the switch falls to default.
     if (m.what == -4) {
       player.stopPlay();
       player.playUrl(m.getData().getString("url"));
     }

     if (m.what == -1) {
       player.changeSurfaceLayout();
     } else if (m.what == -2) {//yylog: 显示尺寸调整
       // Sends display size arg1 x arg2 as type 11; nothing is sent without a listener.
       if (player.msgListener != null) {
         player.params.type = 11;
         player.params.param1 = m.arg1;
         player.params.param2 = m.arg2;
         player.BPLog.debug(this, "adjust size: " + m.arg1 + "x" + m.arg2);
         player.msgListener.handleMsg(player.params);
       }
     } else if (m.what == -3) {//yylog: 上报视频尺寸
       if (player.msgListener != null) {
         player.params.type = 9;
         player.params.param1 = m.arg1;
         player.params.param2 = m.arg2;
         player.BPLog.debug(this, "upload videosize size: " + m.arg1 + "x" + m.arg2);
         player.msgListener.handleMsg(player.params);
       }
     } else if (player.libvlc != null) {
       Bundle data = m.getData();
       
       switch (data.getInt("event")) {
       case 3:
         player.BPLog.debug(this, "SURFACE_LAYOUT");
         player.changeSurfaceLayout();
         break;

       case 259: {
         //yylog: 缓冲回调
         float buffering = data.getFloat("data");
         // Logs only when the truncated percent is a multiple of 20 and differs from the last
         // logged one. For example, 20.0 then 20.5 both truncate to 20 and log once; 25 does not
         // log.
         if (((int)buffering % 20) == 0 && player.last_buf_percentage != (int)buffering) {
           player.last_buf_percentage = (int)buffering;
           player.BPLog.debug(this,
               "player buffering :" + data.getFloat("data") + "% state=" + player.libvlc.getPlayerState());
         }
         // Each buffering event opens a span; repeats are ignored. The span is closed by the seek
         // point event 1550.
         player.mBufferingStatistics.setBufferingEnded(false);
         if ((player.msgListener != null)) {
           player.params.type = 5;
           // param1 carries the percent truncated toward zero.
           player.params.param1 = (long)data.getFloat("data");
           player.msgListener.handleMsg(player.params);
         }
         //yylog: buffering是0，去测速
         if (player.mTaskHandler != null && buffering == 0){
           if (System.currentTimeMillis() - player.mNetworkSpeedTestStatistics.lastSendTime >= 60000){
             player.mTaskHandler.postDelayed(new Runnable() {
               @Override
               public void run() {
                 //test speed
                 if ( player.useNetworkSpeedTest && !player.mStartStatistics.getIsSend()) {
                   // Marks that a test ran before the video IP was known; event 1551 clears it and
                   // tests again once the video IP arrives.
                   player.mNetworkSpeedTestStatistics.longBufferingVideoFlag = true;
                   //yylog: 先查询测速域名的DNS
                   if ("".equals(player.mNetworkSpeedTestStatistics.testIP1) && 
                       "".equals(player.mNetworkSpeedTestStatistics.testIP2)) {
                   // The DNS lookup runs only when both test IPs are still empty, with a 5000 ms
                   // timeout. The loop stores the first address as testIP1 and the second as
                   // testIP2, then stops. With a single result, only testIP1 is set.
                   LookupResult lookupRet = SmartDnsFacade.lookup("speedtest.example",5000L,0);
                   if (lookupRet.success) {
                     for (int i = 0 ; i < lookupRet.ips.size(); i++) {
                       if (i != 0) {
                         player.mNetworkSpeedTestStatistics.setTestIP2(lookupRet.ips.get(1));
                         break;
                       } else {
                         player.mNetworkSpeedTestStatistics.setTestIP1(lookupRet.ips.get(0));
                       }
                     }
                   }
                   }
                   player.BPLog
                       .debug(this, "network speed test before playing start,testIP1 = " + player.mNetworkSpeedTestStatistics.testIP1 + ",testIP2 = " + player.mNetworkSpeedTestStatistics.testIP2);
                   // Each of the three IPs is measured in turn. A null result leaves that IP's
                   // delay, jitter and packet loss as they were, and Send runs either way.
                   NetworkSpeedInfo videoInfo = NetworkUtils
                       .getNetworkSpeedInfo(player.mNetworkSpeedTestStatistics.videoIP);
                   if (videoInfo != null) {
                     player.mNetworkSpeedTestStatistics.setVideoIP(player.mNetworkSpeedTestStatistics.videoIP);
                     player.mNetworkSpeedTestStatistics.setVideoIPDelay(videoInfo.getDelay());
                     player.mNetworkSpeedTestStatistics.setVideoIPJitter(videoInfo.getJitter());
                     player.mNetworkSpeedTestStatistics.setVideoIPPacketloss(videoInfo.getPacketloss());
                   }
                   NetworkSpeedInfo test1Info = NetworkUtils
                       .getNetworkSpeedInfo(player.mNetworkSpeedTestStatistics.testIP1);
                   if (test1Info != null) {
                     player.mNetworkSpeedTestStatistics.setTestIP1(player.mNetworkSpeedTestStatistics.testIP1);
                     player.mNetworkSpeedTestStatistics.setTestIP1Delay(test1Info.getDelay());
                     player.mNetworkSpeedTestStatistics.setTestIP1Jitter(test1Info.getJitter());
                     player.mNetworkSpeedTestStatistics.setTestIP1Packetloss(test1Info.getPacketloss());
                   }
                   NetworkSpeedInfo test2Info = NetworkUtils
                       .getNetworkSpeedInfo(player.mNetworkSpeedTestStatistics.testIP2);
                   if (test2Info != null) {
                     player.mNetworkSpeedTestStatistics.setTestIP2(player.mNetworkSpeedTestStatistics.testIP2);
                     player.mNetworkSpeedTestStatistics.setTestIP2Delay(test2Info.getDelay());
                     player.mNetworkSpeedTestStatistics.setTestIP2Jitter(test2Info.getJitter());
                     player.mNetworkSpeedTestStatistics.setTestIP2Packetloss(test2Info.getPacketloss());
                   }
                   player.mNetworkSpeedTestStatistics.Send();
                 }
               }
             }, 3000);
           }
         }
         break;
       }
       case 260: // MediaPlayerPlaying
         player.BPLog.debug(this,
             "MediaPlayerPlaying, audio tracks:" + player.libvlc.getAudioTracksCount() + " state=" + player.libvlc.getPlayerState());
         // On resume after a pause, adds the pause length to playPauseTimeSum; otherwise marks the
         // start time. For example, a pause at 10000 ms and play at 13000 ms adds 3000.
         if (player.hasBeenPaused) {
           player.mStopStatistics.playPauseTimeSum += System.currentTimeMillis() - player.mStopStatistics.lastPauseTime;
         } else {
           player.mStopStatistics.setStartTime();
         }
         // Set by BasePlayerRestartRunnable before a restart. It restores the saved position once
         // and is then cleared so later playing events do not seek.
         if (player.m_hardware_seek > 0) {
           player.setTime(player.m_hardware_seek);
           player.m_hardware_seek = 0;
         }

         // hasBeenPaused is both set and cleared only when isPSInit is true.
         if (player.isPSInit && player.hasBeenPaused == true) {
           player.hasBeenPaused = false;
         }

         // Resets so that the next buffering event at 0% is logged again.
         player.last_buf_percentage = -1;
         if ((player.msgListener != null)) {
           player.params.type = 1;
           player.msgListener.handleMsg(player.params);
         }
         break;

       case 261: // MediaPlayerPaused
         player.BPLog.debug(this, "MediaPlayerPaused");
         player.mStopStatistics.lastPauseTime = System.currentTimeMillis(); // 记录最近一次pause的时刻
         if (player.isPSInit) {
           player.hasBeenPaused = true;
         }
         if ((player.msgListener != null)) {
           player.params.type = 4;
           player.msgListener.handleMsg(player.params);
         }
         break;
       case 262: // MediaPlayerStopped
         player.BPLog.debug(this, "MediaPlayerStopped");
         if (player.libvlc != null && BasePlayer.fgDumpPlaycoreLog) {
           player.BPLog.debug(this, player.libvlc.getBufferContent());
           player.libvlc.clearBuffer();
         }

         // Type 7 if a stream error was recorded, 6 if the end-reached event set isPlayEnd, else
         // 2. Pending statistics are flushed only when the stop is not an error and a start time
         // was recorded.
         player.params.type = 2;
         if (player.mStopStatistics.getStreamError() != 0) {
           player.params.type = 7;
         } else {
           if (player.isPlayEnd == true) {
             player.params.type = 6;
             player.isPlayEnd = false;
           }
         }
         // sendLast on each collector sends only data that its own timed sends have not already
         // reported.
         if (player.params.type != 7 && player.mStopStatistics.getStartTime() != 0) {
           player.mStartStatistics.sendLast();
           player.mSeekStatistics.sendLast();
           player.mBufferingStatistics.sendLast();
           player.mStopStatistics.setStopTime();
         }
         if ((player.msgListener != null)) {
           player.msgListener.handleMsg(player.params);
         }
         YYPlayerLog.flush();
         break;
       case 265: // MediaPlayerEndReached
         player.BPLog.debug(this, "MediaPlayerEndReached");
         // Set here so that the hardwareAcceleration check further down passes on this path.
         player.hardwareAcceleration = -1;
         player.params.param1 = player.getTime();
         player.params.param2 = player.getLength();
         // Counts as a normal finish only within 2000 ms of the length. For example, time 59000
         // and length 60000 leave a gap of 1000, so the stream-over flag is set and a final type 3
         // progress is sent with param1 equal to the length. A larger gap still stops playback but
         // sends no progress.
         if (player.params.param2 - player.params.param1 < 2000) {
           player.mStopStatistics.setStreamOver(1); // 正常播放完毕
           if ((player.msgListener != null)) {
             player.params.type = 3;
             if (player.hardwareAcceleration == -1) {
             player.params.param1 = player.params.param2;
               player.msgListener.handleMsg(player.params);
             }
           }
         }
         // Read by the stopped event to report type 6 and then cleared there.
         player.isPlayEnd = true;
         player.internalStopPlay();
         break;

       case 266: // MediaPlayerEncounteredError
         player.BPLog.debug(this, "MediaPlayerEncounteredError");
         player.hardwareAcceleration = -1;
         // This flag makes the stopped event report type 7 and skip the statistics flush.
         player.mStopStatistics.setStreamError(1); // 记录出错标志
         if (player.isPSInit == true && player.useHiidoSDK) {
           player.BPLog.debug(this, "play_fail: " + player.getPlayingUrl());
           BasePlayer.statisAPI.a("webplayersdk",
               player.mPS.getPlayFailContent(player.getPlayingUrl(), System.currentTimeMillis()), true, true);
         }

         player.internalStopPlay();
         break;
       case 267: // 播放进度
         if ((player.msgListener != null)) {
           player.params.type = 3;
           // param1 is the position and param2 is the can-play time from the event bundle.
           player.params.param1 = data.getLong("data");
           player.params.param2 = data.getLong("canplaytime");
           player.msgListener.handleMsg(player.params);
         }
         break;
       case 12288:
         player.BPLog.debug(this, "HardwareAccelerationError");
         if ((player.msgListener != null)) {
           player.params.type = 8;
           player.msgListener.handleMsg(player.params);
         }
         // The restart runs after this message finishes because it is posted to this same handler.
         post(new BasePlayerRestartRunnable(player)); // plays on with software decoding
         break;

       case 1548: // MediaPlayerDecorderDelay
         player.BPLog.debug(this, "MediaPlayerDecorderDelay:" + data.getLong("decorder") + " buffering time:" + data.getLong("buffering") + " state=" + player.libvlc.getPlayerState());
         // The buffering duration always goes to the stop and start statistics. It goes to
         // buffering statistics only after start statistics were sent and no seek is pending. When
         // a seek is pending, it is counted as seek time and the flag is cleared, so only the
         // first buffering after a seek counts as a seek.
         player.mStopStatistics.setBufferTime(data.getLong("buffering"));
         player.mStartStatistics.setBufferingTime((int)data.getLong("buffering"));
         if (player.mStartStatistics.getIsSend() && !player.mSeekStatistics.getIsSeek()) {
           player.mBufferingStatistics.setBufferingTime(data.getLong("buffering"));
         }
         if (player.mSeekStatistics.getIsSeek()) {
           player.mSeekStatistics.setBufferingTime(data.getLong("buffering"));
           player.mSeekStatistics.setSeekFlag(false);
         }
         break;

       case 1549: // MediaPlayerPrebufferBitRate
         int inputBitrate = data.getInt("data");
         // The value is in Kib/s: dividing by 8 gives KB/s and multiplying by 1024 gives bits per
         // second. For example, 800 gives 100 KB/s and 819200.
         player.BPLog.debug(this, "MediaPlayerPrebufferBitRate:" + inputBitrate + "Kib/s, " + inputBitrate/8 + "KB/s");
         player.mStartStatistics.setInputBitRate(inputBitrate*1024);
         break;

       case 1550: // MediaPlayerSeekPoint
         player.BPLog.debug(this, "MediaPlayerSeekPoint:" + data.getLong("data"));
         player.mSeekStatistics.setSeekFlag(true);
         player.mBufferingStatistics.setBufferingEnded(true);
         break;

       case 1551: // 统计数据更新
         long bitrate = 0;

         player.stats = player.libvlc.getStats();
         // Track info is read only until start statistics are sent. Width and height come from
         // type 1 tracks, and bitrate sums every track.
         if (player.mStartStatistics.getIsSend() == false) {
           TrackInfo[] tracks = player.libvlc.readTracksInfoInternal();

           // 拿videosize和bitrate
           if (tracks != null) {
             for (int i = 0; i < tracks.length; ++i) {
               TrackInfo it = tracks[i];
               if (it.Type == 1) { // video
                 player.mStartStatistics.setWidth(it.Width);
                 player.mStartStatistics.setHeight(it.Height);
                 // hasVideoSizeFound is set once, and only while a listener exists.
                 if ((player.hasVideoSizeFound == false) && (player.msgListener != null)) {
                   player.hasVideoSizeFound = true;
                 }
               }
               bitrate += it.Bitrate;
             }

             player.stats.put("bitrate", bitrate);
             player.mStartStatistics.setHttpStatistics(player.stats);
             String videoIP = (String) player.stats.get("videoIP");
             //yylog: 获取videoURL的ip，后面测速
             if (videoIP != null && !"".equals(videoIP)){
               player.mNetworkSpeedTestStatistics.setVideoIP(videoIP);
               if (player.mTaskHandler != null && player.mNetworkSpeedTestStatistics.longBufferingVideoFlag) {
                 player.mNetworkSpeedTestStatistics.longBufferingVideoFlag = false;

                   player.mTaskHandler.post(new Runnable() {
                     @Override
                     public void run() {
                       // Unlike the delayed test, this one does not check whether start statistics
                       // were sent.
                       if ( player.useNetworkSpeedTest) {
                           //yylog: 先查询测速域名的DNS
                           if ("".equals(player.mNetworkSpeedTestStatistics.testIP1) && 
                               "".equals(player.mNetworkSpeedTestStatistics.testIP2)) {
                           LookupResult lookupRet = SmartDnsFacade.lookup("speedtest.example",5000L,0);
                           if (lookupRet.success) {
                             for (int i = 0 ; i < lookupRet.ips.size(); i++) {
                               if (i != 0) {
                                 player.mNetworkSpeedTestStatistics.setTestIP2(lookupRet.ips.get(1));
                                 break;
                               } else {
                                 player.mNetworkSpeedTestStatistics.setTestIP1(lookupRet.ips.get(0));
                               }
                             }
                           }
                           }
                           player.BPLog
                           .debug(this, "network speed test when get videoip,videoIP = " + player.mNetworkSpeedTestStatistics.videoIP);
                           NetworkSpeedInfo videoInfo = NetworkUtils.getNetworkSpeedInfo(player.mNetworkSpeedTestStatistics.videoIP);
                       if (videoInfo != null) {
                         player.mNetworkSpeedTestStatistics.setVideoIP(player.mNetworkSpeedTestStatistics.videoIP);
                         player.mNetworkSpeedTestStatistics.setVideoIPDelay(videoInfo.getDelay());
                         player.mNetworkSpeedTestStatistics.setVideoIPJitter(videoInfo.getJitter());
                         player.mNetworkSpeedTestStatistics.setVideoIPPacketloss(videoInfo.getPacketloss());
                       }
                       NetworkSpeedInfo test1Info = NetworkUtils
                           .getNetworkSpeedInfo(player.mNetworkSpeedTestStatistics.testIP1);
                       if (test1Info != null) {
                         player.mNetworkSpeedTestStatistics.setTestIP1(player.mNetworkSpeedTestStatistics.testIP1);
                         player.mNetworkSpeedTestStatistics.setTestIP1Delay(test1Info.getDelay());
                         player.mNetworkSpeedTestStatistics.setTestIP1Jitter(test1Info.getJitter());
                         player.mNetworkSpeedTestStatistics.setTestIP1Packetloss(test1Info.getPacketloss());
                       }
                       NetworkSpeedInfo test2Info = NetworkUtils
                           .getNetworkSpeedInfo(player.mNetworkSpeedTestStatistics.testIP2);
                       if (test2Info != null) {
                         player.mNetworkSpeedTestStatistics.setTestIP2(player.mNetworkSpeedTestStatistics.testIP2);
                         player.mNetworkSpeedTestStatistics.setTestIP2Delay(test2Info.getDelay());
                         player.mNetworkSpeedTestStatistics.setTestIP2Jitter(test2Info.getJitter());
                         player.mNetworkSpeedTestStatistics.setTestIP2Packetloss(test2Info.getPacketloss());
                       }
                             player.mNetworkSpeedTestStatistics.Send();                  
                         }
                     }
                   });
                
               }
             }
           }
         }

         break;
       case 1552:      
         // Only in cache mode 2 is the whole event bundle forwarded as type 10.
         if (player.mCacheMode == 2 && player.msgListener != null) {
           player.params.type = 10;
           player.params.bundle = data;
           player.msgListener.handleMsg(player.params);
         }
         break;
       default:
         break;
       }

     }
   } catch (Exception e) {
     // The exception is logged and dropped, so later messages are still handled.
     player.BPLog.error(this, "error: " + e.toString());
   }
 }
}
