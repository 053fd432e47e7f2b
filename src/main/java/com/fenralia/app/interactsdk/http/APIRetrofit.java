package com.fenralia.app.interactsdk.http;

/**
 * The interact service's Retrofit API (built by InteractDataInvoker.getApiRetrofit on HOST).
 * No endpoint of it is called in this code, so it declares none.
 */
public interface APIRetrofit {
}
