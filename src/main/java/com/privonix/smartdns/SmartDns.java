/*
 * Process-wide singleton that answers host lookups. getByName serves from the DnsCache when it
 * can. On a miss it registers the request with DnsScheduler, sends queries to ISP-chosen server
 * lists on the TaskExecutor, and waits on a per-host lock until a query notifies or the wait
 * expires, then reads whatever the cache holds. Construction starts the stats timer and the
 * scheduler timers. release stops them and the executor and clears the singleton, after which any
 * held instance reports that it was released. setIspRouting adds or removes probe host lists per
 * ISP name.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmartDns {
	private static SmartDns instance = null;
	private DnsCache cache;
	public HashSet<String> resolvedHosts;
	private StatsReporter reporter;
	private TaskExecutor threads;
	private AtomicBoolean released;
	private DnsScheduler scheduler;
	private AtomicInteger ridCounter;
	/**
	 * Maps each host to the first rid seen for it. That boxed Integer is the monitor shared by
	 * every lookup of the host, and shown code never removes it.
	 */
	ConcurrentMap<String, Integer> hostRids;
	private AtomicReference<String> ispName;
	
	
	/**
	 * Lets setIspRouting act only on a change of state.
	 */
	private AtomicBoolean ispSwitched;

	/* single instance */
	public static synchronized SmartDns getInstance() {
		if (instance == null) {
			instance = new SmartDns();
		}

		return instance;
	}

	private SmartDns() {
		resolvedHosts = new HashSet<String>();
		hostRids = new ConcurrentHashMap<String, Integer>();
		cache = new DnsCache();
		threads = new TaskExecutor();
		released = new AtomicBoolean(false);
		ridCounter = new AtomicInteger(1);
		ispName = new AtomicReference<String>("ISP_UNKNWON");
		ispSwitched = new AtomicBoolean(false);

		CdnManager.setInstance(this);

		/* start stats timer */
		reporter = new StatsReporter(this);
		// Stats fire every 5 s after 100 ms.
		reporter.timer.schedule(reporter.task, 100, 5000);

		/* start scheduler */
		scheduler = new DnsScheduler(this);
		// Resends every 500 ms and rid cleanup every five minutes, both after 100 ms.
		scheduler.timer.schedule(scheduler.resendTask, 100, 500);
		scheduler.cleanupTimer.schedule(scheduler.cleanupTask, 100, 300000);
	}

	private void shutdown() {
		// The check-then-set is not atomic, but shutdown is called only from release, which is
		// synchronized on the class.
		if (released.get() == false) {
			released.set(true);

			/* stop stats timer */
			reporter.timer.cancel();

			/* stop scheduler */
			scheduler.timer.cancel();
			scheduler.cleanupTimer.cancel();

			/* stop query Threads */
			threads.executor.shutdownNow();
		}
	}

	public static synchronized void release() {
		if (instance != null) {
			instance.shutdown();
			instance = null;
		}
	}

	public final void setIspRouting(boolean active) {
		// getAndSet makes only a false-to-true change add the probe lists, so repeated true calls
		// do nothing.
		if (active && ispSwitched.getAndSet(true) == false) {
			/* 强制切换线路，将探测线路改为优先级最高 */
			ArrayList<String> probeList = new ArrayList<String>();

			probeList.addAll(Arrays.asList(HttpHelper.PROBE_URLS_4));
			addHosts(probeList, "ISP_YiDong");

			probeList.clear();
			probeList.addAll(Arrays.asList(HttpHelper.PROBE_URLS_1));
			addHosts(probeList, "ISP_DianXin");

			probeList.clear();
			probeList.addAll(Arrays.asList(HttpHelper.PROBE_URLS_2));
			addHosts(probeList, "ISP_LianTong");

			probeList.clear();
			probeList.addAll(Arrays.asList(HttpHelper.PROBE_URLS_3));
			addHosts(probeList, "ISP_JiaoYuWang");
		} else if (active == false && ispSwitched.getAndSet(false)) {
			/* 关闭强制切换线路，移除探测线路 */
			ArrayList<String> probeList = new ArrayList<String>();
			// Each probe array must have the indexed entries, or an ArrayIndexOutOfBoundsException
			// is thrown.
			probeList.add(HttpHelper.PROBE_URLS_4[0]);
			probeList.add(HttpHelper.PROBE_URLS_4[1]);
			probeList.add(HttpHelper.PROBE_URLS_1[0]);
			probeList.add(HttpHelper.PROBE_URLS_1[1]);
			probeList.add(HttpHelper.PROBE_URLS_2[0]);
			probeList.add(HttpHelper.PROBE_URLS_2[1]);
			probeList.add(HttpHelper.PROBE_URLS_3[0]);
			removeHosts(probeList);
		}
	}

	public final void setIspName(String isp) {
		this.ispName.set(isp);
	}

	public final void addHosts(ArrayList<String> hosts, String isp) {
		if (released.get() == false) {
			cache.addIspHosts(hosts, isp);
		}

	}

	private void removeHosts(ArrayList<String> hosts) {
		if (released.get() == false) {
			cache.removeHosts(hosts);
		}
	}

	/**
	 * Waits between 2 and 5 seconds: 1000 becomes 2000, 3000 stays 3000, and 8000 becomes 5000.
	 * The result is read from the cache afterwards, so success means the cache held records when
	 * the wait ended.
	 */
	public final LookupResult getByName(String host, long timeoutMs, int flags) {

		/* timerout is between 2s and 5s */
		long waitMs = timeoutMs < 2000 ? 2000 : (timeoutMs > 5000 ? 5000
				: timeoutMs);

		LookupResult mLookupResult = new LookupResult();
		mLookupResult.success = false;
		mLookupResult.ips = null;
		mLookupResult.error = "unknow";

		if (released.get() == true) {
			mLookupResult.error = "SmartDns has been released now";
		} else {
			long stime = System.currentTimeMillis();
			Log.i(HttpHelper.TAG, "getByName begin, host=" + host + " time="
					+ stime);

			// 生成rid
			int rid = ridCounter.getAndAdd(1);

			// 统计rid相关信息
			JSONObject beginStats = new JSONObject();
			try {
				beginStats.put("rid", rid);
				beginStats.put("rtmout", (int) waitMs);
				beginStats.put("host", host);
				beginStats.put("platform", "android");
				beginStats.put("uuid", HttpHelper.uuid.get());
				beginStats.put("version", "1.0.8");
				beginStats.put("beginMs", System.currentTimeMillis());
				// The reporter's request table is guarded by the reporter's own monitor.
				synchronized (reporter) {
					reporter.requests.append(rid, beginStats);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Refresh mode drops the cached domain and also skips the cache check below.
			if ((flags & SmartDnsFacade.MODE_REFRESH) != 0) {
				/* remove the cache of this `host` */
				cache.removeDomain(host);
			}

			ArrayList<DnsRecord> dnsRecords = null;

			/* 找缓存cache.getRecords */
			if ((flags & SmartDnsFacade.MODE_REFRESH) == 0
					&& ((dnsRecords = cache.getRecords(host)) != null)
					&& dnsRecords.isEmpty() == false) {
				mLookupResult.ips = DnsCache.toHostNames(dnsRecords);
				mLookupResult.success = true;
				mLookupResult.error = new String("succeed");

				reporter.reportResult(rid, "res_success", "res_local_cache");
			} else {
				// 同一host的请求共用第一个rid作为锁
				hostRids.putIfAbsent(host, rid);

				Integer ridLock = hostRids.get(host);

				String ispName = this.ispName.get();

				ArrayList<String> IPSetFallback = cache
						.getFallbackHosts(ispName);

				ArrayList<String> IPSetTop = cache.getTopHosts(ispName);

				ArrayList<String> IPSetDefault = cache.getDefaultHosts();

				// The lock is held while registering and dispatching. wait releases it, so a query
				// thread can notify only after dispatch finishes.
				synchronized (ridLock) {

					/* register the rid and its timeout task */
					if (host != null) {
						synchronized (scheduler.pendingByRid) {
							scheduler.pendingByRid.put(rid, new PendingRequest(
									scheduler));
							Log.i(HttpHelper.TAG, "sendWithSchedule, put rid"
									+ rid);
						}

						synchronized (scheduler.pendingByHost) {
							HashMap<String, TimeoutTask> pending = scheduler.pendingByHost
									.get(host);
							if (pending == null) {
								pending = new HashMap<String, TimeoutTask>();
								scheduler.pendingByHost.put(host, pending);
							}

							// Uses the raw timeoutMs, not the clamped wait. For example, 1000
							// gives 1000, 3000 gives 1500, and 8000 gives 6500 while the caller
							// waits at most 5000.
							long timerTaskTimeout = (timeoutMs < 1500 ? 1000
									: (timeoutMs > 4000 ? timeoutMs - 1500
											: 1500));
							pending.put(DnsScheduler.TIMEOUT_TASK,
									new TimeoutTask(scheduler,
											timerTaskTimeout, host,
											DnsScheduler.FLAG_GETHOST,
											ridLock,
											DnsScheduler.TIMEOUT_TASK, rid));
						}
					}

					// Up to two servers from the top list are queried at once.
					int sent_num = scheduler.dispatchQueries(IPSetTop, host,
							rid, ridLock, 2);

					/*
					 * nothing sent to IPSetTop: use IPSetDefault; otherwise
					 * send to or queue the hosts in IPSetFallback
					 */
					if (sent_num == 0) {
						// When the top list sent nothing, up to seven default servers are tried
						// instead.
						sent_num = scheduler.dispatchQueries(IPSetDefault,
								host, rid, ridLock, 7);
					} else if (sent_num == 1) {
						sent_num = scheduler.dispatchQueries(IPSetFallback,
								host, rid, ridLock, 1);

						if (sent_num == 1) {
							// Drops the server just queried, so only the remaining ones are
							// deferred.
							IPSetFallback.remove(0);
							scheduler.queueHosts(IPSetFallback, host, rid,
									ridLock);
						}
					} else if (sent_num >= 2) {
						scheduler.queueHosts(IPSetFallback, host, rid, ridLock);
					}

					// The wait ends on a notify from a resolving query, on timeout, or spuriously.
					// Whichever it is, the cache read below decides the outcome.
					try {
						/* settimeout by caller */
						ridLock.wait(waitMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
						mLookupResult.error = "InterruptedException";
					}
				}

				// An interrupt's error text is replaced here: with "succeed" if records exist,
				// otherwise with "timeout".
				dnsRecords = cache.getRecords(host);

				if (dnsRecords != null && dnsRecords.isEmpty() == false) {
					mLookupResult.ips = DnsCache.toHostNames(dnsRecords);
					mLookupResult.success = true;
					mLookupResult.error = new String("succeed");

					/* ip came from the remote httpdns server */
					if ((dnsRecords.get(0).flags & DnsRecord.FLAG_HTTPDNS) != 0) {
						long etime = System.currentTimeMillis();
						reporter.reportResult(rid, "res_success", "res_http");

						// After an HTTP DNS success, all deferred tasks for the host are dropped,
						// so resendDue will not send them.
						if (mLookupResult.ips.size() > 0) {
							if (host != null) {
								synchronized (scheduler.pendingByHost) {
									scheduler.pendingByHost.remove(host);
								}
							}
						}
					} else {
						// 使用系统接口dns获取
						long etime = System.currentTimeMillis();
						reporter.reportResult(rid, "res_success", "res_getApi");
					}
				} else {
					mLookupResult.success = false;
					mLookupResult.error = new String("timeout");
					reporter.reportResult(rid, "res_fail", "res_http");
				}
			}

			long etime = System.currentTimeMillis();
			Log.i(HttpHelper.TAG, "getByName end, time=" + etime);

		}

		return mLookupResult;
	}

	public final DnsCache getCache() {
		return cache;
	}

	private void setCache(DnsCache cache) {
		this.cache = cache;
	}

	final StatsReporter getReporter() {
		return reporter;
	}

	private void setReporter(StatsReporter reporter) {
		this.reporter = reporter;
	}

	public final TaskExecutor getThreads() {
		return threads;
	}

	private void setThreads(TaskExecutor threads) {
		this.threads = threads;
	}

}
