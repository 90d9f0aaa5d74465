package com.ixdarel.pay.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Passes every check on to the platform default hostname verifier.
 */
public class MyHostnameVerifier implements HostnameVerifier {

	// captured before this class can be installed as the default
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		 return DEFAULT_VERIFIER.verify(hostname, session);
	}

}
