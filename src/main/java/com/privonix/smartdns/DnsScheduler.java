/*
 * Tracks in-flight lookups for SmartDns and re-sends or times out queries. pendingByHost holds
 * deferred tasks per host, keyed by server ip or by TIMEOUT_TASK. A timer runs resendDue every 500
 * ms, which pulls out tasks whose delay has passed and submits them to the manager's executor.
 * pendingByRid holds per-request state whose claimed flag lets only one query per rid fall back to
 * system resolution, and a second timer purges entries older than five minutes. Both maps are
 * guarded by synchronizing on the map objects themselves, and task submission also holds the
 * per-host ridLock.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public final class DnsScheduler {
	int counter = 0;
	/**
	 * Bit flags combined in TimeoutTask.flags. resendDue chooses the kind of query from which bits
	 * are set.
	 */
	public static final int FLAG_HTTPDNS = 1;
	public static final int FLAG_GETHOST = 2;
	SmartDns manager;
	Timer timer;
	TimerTask resendTask;
	Timer cleanupTimer;
	TimerTask cleanupTask;
	/**
	 * Key used in place of a server ip for the overall deadline task of a host, so each host holds
	 * at most one such task.
	 */
	public static final String TIMEOUT_TASK = "timeoutTask";

	/* pending tasks <host, <ip,timeoutTask>> */
	HashMap<String, HashMap<String, TimeoutTask>> pendingByHost;
	HashMap<Integer, PendingRequest> pendingByRid;

	/**
	 * Entries are collected first and removed afterwards, because removing while iterating keySet
	 * would throw ConcurrentModificationException. Null entries are purged as well as those older
	 * than five minutes.
	 */
	static void purgeRids(DnsScheduler scheduler) {
		synchronized (scheduler.pendingByRid) {
			Set<Integer> rids = scheduler.pendingByRid.keySet();

			if (rids != null) {
				long now = System.currentTimeMillis();
				ArrayList<Integer> purgeList = new ArrayList<Integer>();
				for (Integer rid : rids) {
					PendingRequest request = scheduler.pendingByRid.get(rid);
					/* purge the rids which is create before 5min */
					if (request == null || (now - request.createdMs) > 300000) {
						purgeList.add(rid);
					}
				}
				for (Integer rid : purgeList) {
					scheduler.pendingByRid.remove(rid);
				}
			}
		}
	}

	/**
	 * Each Timer owns its own background thread. The tasks are created here but scheduled by the
	 * caller.
	 */
	public DnsScheduler(SmartDns manager) {
		this.manager = manager;
		pendingByHost = new HashMap<String, HashMap<String, TimeoutTask>>();
		timer = new Timer();
		resendTask = new ResendTask(this);
		cleanupTimer = new Timer();
		cleanupTask = new CleanupTask(this);
		pendingByRid = new HashMap<Integer, PendingRequest>();
	}

	/**
	 * A TimerTask can be scheduled only once, so this must not run after the same tasks were
	 * already scheduled elsewhere.
	 */
	private void startTimers() {
		/* milliseconds */
		timer.schedule(resendTask, 100, 500);

		/* clean ups rids every 5 min */
		cleanupTimer.schedule(cleanupTask, 100, 300000);
	}

	/**
	 * getAndSet makes the first caller for a rid see false and every later caller see true. A rid
	 * that was never registered, or was already purged, also reports true, so no local fallback
	 * runs for it.
	 */
	public final boolean wasRidClaimed(int rid) {
		PendingRequest pending;
		boolean wasClaimed;

		synchronized (pendingByRid) {
			pending = pendingByRid.get(rid);
			if (pending != null) {
				wasClaimed = pending.claimed.getAndSet(true);
			} else {
				wasClaimed = true;
			}
		}

		return wasClaimed;
	}

	/** host here is the host that the SDK user original want to resolve */
	public final int dispatchQueries(ArrayList<String> ipList, String host,
			int rid, Integer ridLock, int maxAsynTasks) {
		if (ipList == null || ipList.size() == 0 || maxAsynTasks == 0) {
			return 0;
		}

		int sentCount = 0;
		boolean wantLocal = true;
		for (String ipStr : ipList) {
			sentCount++;
			if (sentCount <= maxAsynTasks) {
				SmartDnsRequest dnsRequest = new SmartDnsRequest(manager, host,
						ipStr, rid, this);

				manager.getThreads().submit(
						new QueryTask(this, dnsRequest, ridLock, wantLocal));
				// Only the first submitted query may fall back to system resolution.
				wantLocal = false;
			} else {
				break;
			}
		}

		return sentCount;
	}

	/** host here is the host that the SDK user original want to resolve */
	public final void queueHosts(ArrayList<String> ipList, String host,
			int rid, Integer ridLock) {
		if (ipList == null || ipList.size() == 0 || host == null) {
			return;
		}

		long timeoutMS = 1000;
		synchronized (pendingByHost) {
			HashMap<String, TimeoutTask> pending = pendingByHost.get(host);
			if (pending == null) {
				pending = new HashMap<String, TimeoutTask>();
				pendingByHost.put(host, pending);
			}

			int asyncTasks = 0;
			for (String ip : ipList) {
				// The first three newly queued ips wait 1000 ms and later ones 1500 ms. Ips
				// already pending for the host are skipped and do not advance the count. These
				// tasks carry only FLAG_HTTPDNS, so resendDue sends them without local fallback.
				timeoutMS = asyncTasks < 3 ? 1000 : 1500;
				if (pending.containsKey(ip) == false) {
					TimeoutTask task = new TimeoutTask(this, timeoutMS, host,
							DnsScheduler.FLAG_HTTPDNS, ridLock, ip, rid);
					pending.put(ip, task);
					asyncTasks++;
				}
			}
		}
	}

	private void removePending(final String host) {
		if (host != null) {
			synchronized (pendingByHost) {
				pendingByHost.remove(host);
			}
		}
	}

	/**
	 * Registers the rid and puts the host's deadline task. Examples of the delay: timeoutMS 1200
	 * gives 1000, 3000 gives 1500, and 5000 gives 3500.
	 */
	private void scheduleTimeout(String host, int rid, Integer ridLock,
			long timeoutMS) {
		if (host == null) {
			return;
		}

		synchronized (pendingByRid) {
			pendingByRid.put(rid, new PendingRequest(this));
			Log.i(HttpHelper.TAG, "sendWithSchedule, put rid" + rid);
		}

		long timerTaskTimeout = 0;
		synchronized (pendingByHost) {
			HashMap<String, TimeoutTask> pending = pendingByHost.get(host);
			if (pending == null) {
				pending = new HashMap<String, TimeoutTask>();
				pendingByHost.put(host, pending);
			}

			timerTaskTimeout = (timeoutMS < 1500 ? 1000
					: (timeoutMS > 4000 ? timeoutMS - 1500 : 1500));
			TimeoutTask task = new TimeoutTask(this, timerTaskTimeout, host,
					DnsScheduler.FLAG_GETHOST, ridLock, TIMEOUT_TASK, rid);
			// Replaces any earlier deadline task for the host, so only the latest request's
			// deadline remains.
			pending.put(DnsScheduler.TIMEOUT_TASK, task);
		}
	}

	private void stopTimers() {
		/* stop scheduler timer */
		timer.cancel();
		/* clean ups rids timer */
		cleanupTimer.cancel();
	}

	/**
	 * Works in two phases. Under the pendingByHost lock it removes due tasks and empty hosts, and
	 * only afterwards, outside that lock, it submits the queries.
	 */
	void resendDue() {
		ArrayList<TimeoutTask> dueList = new ArrayList<TimeoutTask>();

		synchronized (pendingByHost) {
			if (pendingByHost.size() == 0) {
				return;
			}

			long now = System.currentTimeMillis();

			Set<String> hosts = pendingByHost.keySet();
			if (hosts == null) {
				return;
			}

			ArrayList<String> removeTaskList = new ArrayList<String>();
			ArrayList<String> removeHostList = new ArrayList<String>();

			for (String host : hosts) {
				HashMap<String, TimeoutTask> pending = pendingByHost.get(host);

				Set<String> ips = pending.keySet();
				if (ips != null) {
					for (String ip : ips) {
						TimeoutTask task = pending.get(ip);
						// The check is strict, and ticks come every 500 ms, so a 1000 ms task
						// fires at the first tick after more than 1000 ms has passed, at most
						// about 500 ms later.
						if (now - task.startMs > task.timeoutMs) {
							dueList.add(task);
							removeTaskList.add(ip);
						}
					}
					for (String ip : removeTaskList) {
						pending.remove(ip);
					}
					removeTaskList.clear();
					if (pending.size() == 0) {
						removeHostList.add(host);
					}
				}
			}
			for (String host : removeHostList) {
				pendingByHost.remove(host);
			}
		}

		for (TimeoutTask task : dueList) {
			// Submission holds the same lock that getByName holds while dispatching and then waits
			// on.
			synchronized (task.ridLock) {
				Integer ridLock = task.ridLock;
				// FLAG_HTTPDNS wins when both bits are set, and then wantLocal is true. A task
				// with only FLAG_GETHOST, the deadline task whose server field is the TIMEOUT_TASK
				// string, goes to FallbackQueryTask.
				if ((task.flags & DnsScheduler.FLAG_HTTPDNS) != 0) {
					boolean wantLocal = false;
					if ((task.flags & DnsScheduler.FLAG_GETHOST) != 0) {
						wantLocal = true;
					}

					SmartDnsRequest dnsRequest = new SmartDnsRequest(manager,
							task.host, task.httpDnsServer, task.rid, this);
					manager.getThreads()
							.submit(new FlaggedQueryTask(this, dnsRequest,
									ridLock, wantLocal));
				} else if ((task.flags & DnsScheduler.FLAG_GETHOST) != 0) {
					SmartDnsRequest dnsRequest = new SmartDnsRequest(manager,
							task.host, task.httpDnsServer, task.rid, this);
					manager.getThreads().submit(
							new FallbackQueryTask(this, dnsRequest, ridLock));
				}
			}

		}
	}

	/**
	 * Applies the same five-minute rule as purgeRids to this instance's map.
	 */
	private void purgeExpiredRids() {
		synchronized (pendingByRid) {
			Set<Integer> rids = pendingByRid.keySet();

			if (rids != null) {
				long now = System.currentTimeMillis();
				ArrayList<Integer> purgeList = new ArrayList<Integer>();
				for (Integer rid : rids) {
					PendingRequest request = pendingByRid.get(rid);
					/* purge the rids which is create before 5min */
					if (request == null || (now - request.createdMs) > 300000) {
						purgeList.add(rid);
					}
				}
				for (Integer rid : purgeList) {
					pendingByRid.remove(rid);
				}
			}
		}
	}
}
