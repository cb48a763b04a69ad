/*
 * Builds playback statistics records as n objects, one method per event kind, each tagged with a
 * numeric type code (7 pre-play, 0 start, 1 buffer, 2 seek, 3 stop, 5 failure, 6 network probe). A
 * single Packet holds the fields that every record repeats. setCommon and the two update methods
 * fill the app, device and user fields, getPrePlayContent mints a new playid and clears video_ip,
 * and getPlayStartContent stores the video IP. Call setCommon first, then getPrePlayContent at the
 * start of each playback. Until a playid exists, the buffer, seek and network builders return
 * null, and the stop builder returns a failure record instead.
 */
package com.zalsaza.playersdk;

import android.content.Context;

import com.yy.hiidostatis.api.n;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class PlayerStatistics {
	/**
	 * Values meant for the mode argument of setCommon, which copies whatever int it gets without
	 * checking it against these.
	 */
	public final static int TEST_MODE = 0;
	public final static int PRODUCTION_MODE = 1;
	/**
	 * Written into packet.act by setCommon; none of the record builders below puts act into a
	 * record.
	 */
	public final static String ACT = "webplayersdk";
	/**
	 * Shared per-instance state read by every builder and changed field by field, so one
	 * PlayerStatistics tracks one playback at a time.
	 */
	private Packet packet = new Packet();
	/**
	 * Only getPlayStartContent reads this, to look up the network type; when it is null, network
	 * is reported as 0.
	 */
	private Context mContext = null;

	/*
	 * @brief: 初始化参数 @param: mode//模式，0测试环境；1正式环境 @param: uid//用户id
	 * @param: sysVer 操作系统版本号 @param: deviceid 设备id号 @param:
	 * appid 应用id号 @param: appver 应用版本号 @param: sdkver 播放器sdk版本号 @param: appkey 应用密钥
	 */
	public void setCommon(int mode, long uid, String sysVer, String deviceid, String appid, String appver, String sdkver, String appkey) {
		packet.act = ACT;
		packet.mode = mode;
		// uid and appid can later be changed on their own through updateUID and updateAppid,
		// without passing the other fields again.
		packet.uid = uid;
		// platform and sys are fixed values that every setCommon call writes, whatever the
		// arguments are.
		packet.platform = 2;
		packet.sys = 0;
		packet.sys_ver = sysVer;
		packet.deviceid = deviceid;
		packet.appid = appid;
		packet.app_ver = appver;
		packet.sdk_ver = sdkver;
		packet.appkey = appkey;
	}

	/**
	 * A null context is accepted; its only effect is to disable the network-type lookup.
	 */
	public PlayerStatistics(Context mContext) {
		this.mContext = mContext;
	}

	/*
	 * @brief: 设置用户id @param:
	 */
	public void updateUID(long uid) {
		packet.uid = uid;
	}

	/*
	 * @brief: 设置应用id @param:
	 */
	public void updateAppid(String appid) {
		packet.appid = appid;
	}

	/**
	 * Mutable holder for the fields repeated in records. Until setCommon runs, its strings are
	 * null and its numbers 0, and those defaults go straight into any record that is built.
	 */
	class Packet {
		// Common Fields
		public String act;
		public int mode;
		public long uid;
		public String deviceid;
		public int platform;
		public int sys;
		public String sys_ver;
		public String app_ver;
		public String sdk_ver;
		public String appkey;
		public String appid;
		/**
		 * playid and video_ip belong to one playback: getPrePlayContent and getPlayStartContent
		 * set them, and both are null until then.
		 */
		public String playid;
		public String video_ip;
	}

	/*
	 * @brief: 播放失败统计 @param: video_url//视频播放地址 @param:play_ts//播放开始时间
	 */
	public n getPlayFailContent(String video_url, long play_ts) {
		// Unlike the other builders, this uses a fresh random UUID as playid instead of
		// packet.playid and sends an empty video_ip, so the shared state is left untouched.
		n content = new n();
		// Seconds since the epoch, kept as a long here, while the seek, buffer, stop and network
		// records cast it to int; for example, 12,345 ms becomes 12.
		content.a("time", System.currentTimeMillis() / 1000);
		content.a("uid", packet.uid);
		content.a("playid", UUID.randomUUID().toString());
		content.a("mode", packet.mode);
		content.a("type", 5);
		content.a("appkey", packet.appkey);
		content.a("appid", packet.appid);
		content.a("deviceid", packet.deviceid);
		content.a("video_ip", "");
		content.a("platform", packet.platform);
		content.a("sys", packet.sys);
		content.a("sys_ver", packet.sys_ver);
		content.a("app_ver", packet.app_ver);
		content.a("sdk_ver", packet.sdk_ver);
		content.a("video_url", video_url);
		content.a("play_ts", play_ts);
		return content;
	}

	/*
	 * @brief: 播放Start统计 @param: video_url//视频播放地址 @param: play_ts//播放开始时间@param:
	 * width//视频宽 @param:
	 * height//视频高dl_speed//下载速率@param:first_buf_time//首缓冲时间值 DNS相关：@param
	 * :"dns_time"//dns解析时间@param:"conn_time"//连接时间@param:"rtt_time"//rtt
	 * 时间，可以不传@param:"conn_timeout"//连接是否超时，可以不传0默认没有超时 M3U8相关：@param
	 * :"m3u8_dns_time"//dns解析时间@param:"m3u8_conn_time"//连接时间@param
	 * :"m3u8_rtt_time"//rtt 时间，可以不传@param:"m3u8_conn_timeout"//连接是否超时，可以不传
	 * 重定向url相关：@param:"redirect_flag"//是否重定向，重定向是1@param:"redirect_url"
	 * //重定向URL@param:"redirect_ip"//重定向服务器ip@param
	 * :"redirect_dns_time"//dns解析时间@param
	 * :"redirect_conn_time"//连接时间@param
	 * :"redirect_rtt_time"//rtt 时间，可以不传@param
	 * :"redirect_conn_timeout"//连接是否超时，可以不传
	 */
	public n getPlayStartContent(String video_url, long play_ts, int width, int height, int dl_speed, int first_buf_time, Map<String, Object> statisticsMap) {
		// dns1 and dns2 take the first two addresses; with one address dns2 stays empty, and with
		// none both do.
		ArrayList<String> serverList = NetworkUtils.getActiveDNSAddresses();
		String dns1 = "";
		if (serverList.size() > 0) {
			dns1 = serverList.get(0);
		}
		String dns2 = "";
		if (serverList.size() >= 2) {
			dns2 = serverList.get(1);
		}
		int network = 0;
		if (mContext != null)
			network = NetworkUtils.getNetworkType(mContext);

		// A null URL is sent as an empty string.
		if (video_url == null)
			video_url = "";

		String videoIP = "";
		// statisticsMap must be non-null; a missing key just leaves the default of 0 or an empty
		// string.
		if (statisticsMap.get("videoIP") != null) {
			videoIP = (String) statisticsMap.get("videoIP");
		}
		// Stored so that later buffer, seek, stop and network records report the same video IP for
		// this playback.
		packet.video_ip = videoIP;
		n content = new n();
		content.a("time", System.currentTimeMillis() / 1000);
		content.a("uid", packet.uid);
		// packet.playid is sent as is, so a start without getPrePlayContent reports null or the
		// previous playback's id.
		content.a("playid", packet.playid);
		content.a("mode", packet.mode);
		content.a("type", 0);
		content.a("appkey", packet.appkey);
		content.a("appid", packet.appid);
		content.a("deviceid", packet.deviceid);
		content.a("platform", packet.platform);
		content.a("sys", packet.sys);
		content.a("sys_ver", packet.sys_ver);
		content.a("app_ver", packet.app_ver);
		content.a("sdk_ver", packet.sdk_ver);
		content.a("video_url", video_url);
		content.a("play_ts", play_ts);
		content.a("dns1", dns1);
		content.a("dns2", dns2);
		content.a("width", width);
		content.a("height", height);
		content.a("network", network);
		content.a("dl_speed", dl_speed);

		content.a("first_buf_time", first_buf_time);

		int bitrate = 0;
		if (statisticsMap.get("bitrate") != null) {
			// Timing and bitrate values must be boxed as Long, and the timeout and flag values as
			// Integer, or the cast throws ClassCastException. Long values are narrowed to int, so
			// 3,000,000,000 becomes -1,294,967,296.
			bitrate = (int) ((Long) statisticsMap.get("bitrate")).longValue();
		}
		content.a("bitrate", bitrate);

		String videoIp = "";
		if (statisticsMap.get("videoIP") != null) {
			videoIp = (String) statisticsMap.get("videoIP");
		}
		content.a("video_ip", videoIp);

		int dnsTime = 0;
		if (statisticsMap.get("dnsTime") != null) {
			dnsTime = (int) ((Long) statisticsMap.get("dnsTime")).longValue();
		}
		content.a("dns_time", dnsTime);

		int connTime = 0;
		if (statisticsMap.get("connTime") != null) {
			connTime = (int) ((Long) statisticsMap.get("connTime")).longValue();
		}
		content.a("conn_time", connTime);

		int connTimeout = 0;
		if (statisticsMap.get("connTimeout") != null) {
			connTimeout = (int) ((Integer) statisticsMap.get("connTimeout")).intValue();
		}
		content.a("conn_timeout", (int) connTimeout);

		int rttTime = 0;
		if (statisticsMap.get("rttTime") != null) {
			rttTime = (int) ((Long) statisticsMap.get("rttTime")).longValue();
		}
		content.a("rtt_time", rttTime);

		String m3u8IP = "";
		if (statisticsMap.get("m3u8IP") != null) {
			m3u8IP = (String) statisticsMap.get("m3u8IP");
		}
		content.a("m3u8_ip", m3u8IP);

		int m3u8DnsTime = 0;
		if (statisticsMap.get("m3u8DnsTime") != null) {
			m3u8DnsTime = (int) ((Long) statisticsMap.get("m3u8DnsTime")).longValue();
		}
		content.a("m3u8_dns_time", m3u8DnsTime);

		int m3u8ConnTime = 0;
		if (statisticsMap.get("m3u8ConnTime") != null) {
			m3u8ConnTime = (int) ((Long) statisticsMap.get("m3u8ConnTime")).longValue();
		}
		content.a("m3u8_conn_time", m3u8ConnTime);

		int m3u8ConnTimeout = 0;
		if (statisticsMap.get("m3u8ConnTimeout") != null) {
			m3u8ConnTimeout = (int) ((Integer) statisticsMap.get("m3u8ConnTimeout")).intValue();
		}
		content.a("m3u8_conn_timeout", (int) m3u8ConnTimeout);

		int m3u8RttTime = 0;
		if (statisticsMap.get("m3u8RttTime") != null) {
			m3u8RttTime = (int) ((Long) statisticsMap.get("m3u8RttTime")).longValue();
		}
		content.a("m3u8_rtt_time", m3u8RttTime);

		int redirectFlag = 0;
		// Each redirect field defaults to 0 or an empty string when the map lacks it, so a record
		// without redirect data reports redirect_flag 0.
		if (statisticsMap.get("redirectFlag") != null) {
			redirectFlag = (int) ((Integer) statisticsMap.get("redirectFlag")).intValue();
		}
		content.a("redirect_flag", (int) redirectFlag);

		String redirectURL = "";
		if (statisticsMap.get("redirectURL") != null) {
			redirectURL = (String) statisticsMap.get("redirectURL");
		}
		content.a("redirect_url", redirectURL);

		String redirectIP = "";
		if (statisticsMap.get("redirectIP") != null) {
			redirectIP = (String) statisticsMap.get("redirectIP");
		}
		content.a("redirect_ip", redirectIP);

		int redirectDnsTime = 0;
		if (statisticsMap.get("redirectDnsTime") != null) {
			redirectDnsTime = (int) ((Long) statisticsMap.get("redirectDnsTime")).longValue();
		}
		content.a("redirect_dns_time", redirectDnsTime);

		int redirectConnTime = 0;
		if (statisticsMap.get("redirectConnTime") != null) {
			redirectConnTime = (int) ((Long) statisticsMap.get("redirectConnTime")).longValue();
		}
		content.a("redirect_conn_time", redirectConnTime);

		int redirectConnTimeout = 0;
		if (statisticsMap.get("redirectConnTimeout") != null) {
			redirectConnTimeout = (int) ((Integer) statisticsMap.get("redirectConnTimeout")).intValue();
		}
		content.a("redirect_conn_timeout", (int) redirectConnTimeout);

		int redirectRttTime = 0;
		if (statisticsMap.get("redirectRttTime") != null) {
			redirectRttTime = (int) ((Long) statisticsMap.get("redirectRttTime")).longValue();
		}
		content.a("redirect_rtt_time", redirectRttTime);

		return content;
	}

	/*
	 * @brief: 视频Seek统计@param: seek_buf_time//Seek 缓冲区时间累计 @param:
	 * seek_count//Seek 的次数
	 */

	public n getPlaySeekContent(int seek_buf_time, int seek_count) {
		n content = null;
		// Without a current playid there is nothing to attach the seek totals to, so null is
		// returned and callers must check for it.
		if (packet.playid == null || packet.playid.equals("")) {
			return content;
		}
		content = new n();
		content.a("time", (int) (System.currentTimeMillis() / 1000));
		content.a("uid", packet.uid);
		content.a("playid", packet.playid);
		content.a("mode", packet.mode);
		content.a("type", 2);
		content.a("appkey", packet.appkey);
		content.a("appid", packet.appid);
		content.a("deviceid", packet.deviceid);
		// A playid only exists after getPrePlayContent, so video_ip here is either the empty
		// string it set or the IP stored by getPlayStartContent.
		content.a("video_ip", packet.video_ip);
		content.a("platform", packet.platform);
		content.a("sys", packet.sys);
		content.a("sys_ver", packet.sys_ver);
		content.a("app_ver", packet.app_ver);
		content.a("sdk_ver", packet.sdk_ver);
		content.a("seek_buf_time", seek_buf_time);
		content.a("seek_count", seek_count);
		return content;
	}

	/*
	 * @brief: 视频缓冲统计@param: buf_time//缓冲区时间累计 @param:
	 * buf_count//缓冲的次数
	 */

	public n getPlayBufferContent(int buf_time, int buf_count) {
		n content = null;
		// Returns null when no playback has been started, the same as getPlaySeekContent.
		if (packet.playid == null || packet.playid.equals("")) {
			return content;
		}
		content = new n();
		content.a("time", (int) (System.currentTimeMillis() / 1000));
		content.a("uid", packet.uid);
		content.a("playid", packet.playid);
		content.a("mode", packet.mode);
		content.a("type", 1);
		content.a("appkey", packet.appkey);
		content.a("appid", packet.appid);
		content.a("deviceid", packet.deviceid);
		content.a("video_ip", packet.video_ip);
		content.a("platform", packet.platform);
		content.a("sys", packet.sys);
		content.a("sys_ver", packet.sys_ver);
		content.a("app_ver", packet.app_ver);
		content.a("sdk_ver", packet.sdk_ver);
		content.a("buf_time", buf_time);
		content.a("buf_count", buf_count);
		return content;
	}

	/*
	 * @brief: 视频播放停止统计@param: seek_buf_time//Seek 缓冲区时间累计 @param:
	 * seek_count//Seek 的次数 @param: buf_time//缓冲区时间累计 @param:
	 * buf_count//缓冲区的次数@param: play_time//播放时长 @param:
	 * http_err//是否在下载过程中出现过HTTP错误0没有1有 @param:
	 * dl_complete//是否下载完毕0没有1有
	 */

	public n getPlayStopContent(String video_url, int seek_buf_time, int seek_count, int buf_time, int buf_count, int play_time, int http_err, int dl_complete) {

		// The helper takes the type code as a parameter; only type 3 is passed here.
		return getPlayPauseorStopContent(video_url, seek_buf_time, seek_count, buf_time, buf_count, play_time, http_err, dl_complete, 3);
	}

	/**
	 * Builds the end-of-playback record: the common fields, the seek and buffer totals, the play
	 * time and the two 0/1 flags, all copied as given.
	 */
	private n getPlayPauseorStopContent(String video_url, int seek_buf_time, int seek_count, int buf_time, int buf_count, int play_time, int http_err, int dl_complete, int type) {
		n content = null;
		if (video_url == null)
			video_url = "";

		// Without a play id the stop is reported as a play failure
		if (packet.playid == null || packet.playid.equals("")) {
			// The fallback passes the current time in milliseconds as play_ts, while the time
			// fields are in seconds.
			return getPlayFailContent(video_url, System.currentTimeMillis());
		}

		content = new n();
		content.a("time", (int) (System.currentTimeMillis() / 1000));
		content.a("uid", packet.uid);
		content.a("playid", packet.playid);
		content.a("mode", packet.mode);
		content.a("type", type);
		content.a("appkey", packet.appkey);
		content.a("appid", packet.appid);
		content.a("deviceid", packet.deviceid);
		content.a("video_ip", packet.video_ip);
		content.a("platform", packet.platform);
		content.a("sys", packet.sys);
		content.a("sys_ver", packet.sys_ver);
		content.a("app_ver", packet.app_ver);
		content.a("sdk_ver", packet.sdk_ver);
		content.a("seek_buf_time", seek_buf_time);
		content.a("seek_count", seek_count);
		content.a("buf_time", buf_time);
		content.a("buf_count", buf_count);
		content.a("play_time", play_time);
		content.a("http_err", http_err);
		content.a("dl_complete", dl_complete);
		return content;
	}

	/*
	 * @brief: 播放网络质量统计@param: videoip_delay//直接连接视频服务器延迟 @param:
	 * videoip_jitter//直接连接视频服务器抖动 @param: videoip_packetloss//直接连接视频服务器丢包率@param:
	 * testip1//测试的中转服务器IP @param: testip1_delay//通过中转连接服务器延迟 @param:
	 * testip1_jitter//通过中转连接服务器抖动 @param: testip1_packetloss//通过中转连接服务器丢包率
	 * 
	 * @param: testip2//测试的中转服务器IP @param: testip2_delay//通过中转连接服务器延迟
	 * 
	 * @param: testip2_jitter//通过中转连接服务器抖动 @param:
	 * testip2_packetloss//通过中转连接服务器丢包率
	 */

	public n getPlayActiveContent(int videoip_delay, int videoip_jitter, int videoip_packetloss, String testip1, int testip1_delay, int testip1_jitter, int testip1_packetloss, String testip2,
			int testip2_delay, int testip2_jitter, int testip2_packetloss) {
		n content = null;
		// Returns null before any playback is started, like the seek and buffer builders.
		if (packet.playid == null || packet.playid.equals("")) {
			return content;
		}
		content = new n();
		content.a("time", (int) (System.currentTimeMillis() / 1000));
		content.a("uid", packet.uid);
		content.a("playid", packet.playid);
		content.a("mode", packet.mode);
		content.a("type", 6);
		content.a("appkey", packet.appkey);
		content.a("appid", packet.appid);
		content.a("deviceid", packet.deviceid);
		content.a("video_ip", packet.video_ip);
		content.a("platform", packet.platform);
		content.a("sys", packet.sys);
		content.a("sys_ver", packet.sys_ver);
		content.a("app_ver", packet.app_ver);
		content.a("sdk_ver", packet.sdk_ver);
		content.a("videoip_delay", videoip_delay);
		content.a("videoip_jitter", videoip_jitter);
		content.a("videoip_packetloss", videoip_packetloss);
		// testip1 and testip2 are sent as given, null included.
		content.a("testip1", testip1);
		content.a("testip1_delay", testip1_delay);
		content.a("testip1_jitter", testip1_jitter);
		content.a("testip1_packetloss", testip1_packetloss);
		content.a("testip2", testip2);
		content.a("testip2_delay", testip2_delay);
		content.a("testip2_jitter", testip2_jitter);
		content.a("testip2_packetloss", testip2_packetloss);
		return content;
	}

	/*
	 * @brief: 开始新的播放，生成新的playid并返回预播放日志 @param: video_url//视频播放地址 @param: play_ts//播放开始时间
	 */

	public n getPrePlayContent(String video_url, long play_ts) {
		// Each call begins a new playback: later start, buffer, seek, stop and network records
		// carry this random playid until the next call.
		packet.playid = UUID.randomUUID().toString();
		// Clears the previous playback's video IP, so it doesn't reach this playback's records
		// before getPlayStartContent sets a new one.
		packet.video_ip = "";
		if (video_url == null)
			video_url = "";
		n content = new n();
		content.a("time", System.currentTimeMillis() / 1000);
		content.a("uid", packet.uid);
		content.a("playid", packet.playid);
		content.a("mode", packet.mode);
		content.a("type", 7);
		content.a("appkey", packet.appkey);
		content.a("appid", packet.appid);
		content.a("deviceid", packet.deviceid);
		content.a("video_ip", packet.video_ip);
		content.a("platform", packet.platform);
		content.a("sys", packet.sys);
		content.a("sys_ver", packet.sys_ver);
		content.a("app_ver", packet.app_ver);
		content.a("sdk_ver", packet.sdk_ver);
		content.a("video_url", video_url);
		content.a("play_ts", play_ts);
		return content;
	}

	public String getCurrentPlayId() {
		// Null until getPrePlayContent has run at least once.
		return packet.playid;
	}
}
