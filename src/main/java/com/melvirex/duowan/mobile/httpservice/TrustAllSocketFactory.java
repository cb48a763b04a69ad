/*
 * Apache SSLSocketFactory subclass whose sockets come from its own TLS SSLContext, initialised
 * with a TrustAllManager. Layered sockets, created over an existing plain socket, are checked
 * against the host with the inherited hostname verifier before being returned. Unconnected sockets
 * from the no-argument createSocket are returned directly.
 */
package com.melvirex.duowan.mobile.httpservice;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSocketFactory extends SSLSocketFactory
{
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException
	{
		super(truststore);

		TrustManager tm = new TrustAllManager(this);
		// Null key managers mean no client certificate is offered; a null SecureRandom selects the
		// default source.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
			UnknownHostException
	{
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// verify throws when the certificate does not match host, so a mismatched socket is never
		// returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public final Socket createSocket() throws IOException
	{
		return sslContext.getSocketFactory().createSocket();
	}
}
