/*
 * Holds the resolved IPv4 addresses for each host name, plus a pool of resolver hosts grouped by
 * ISP. domainCache maps a host name to records keyed by IP. The add methods insert or refresh
 * those records, and getRecords hands out copies while evicting expired ones. addIspHosts and
 * removeHosts keep hostBindings and ispHosts in step, and the selection methods draw shuffled
 * picks from ispHosts, so repeated calls can return different orders. Public methods lock on the
 * instance, and the private pickers rely on their synchronized callers for that lock.
 */
package com.privonix.smartdns;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DnsCache {
	public HashMap<String, HashMap<String, DnsRecord>> domainCache = new HashMap<String, HashMap<String, DnsRecord>>();
	public HashMap<String, HostBinding> hostBindings = new HashMap<String, HostBinding>();
	public HashMap<String, HashSet<String>> ispHosts = new HashMap<String, HashSet<String>>();

	public DnsCache() {
	}

	private static boolean isIpv4(String v) {
		String reg2 = 
			"((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";
		return v.matches(reg2);	
	}

	/**
	 * Returns null for an unknown host and an empty list when every record has expired. A record
	 * with expiry -1 lives for the global TTL from its timestamp; for example, TTL 180000,
	 * timestamp 1000 and now 190000 make it stale. Any other record expires once now passes its
	 * expiry. Stale keys are removed after the loop, so the key set is not changed while it is
	 * being iterated.
	 */
	public synchronized ArrayList<DnsRecord> getRecords(String host) {
		HashMap<String, DnsRecord> records = domainCache.get(host);
		if(records != null) {
			Set<String> keys = records.keySet();
			if(keys != null) {
				ArrayList<String> deleted = new ArrayList<String>();
				ArrayList<DnsRecord> allrecords = new ArrayList<DnsRecord>();
				long curTime = System.currentTimeMillis();
				for(String h : keys) {
					DnsRecord dr = records.get(h);
					// records without an explicit expiry fall back to the global TTL
					if((dr.expiry == -1 && (curTime - dr.timestamp) > HttpHelper.ttlMillis.get()) || 
							(((curTime - dr.expiry) > 0) && dr.expiry != -1)) {
						deleted.add(h);
						continue;
					}
					// Copies are returned, so callers can change them without touching the cached
					// records.
					allrecords.add(new DnsRecord(dr));
				}
				for(String h : deleted) {
					records.remove(h);
				}
				return allrecords;
			}
		}
		return null;
	}

	public synchronized void removeDomain(String host) {
		if(host == null) return;

		domainCache.remove(host);
	}

	public static ArrayList<String> toHostNames(ArrayList<DnsRecord> records) {
		if(records == null) return null;

		ArrayList<String> hosts = new ArrayList<String>();

		for(DnsRecord record: records) {
			hosts.add(new String(record.host));
		}
		return hosts;
	}

	/**
	 * Only IPv4 entries are stored and counted. An existing IP gets a fresh timestamp and keeps
	 * its earlier source flags while gaining the new one. The host's map is created even when no
	 * entry is valid, so a count of 0 can leave an empty map behind.
	 */
	public synchronized int addHosts(String hostname, ArrayList<String> hosts,
			boolean fromHttpDns, String identity) {
		HashMap<String, DnsRecord> records = domainCache.get(hostname);
		if (records == null) {
			records = new HashMap<String, DnsRecord>();
			domainCache.put(hostname, records);
		}
		int ipcount = 0;
		for (String h : hosts) {
			if (!isIpv4(h)) {
				continue;
			}
			DnsRecord existed = records.get(h);
			if (existed == null) {
				records.put(h, new DnsRecord(h, System.currentTimeMillis(), fromHttpDns, identity));
			} else {
				existed.timestamp = System.currentTimeMillis();
				existed.addFlag(fromHttpDns);
			}
			ipcount++;
		}
		return ipcount;
	}
	
	/**
	 * Each value is a lifetime in milliseconds added to the current time; for example, 89000 at
	 * now 1000 gives expiry 90000. Unlike addHosts, this overwrites flags with whichCdn instead of
	 * combining them, and new records get source "unknown".
	 */
	public synchronized int addHostsWithTtl(String hostname, HashMap<String, Integer> hosts, int whichCdn) {
		HashMap<String, DnsRecord> records = domainCache.get(hostname);
		if (records == null) {
			records = new HashMap<String, DnsRecord>();
			domainCache.put(hostname, records);
		}
		int ipcount = 0;
		for (Map.Entry<String, Integer> h : hosts.entrySet()) {
			if (!isIpv4(h.getKey())) {
				continue;
			}
			DnsRecord existed = records.get(h.getKey());
			if (existed == null) {
				DnsRecord dnsRecord = new DnsRecord(h.getKey(), System.currentTimeMillis());
				dnsRecord.expiry = System.currentTimeMillis() + h.getValue();
				dnsRecord.flags = whichCdn;
				records.put(h.getKey(), dnsRecord);
			} else {
				existed.timestamp = System.currentTimeMillis();
				existed.flags = whichCdn;
				existed.expiry = System.currentTimeMillis() + h.getValue();
			}
			ipcount++;
		}
		return ipcount;
	}
	
	/**
	 * Single-address form of addHosts. Returns 1 when the address is stored or refreshed, and
	 * returns 0 without creating a map when it is not IPv4.
	 */
	private synchronized int addHost(String hostname, String hosts, boolean fromHttpDns, String identity) {
		if (!isIpv4(hosts)) {
			return 0;
		}
		HashMap<String, DnsRecord> records = domainCache.get(hostname);
		if (records == null) {
			records = new HashMap<String, DnsRecord>();
			domainCache.put(hostname, records);
		}
		DnsRecord existed = records.get(hosts);
		if (existed == null) {
			records.put(hosts, new DnsRecord(hosts, System.currentTimeMillis(), fromHttpDns, identity));
		} else {
			existed.timestamp = System.currentTimeMillis();
			existed.addFlag(fromHttpDns);
		}
		return 1;
	}
	/**
	 * An empty list returns before any ISP set is created. Each host gets a new binding that
	 * replaces any binding it already had, while its entry in another ISP's set is left as it is.
	 */
	public synchronized void addIspHosts(ArrayList<String> isphosts, String isp) {
		if (isphosts.size() == 0) return;

		HashSet<String> ispinfo = ispHosts.get(isp);
		if (ispinfo == null) {
			ispinfo = new HashSet<String>();
			ispHosts.put(isp, ispinfo);
		}
		for (String h : isphosts) {
			hostBindings.put(h, new HostBinding(this, isp, h));
			ispinfo.add(h);
		}
	}

	/**
	 * Each host is expected to have a binding, since its ISP is read from that binding before the
	 * set is updated.
	 */
	public synchronized void removeHosts(ArrayList<String> isphosts) {
		for (String h : isphosts) {
			HostBinding bd = hostBindings.get(h);
			HashSet<String> hosts = ispHosts.get(bd.isp);
			if (hosts != null) {
				hosts.remove(h);
			}
			hostBindings.remove(h);
		}
	}

	/**
	 * Returns a shuffled copy, or null when the ISP has no hosts, so callers never get an empty
	 * list from here.
	 */
	private List<String> getHostsForIsp(String isp) {
		HashSet<String> hosts = ispHosts.get(isp);
		if (hosts != null && hosts.size() > 0) {
			List<String> al = new ArrayList<String>(hosts);
			Collections.shuffle(al);
			return al;
		}
		return null;
	}

	/**
	 * Builds up to eight hosts: first one random host from each ISP in a fixed order, then a
	 * second host from each ISP that has two or more. Example: two DianXin hosts and one YiDong
	 * host give DianXin, YiDong, DianXin.
	 */
	private ArrayList<String> pickFirstPerIsp() {
		ArrayList<String> al = new ArrayList<String>();
		List<String> dianxin = getHostsForIsp(HttpHelper.ISP_DIANXIN);
		List<String> lianto = getHostsForIsp(HttpHelper.ISP_LIANTONG);
		List<String> yidong = getHostsForIsp(HttpHelper.ISP_YIDONG);
		List<String> jiaoyu = getHostsForIsp(HttpHelper.ISP_JIAOYUWANG);
		if (dianxin != null && dianxin.size() > 0) {
			al.add(dianxin.get(0));
		}
		if (lianto != null && lianto.size() > 0) {
			al.add(lianto.get(0));
		}
		if (yidong != null && yidong.size() > 0) {
			al.add(yidong.get(0));
		}
		if (jiaoyu != null && jiaoyu.size() > 0) {
			al.add(jiaoyu.get(0));
		}

		if (dianxin != null && dianxin.size() > 1) {
			al.add(dianxin.get(1));
		}
		if (lianto != null && lianto.size() > 1) {
			al.add(lianto.get(1));
		}
		if (yidong != null && yidong.size() > 1) {
			al.add(yidong.get(1));
		}
		if (jiaoyu != null && jiaoyu.size() > 1) {
			al.add(jiaoyu.get(1));
		}
		return al;
	}
	
	/**
	 * isp is compared by reference, so its own list is left out only when the exact constant is
	 * passed.
	 */
	private ArrayList<String> getOtherIspHosts(String isp) {
		ArrayList<String> al = new ArrayList<String>();
		List<String> dianxin = getHostsForIsp(HttpHelper.ISP_DIANXIN);
		List<String> lianto = getHostsForIsp(HttpHelper.ISP_LIANTONG);
		List<String> yidong = getHostsForIsp(HttpHelper.ISP_YIDONG);
		List<String> jiaoyu = getHostsForIsp(HttpHelper.ISP_JIAOYUWANG);
		if (isp != HttpHelper.ISP_DIANXIN && dianxin != null && dianxin.size() > 0) {
			al.add(dianxin.get(0));
		}
		if (isp != HttpHelper.ISP_LIANTONG && lianto != null && lianto.size() > 0) {
			al.add(lianto.get(0));
		}
		if (isp != HttpHelper.ISP_YIDONG && yidong != null && yidong.size() > 0) {
			al.add(yidong.get(0));
		}
		if (isp != HttpHelper.ISP_JIAOYUWANG && jiaoyu != null && jiaoyu.size() > 0) {
			al.add(jiaoyu.get(0));
		}
		return al;
	}

	/**
	 * For a known ISP that has hosts, this returns all of its hosts shuffled, followed by one host
	 * from each other ISP. An unknown or empty ISP gets the per-ISP mix instead.
	 */
	private synchronized ArrayList<String> resolveHosts(String isp) {
		ArrayList<String> al = null;
		if (isp == HttpHelper.ISP_UNKNOWN) {
			al = pickFirstPerIsp();
		} else {
			List<String> source = getHostsForIsp(isp);
			if(source == null || source.size() == 0) {
				al = pickFirstPerIsp();
			} else {
				al = new ArrayList<String>();
				al.addAll(source);
				al.addAll(getOtherIspHosts(isp));
			}
		}
		return al;
	}

	public synchronized ArrayList<String> getDefaultHosts() {
		return  pickFirstPerIsp();
	}

	/**
	 * Returns up to two random hosts of the ISP, or null when it has none.
	 */
	public synchronized ArrayList<String> getTopHosts(String isp) {
		ArrayList<String> al = null;
		List<String> source = getHostsForIsp(isp);
		if(source != null) {
			al = new ArrayList<String>();
			int count = 0;
			for(String host : source) {
				count++;
				if(count > 2) {
					break;
				}
				al.add(host);
			}
		}
		return al;
	}

	/**
	 * Returns one random host from each ISP other than isp; the list can be empty.
	 */
	public synchronized ArrayList<String> getFallbackHosts(String isp) {
		ArrayList<String> al = new ArrayList<String>();
		al.addAll(getOtherIspHosts(isp));
		return al;
	}
}
