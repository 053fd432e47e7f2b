/*
 * Checks each HTTPS hostname by passing the hostname and session to the platform's default
 * HttpsURLConnection verifier and returning its verdict.
 */
package com.talberio.assistantwrite.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class AllowAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
