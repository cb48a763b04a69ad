/*
 * Static hooks in the shape of a native binding, each forwarding to SmartDns, SmartDnsFacade or
 * HttpHelper. Lookup results are flattened into a delimited byte string for the caller.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class SmartDnsJni {
	public static AtomicReference<Boolean> initialized = new AtomicReference<Boolean>(false);

	private static void addHosts(String hosts_str, String isp) {
		String[] hosts = hosts_str.split(",");
		if(hosts != null && hosts.length > 0) {
			ArrayList<String> hostList = new ArrayList<String>();
			for(String h : hosts) {
				hostList.add(h);
			}
			SmartDns.getInstance().addHosts(hostList, isp);
		}
	}

	private static void setEnabled(boolean enabled) {
		SmartDns.getInstance().setIspRouting(enabled);
	}

	private static byte[] getHostByName(String hostname, long ms, int mode) {
		LookupResult result = SmartDnsFacade.lookup(hostname, ms, mode);
		String ret = new String();
		if(result.success) {
			ret += "success";
			ret += "|";
			for(String h : result.ips) {
				ret += h;
				ret += ",";
			}
		} else {
			ret += "fail";
			ret += "|";
			ret += result.error;
		}
		Log.i("smartdns", "getHostByname ret =" + ret);
		return ret.getBytes();
	}

	private static void init() {
		Log.i("smartdns", "SmartDnsJni::init");
		initialized.set(true);
	}
	private static void setTtl(long ms) {
		HttpHelper.ttlMillis.set(ms);
	}
	private static void release() {
		SmartDns.release();
	}

	// The native resolver is replaced by the Java one: starting it starts SmartDns.
	public static void InitSmartDNS() {
		SmartDns.getInstance();
	}
}
