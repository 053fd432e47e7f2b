/*
 * Builds OkHttp clients with 60-second read and connect timeouts, with SignInterceptor added
 * (getClient) or without it (getClientNoSign). Only getClient installs MyDns, which resolves a
 * host through InetAddress.getAllByName and puts IPv4 addresses ahead of IPv6 ones. Both clients
 * are finished through NBSOkHttp3Instrumentation.builderInit.
 */
package com.alveto.appfactnet.basic;

import com.alveto.appfactnet.interceptor.SignInterceptor;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class OkHttpFactory {

    /**
     * In milliseconds: 60 * 1000 = 60000, passed with TimeUnit.MILLISECONDS, which gives 60
     * seconds.
     */
    public static final int TIME_OUT = 60 * 1000;

    public static OkHttpClient getClient() {
        OkHttpClient.Builder builder = getBuilder(true);
        builder.dns(new MyDns());
        return !(builder instanceof OkHttpClient.Builder)?builder.build():NBSOkHttp3Instrumentation.builderInit(builder);
    }

    public static OkHttpClient getClientNoSign() {
        OkHttpClient.Builder builder = getBuilder(false);
        return !(builder instanceof OkHttpClient.Builder)?builder.build():NBSOkHttp3Instrumentation.builderInit(builder);
    }

    public static OkHttpClient.Builder getBuilder(boolean hasSign) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if(hasSign) {
            builder.addInterceptor(new SignInterceptor());
        }
        builder.readTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        builder.connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        return builder;
    }

    public static class MyDns implements Dns {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // A null host ends as UnknownHostException before any lookup runs.
            if (hostname == null) throw new UnknownHostException("hostname == null");
            try {
                List<InetAddress> result = new ArrayList<>();
                for (InetAddress inetAddress : InetAddress.getAllByName(hostname)) {
                    // IPv4 地址排在前面
                    if (inetAddress instanceof Inet4Address) {
                        // Inserting at index 0 puts IPv4 first but reverses their order: resolver
                        // results v4A, v6X, v4B come out as v4B, v4A, v6X, with IPv6 entries kept
                        // in resolver order at the end.
                        result.add(0, inetAddress);
                    } else {
                        result.add(inetAddress);
                    }
                }
                return result;
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException =
                        new UnknownHostException("Broken system behavior");
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }
    }
}
