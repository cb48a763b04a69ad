/*
 * Checks SmartDns lookups under Robolectric, against a local stub HTTP-DNS server and against a
 * socket that never answers. Each test points HttpHelper.resolverAddress at its own port and turns
 * ISP routing on. tearDown releases the SmartDns singleton and closes the server or socket, so the
 * next test starts clean.
 */
package com.privonix.smartdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.SmartDnsServer;

@RunWith(RobolectricTestRunner.class)
public class SmartDnsTest {
	private SmartDnsServer server;
	private ServerSocket silent;

	@After
	public void tearDown() throws Exception {
		SmartDns.release();
		if (server != null) server.stop();
		if (silent != null) silent.close();
	}

	private static int flagsOf(String host) {
		// Reads the flags of the first cached record for host.
		return SmartDns.getInstance().getCache().getRecords(host).get(0).flags;
	}

	@Test
	public void lookupIsAnsweredByTheHttpDnsHostThenFromTheCache() throws Exception {
		// Port 0 lets the system pick a free port.
		server = new SmartDnsServer(0);
		HttpHelper.resolverAddress.set(server.address());
		SmartDns.getInstance().setIspRouting(true);

		LookupResult first = SmartDnsFacade.lookup("localhost", 5000L, 0);
		assertTrue(first.success);
		assertTrue(first.ips.contains("127.0.0.1"));
		assertEquals(DnsRecord.FLAG_HTTPDNS, flagsOf("localhost"));

		ThreadPoolExecutor queries = (ThreadPoolExecutor) SmartDns.getInstance().getThreads().executor;
		while (queries.getActiveCount() > 0) Thread.sleep(10);
		int asked = server.asked.get();
		LookupResult second = SmartDnsFacade.lookup("localhost", 5000L, 0);
		assertEquals(first.ips, second.ips);
		assertEquals(asked, server.asked.get());
	}

	@Test
	public void silentHttpDnsHostFallsBackToTheSystemResolverOrTimesOut() throws Exception {
		// This socket takes connections into its backlog but never replies, so every HTTP-DNS
		// request hangs.
		silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		HttpHelper.resolverAddress.set("127.0.0.1:" + silent.getLocalPort());
		SmartDns.getInstance().setIspRouting(true);

		LookupResult known = SmartDnsFacade.lookup("localhost", 1000L, 0);
		assertTrue(known.success);
		assertTrue(known.ips.contains("127.0.0.1"));
		assertEquals(DnsRecord.FLAG_GETHOST, flagsOf("localhost"));

		// A name under the reserved .invalid domain resolves nowhere, so the lookup can only end
		// at its 2000 ms limit, reported as "timeout".
		LookupResult unknown = SmartDnsFacade.lookup("no-such-host.invalid", 2000L, 0);
		assertFalse(unknown.success);
		assertEquals("timeout", unknown.error);
	}
}
