/*
 * Static helpers for a device identifier, network state, hex formatting, account field encryption
 * and build or device details. Many helpers read the context from OpenUdbSdk.INSTANCE.getContext()
 * through context(). Every account field is encrypted or decrypted with EncryptUtils and the one
 * fixed SEED. Two static fields hold state: the generated identifier is persisted in private
 * preferences, and the kernel version is cached in kernelVer.
 */
package com.yy.android.udbopensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.TransferAccount;
import com.yy.android.udbopensdk.log.LogUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 
 * @ClassName: CommonUtils
 * @Description: UDB 通用工具
 */
public class CommonUtils {
	
	private final static String TAG = "CommonUtils";

	/************************************************************
	 **************************** 网络 ****************************
	 ************************************************************/

	public static String getImei() {
		// Returns an identifier cached in private preferences under COMMON_KEY. Telephony and
		// settings ids are read only when no value is stored yet, and they are used to build that
		// value.
		TelephonyManager TelephonyMgr = (TelephonyManager) context()
				.getSystemService(Context.TELEPHONY_SERVICE);
		SharedPreferences preferences = context().getSharedPreferences(COMMON_REF, Context.MODE_PRIVATE);
		String m_szDevIDShort = preferences.getString(COMMON_KEY, "");
		// An empty or missing stored value triggers generation. The UUID is committed at once so
		// later calls return the same string.
		if (TextUtils.isEmpty(m_szDevIDShort)) {
			// Concatenating with "" turns a null id into the text "null", so a missing id still
			// hashes to a fixed value and does not throw.
			String m_szDevID = "" + TelephonyMgr.getDeviceId();
			String m_szSimID = "" + TelephonyMgr.getSimSerialNumber();
			String szAndroidID = "" + Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID); 
			// The Android id hash becomes the most significant 64 bits. The device id hash,
			// shifted left 32 bits and OR'd with the SIM serial hash, becomes the least
			// significant 64 bits.
			UUID uuid = new UUID(szAndroidID.hashCode(),((long)m_szDevID.hashCode() << 32) | m_szSimID.hashCode());
			m_szDevIDShort = uuid.toString();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(COMMON_KEY, m_szDevIDShort);
			editor.commit();
		}
		return m_szDevIDShort;
	}

	/**
	 * 获取本地Mac地址
	 * 
	 * @return macAddress
	 */
	public static String getLocalMacAddress() {
		// Returns null when the Wi-Fi service or its connection info is missing; otherwise it
		// returns whatever address the platform reports.
		WifiManager wifi = (WifiManager) context()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
		if (null != info) {
			return info.getMacAddress();
		}
		return null;
	}

	public static String getLocalIpAddress() {
		try {
			// Walks every interface and returns the first non-loopback address found, IPv4 or IPv6
			// depending on enumeration order. An empty string means none was found or enumeration
			// failed.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			LogUtil.e(TAG, ex.toString());
		}
		return "";
	}

	/**
	 * 判断当前网络状态是否可用
	 * 
	 * @return
	 */
	public static boolean isNetworkAvailable() {
		// This check alone tolerates a missing SDK context; it then reports that no network is
		// available.
		if (null == context()) {
			LogUtil.e(TAG, " context == null ");
			return false;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		}
		// A network counts as available when it is connected, or when it is available and still
		// connecting.
		return networkInfo.isConnected()
				|| (networkInfo.isAvailable() && networkInfo
						.isConnectedOrConnecting());
	}

	public static String getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return "no NetworkAvailable";
		} else {
			// Joins the numeric type and its name with a pipe, e.g. a type 1 network named WIFI
			// gives "1|WIFI".
			return networkInfo.getType() + "|" + networkInfo.getTypeName();
		}

	}

	/**
	 * wifi是否连接
	 * 
	 * @return
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				// Only the active network is checked, so any other network type being active
				// returns false.
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 3g是否连接
	 * 
	 * @return
	 */
	public static boolean is3gConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				// Any active network of the mobile type counts, whatever its generation.
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * GPS是否开启
	 * 
	 * @return
	 */
	public static boolean isGpsEnabled() {
		LocationManager locationManager = ((LocationManager) context()
				.getSystemService(Context.LOCATION_SERVICE));
		// Only enabled providers are requested, so finding the GPS provider name means GPS is
		// switched on.
		List<String> accessibleProviders = locationManager.getProviders(true);
		boolean isEnabled = false;
		for (String provider : accessibleProviders) {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				isEnabled = true;
				break;
			}
		}
		return isEnabled;
	}

	/************************************************************
	 ************************** 文本信息 **************************
	 ************************************************************/
	/**
	 * 获取sha1加密字符串
	 * 
	 * @param appSecrec
	 *            appSecrec
	 * @return 加密后的字符串
	 */
	public static String sha1(String appSecrec) {
		// Returns the lowercase hex SHA-1 of the string's bytes in the platform default charset,
		// 40 characters for the 20-byte digest. The result is an empty string if the algorithm is
		// unavailable, and a null argument throws.
		StringBuffer sha1 = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			sha1.append(bytesToHexString(md.digest(appSecrec.getBytes())));
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e(TAG, "NoSuchAlgorithmException");
		}
		return sha1.toString();
	}

	/**
	 * Uppercase, zero-padded hex of each byte, e.g. {0x0A, (byte)0xFF} gives "0AFF". Null input
	 * gives an empty string.
	 */
	public static String bytes2HexString(byte[] b) {
		String ret = "";
		if (null == b)
			return ret;
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * Lowercase form used by sha1. Masking with 0xFF maps negative bytes to 0..255, and values
	 * below 0x10 get a leading zero, so 0x0A becomes "0a".
	 */
	private static String bytesToHexString(byte[] bytes) {
		if (null == bytes)
			return "";
		StringBuffer sb = new StringBuffer();
		for (byte b : bytes) {
			int intV = b & 0xFF;
			if (intV < 0x10) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(intV));
		}
		return sb.toString();
	}

	/**
	 * Decodes with the named charset. A null array or an unknown charset name gives an empty
	 * string and does not throw.
	 */
	public static String byteToString(byte[] bytes, String encode) {
		String res = "";
		try {
			if (bytes == null) {
				return res;
			}
			res = new String(bytes, encode);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Decodes with the platform default charset; null gives an empty string.
	 */
	public static String byteToString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		return new String(bytes);
	}

	/************************************************************
	 ************************** 帐户信息 **************************
	 ************************************************************/
	private static final String COMMON_KEY = "RANDOM_UUID";
	/**
	 * Name of the preferences file where getImei stores its generated identifier.
	 */
	private static final String COMMON_REF = "udb_commom_ref";
	/**
	 * Key passed to EncryptUtils for every account field. encryptAccount and decryptAccount
	 * round-trip only because both use this same value.
	 */
	private static final String SEED = "transfer";

	/**
	 * 对数据进行加密
	 * 
	 * @param accountData
	 *            要加密数据包List
	 * @return 加密后的List
	 */
	public static List<TransferAccount> encryptAccount(
			List<AccountData> accountData) {
		// A null input list returns null, not an empty list. Each field goes through the encrypt
		// overload that matches its getter's type, and numbers become decimal text first.
		List<TransferAccount> listTmp = null;
		if (accountData != null) {
			listTmp = new ArrayList<TransferAccount>();
			// One TransferAccount is built per AccountData in input order, so positions match
			// between the two lists.
			for (AccountData account : accountData) {
				TransferAccount mAccountEn = new TransferAccount();
				mAccountEn.pwd = encrypt(account.getPwd());
				mAccountEn.name = encrypt(account.getAccount());
				mAccountEn.lastLoginTime = encrypt(account.getLastLoginTime());
				mAccountEn.lastLoginType = encrypt(account.getLastLoginType());
				mAccountEn.logMsg = encrypt(account.getLogMsg());
				mAccountEn.loginType = encrypt(account.getLoginType());
				mAccountEn.accountInfo = encrypt(account.getAccountInfo());
				mAccountEn.yyUid = encrypt(account.getYyUid());
				mAccountEn.yyId = encrypt(account.getYyId());
				mAccountEn.udbUid = encrypt(account.getUdbUid());
				mAccountEn.mobilePhone = encrypt(account.getMobilePhone());
				mAccountEn.accessToken = encrypt(account.getAccessToken());
				listTmp.add(mAccountEn);
			}
		}
		return listTmp;
	}

	/**
	 * 对数据进行解密
	 * 
	 * @param accountData
	 *            要解密数据包List
	 * @return 解密后的List
	 */
	public static List<AccountData> decryptAccount(
			List<TransferAccount> accountData) {
		// Mirrors encryptAccount, and a null input again returns null. Numeric fields are
		// decrypted and then parsed, with 0 as the fallback when the text is empty or contains a
		// non-digit.
		List<AccountData> listTmp = null;
		if (accountData != null) {
			listTmp = new ArrayList<AccountData>();
			for (TransferAccount account : accountData) {
				AccountData decrypted = new AccountData();
				decrypted.pwd = decrypt(account.getPwd());
				decrypted.accountName = decrypt(account.getName());
				decrypted.last_loginTime = decrypt(account.getLastLoginTime());
				decrypted.last_loginType = decryptToInt(account.getLastLoginType());
				decrypted.logmsg = decrypt(account.getLogMsg());
				decrypted.loginType = decryptToInt(account.getLoginType());
				decrypted.accountInfo = decrypt(account.getAccountInfo());
				decrypted.yyUid = decryptToLong(account.getYyUid());
				decrypted.yyid = decryptToLong(account.getYyId());
				decrypted.udbUid = decryptToLong(account.getUdbUid());
				decrypted.mobilePhone = decrypt(account.getMobilePhone());
				decrypted.accessToken = decrypt(account.getAccessToken());
				listTmp.add(decrypted);
			}
		}
		return listTmp;
	}

	private static String encrypt(String source) {
		return EncryptUtils.encrypt(SEED, source);
	}

	/**
	 * The number is turned into decimal text before encryption, e.g. 42 becomes "42", which
	 * decryptToInt and decryptToLong parse back.
	 */
	private static String encrypt(int content) {
		return EncryptUtils.encrypt(SEED, String.valueOf(content));
	}

	private static String encrypt(long content) {
		return EncryptUtils.encrypt(SEED, String.valueOf(content));
	}

	private static String decrypt(String cipher) {
		return EncryptUtils.decrypt(SEED, cipher);
	}

	private static long decryptToLong(String source) {
		return transToLong2(decrypt(source));
	}

	/**
	 * Returns 0 for empty text or any text with a non-digit, including a leading minus sign, so a
	 * stored -1 comes back as 0. An all-digit value beyond int range makes parseInt throw
	 * NumberFormatException.
	 */
	private static int decryptToInt(String source) {
		String src = decrypt(source);
		return TextUtils.isEmpty(src) || !src.matches("[0-9]+") ? 0 : Integer
				.parseInt(src);
	}

	/**
	 * Uses the same digit rule as decryptToInt but parses to long, e.g. "12345" gives 12345 and
	 * "12a" gives 0. Digits beyond long range throw NumberFormatException.
	 */
	private static long transToLong2(String source) {
		return TextUtils.isEmpty(source) || !source.matches("[0-9]+") ? 0
				: Long.parseLong(source);
	}

	/************************************************************
	 ************************** 其他信息 **************************
	 ************************************************************/
	/**
	 * 获取Context对象
	 * 
	 * @return context
	 */
	public static Context context() {
		// Helpers other than isNetworkAvailable and getScreenSize use this result directly, so the
		// SDK context must be set before they run.
		return OpenUdbSdk.INSTANCE.getContext();
	}

	public static String GetPeerIP(Socket socket) {
		if (socket == null || null == socket.getInetAddress()) {
			return "0.0.0.0";
		}
		return socket.getInetAddress().getHostName();
	}

	public static int GetPeerPort(Socket socket) {
		// Null gives 0, and an unconnected socket also gives 0 from getPort.
		if (socket == null) {
			return 0;
		}
		return socket.getPort();
	}

	public static String getVersionName() {
		// Builds the package name followed by the version name in parentheses, e.g. "pkg(1.0)". A
		// NameNotFoundException leaves the empty string.
		Context context = context();
		PackageManager manager = context.getPackageManager();
		String verName = "";
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			verName = info.versionName;
			verName = info.packageName + "(" + verName + ")";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	public static int getOSVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static String getOSVersionName() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static String getDeviceProduct() {
		return android.os.Build.PRODUCT;
	}

	public static String getDeviceManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getDeviceHardware() {
		return android.os.Build.HARDWARE;
	}

	public static String getDeviceCPUABI() {
		return android.os.Build.CPU_ABI;
	}

	public static String getDeviceCPUABI2() {
		return android.os.Build.CPU_ABI2;
	}

	public static String getDeviceBoard() {
		return android.os.Build.BOARD;
	}

	public static String getBootloader() {
		return android.os.Build.BOOTLOADER;
	}

	public static String getScreenSize(Context pContext) {
		// A null context gives "unknown". Otherwise width comes first, e.g. 1080 by 1920 pixels
		// gives "1080x1920".
		String screenSize = "unknown";

		if (pContext != null) {
			int width = pContext.getResources().getDisplayMetrics().widthPixels;
			int height = pContext.getResources().getDisplayMetrics().heightPixels;

			screenSize = String.format(Locale.CHINA, "%dx%d", width, height);
		}

		return screenSize;
	}

	/**
	 * Cache for getKernelVersion. Once set, even to "unknown", /proc/version is never read again.
	 */
	private static String kernelVer = null;

	public static String getKernelVersion() {
		if (kernelVer != null) {
			return kernelVer;
		}

		String version = "unknown";
		String info = "";
		InputStream inputStream = null;
		BufferedReader brReader = null;
		try {
			// Every line of /proc/version is concatenated with no separators. A read failure
			// leaves info empty, and the result stays "unknown".
			inputStream = new FileInputStream("/proc/version");
			brReader = new BufferedReader(new InputStreamReader(inputStream),
					8192);

			while (true) {
				String line = brReader.readLine();
				if (line == null) {
					break;
				}
				info += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the wrapped stream; the second close then has no
			// effect.
			if (brReader != null) {
				try {
					brReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			if (info != "") {
				// Takes the token after the first "version " up to the next space, e.g. "Linux
				// version 3.4.0 (builder@host) ..." gives "3.4.0". A missing keyword leaves tmpVer
				// empty, so no space is found and the result stays "unknown".
				String keyword = "version ";

				String tmpVer = "";
				int nIdx = info.indexOf(keyword);
				if (nIdx >= 0) {
					tmpVer = info.substring(nIdx + keyword.length());
				}

				nIdx = tmpVer.indexOf(" ");
				if (nIdx >= 0) {
					version = tmpVer.substring(0, nIdx);
				}
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		// Whatever was found is cached, so a failed read is not retried.
		kernelVer = version;
		return version;
	}

	/**
	 * Gives the same output as bytes2HexString, but a null array throws instead of returning an
	 * empty string.
	 */
	public static String bytes2HexString2(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * Appends the hex code of each UTF-16 char with no padding or separators. For example "A\n"
	 * gives "41" then "a", i.e. "41a", so the output cannot always be split back into characters.
	 */
	public static String toHexString(String s) {
		String str = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = s.charAt(i);
			String s4 = Integer.toHexString(ch);
			str = str + s4;
		}
		return str;
	}

}
