/*
 * X509TrustManager that hands every check to the platform's default trust manager. That manager
 * comes from the default TrustManagerFactory algorithm, initialised with the system key store.
 * Client and server chains pass or fail exactly as it decides, and the accepted issuers are its
 * own. owner only keeps a reference to the creating socket factory.
 */
package com.melvirex.duowan.mobile.httpservice;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager
{
	final TrustAllSocketFactory owner;
	private final X509TrustManager systemTrust;

	TrustAllManager(TrustAllSocketFactory owner) throws NoSuchAlgorithmException, KeyStoreException
	{
		this.owner = owner;
		// validate certificates against the platform's trusted roots
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		// Takes the first manager the factory returns; a non-X509 first entry would throw
		// ClassCastException here.
		this.systemTrust = (X509TrustManager) factory.getTrustManagers()[0];
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		systemTrust.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		systemTrust.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers()
	{
		return systemTrust.getAcceptedIssuers();
	}
}
