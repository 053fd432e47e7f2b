/*
 * Sends GET, POST, PUT and DELETE requests through one static AsyncHttpClient shared by the whole
 * class, which a static block sets up once with the default SSL socket factory and a ten-second
 * timeout. Each method passes the URL through Utility.replaceUrl and returns without sending
 * anything if the result is not an http or https URL according to URLUtil.isNetworkUrl. When the
 * params implement HTTPSignInterface, the signature headers they produce are added. Responses go
 * to the BaseHttpClients handler the caller passes in.
 */
package com.fenralia.app.assembly.httpc;

import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenralia.app.assembly.interfaces.HTTPSignInterface;
import com.fenralia.app.assembly.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.message.BasicHeader;

/**
 * 网络请求的类
 *
 */
public class HttpClientUtils extends AsyncHttpResponseHandler {
	/**
	 * Milliseconds, so 10000 gives a ten-second timeout once the static block passes it to
	 * setTimeout.
	 */
	public static final int TIME_OUT = 10000;
	/**
	 * Every method here sends through this one instance, so the SSL factory and timeout set below
	 * apply to all of them.
	 */
	public static AsyncHttpClient mHttpClient = new AsyncHttpClient();
	public static Context mContext;

	static {
		mHttpClient.setSSLSocketFactory( SSLSocketFactory.getSocketFactory() );
		mHttpClient.setTimeout( TIME_OUT );
	}

	public static void get( String url, BaseHttpClients baseHttpClient) {
		url = Utility.replaceUrl( url );
		// On a rejected URL the method just returns, so the handler gets neither onSuccess nor
		// onFailure and a caller waiting on it hears nothing.
		if ( !URLUtil.isNetworkUrl( url ) ) {
			return;
		}
		Log.e( "HttpClientUtils", "url:" + url );
		mHttpClient.get( url, baseHttpClient);
	}

	/**
	 * <b>function:</b>get请求方式
	 *
	 * @param url       请求地址
	 * @param param     请求参数
	 * @param headerMap 请求头
	 */
	public static void get( String url, RequestParams param, BaseHttpClients baseHttpClient , Map<String, String> headerMap) {

		// 请求头
		List<Header> headers = new ArrayList<Header>();
		// A null headerMap is allowed, and then only signature headers, if any, are sent.
		if ( headerMap != null ) {
			for ( String key : headerMap.keySet() ) {
				// Headers are attached to this request only, not to the shared static client.
				headers.add( new BasicHeader( key, headerMap.get( key ) ) );
			}
		}
		// instanceof is false for a null param, so a null param skips signing without a
		// NullPointerException.
		if ( param instanceof HTTPSignInterface ) {
			// 获取签名请求头
			Map<String, String> header = ( (HTTPSignInterface) param ).addSign4ContainUnStringParams();
			// Signed headers are attached to this request only, not to the shared client.
			for ( String key : header.keySet() ) {
				headers.add( new BasicHeader( key, header.get( key ) ) );
			}
			Log.e( "HttpClientUtils", "url:" + url + " param:" + param + " header: " + header );
		}

		url = Utility.replaceUrl( url );
		// The URL is checked only after the headers and signature are built, so signing runs even
		// when no request follows.
		if ( !URLUtil.isNetworkUrl( url ) ) {
			return;
		}
		Log.e( "HttpClientUtils", "get url:" + url + "?" + param );
		// 数据请求
		mHttpClient.get( null, url, headers.toArray( new Header[headers.size()] ), param, baseHttpClient);
	}

	public static void post( String url, RequestParams param, BaseHttpClients baseHttpClient , Map<String, String> headerMap ) {
		// 请求头
		if ( headerMap != null ) {
			for ( String key : headerMap.keySet() ) {
				// Unlike get, these headers go onto the shared client through addHeader instead of
				// into a per-request header array.
				mHttpClient.addHeader( key, headerMap.get( key ) );
			}
		}
		if ( param instanceof HTTPSignInterface ) {
			// 获取签名请求头
			Map<String, String> header = ( (HTTPSignInterface) param ).addSign4ContainUnStringParams();
			for ( String key : header.keySet() ) {
				mHttpClient.addHeader( key, header.get( key ) );
			}
		}
		url = Utility.replaceUrl( url );
		// Same rejection rule as get, with no handler callback on failure.
		if ( !URLUtil.isNetworkUrl( url ) ) {
			return;
		}
		Log.e( "HttpClientUtils", "post url:" + url + "?" + param );
		mHttpClient.post( url, param, baseHttpClient);
	}

	public static void put( String url, BaseHttpClients baseHttpClient) {
		url = Utility.replaceUrl( url );
		if ( !URLUtil.isNetworkUrl( url ) ) {
			return;
		}
		Log.e( "HttpClientUtils", "put url:" + url);
		mHttpClient.put( url, baseHttpClient);
	}

	public static void put( String url, RequestParams param, BaseHttpClients baseHttpClient) {
		url = Utility.replaceUrl( url );
		// The signature is computed before the URL check, so it runs even when the request is then
		// dropped.
		if ( param instanceof HTTPSignInterface ) {
			// 获取签名请求头
			Map<String, String> header = ( (HTTPSignInterface) param ).addSign4ContainUnStringParams();
			for ( String key : header.keySet() ) {
				mHttpClient.addHeader( key, header.get( key ) );
			}
		}
		if ( !URLUtil.isNetworkUrl( url ) ) {
			return;
		}
		Log.e( "HttpClientUtils", "put url:" + url + " param:" + param );
		mHttpClient.put( url, param, baseHttpClient);
	}

	public static void delete( String url, BaseHttpClients baseHttpClient) {
		url = Utility.replaceUrl( url );
		if ( !URLUtil.isNetworkUrl( url ) ) {
			return;
		}
		Log.e( "HttpClientUtils", "delete url:" + url );
		mHttpClient.delete( url, baseHttpClient);
	}

	public static void delete( String url, RequestParams param, BaseHttpClients baseHttpClient) {
		url = Utility.replaceUrl( url );
		if ( param instanceof HTTPSignInterface ) {
			// 获取签名请求头
			Map<String, String> header = ( (HTTPSignInterface) param ).addSign4ContainUnStringParams();
			for ( String key : header.keySet() ) {
				mHttpClient.addHeader( key, header.get( key ) );
			}
		}
		// A param that is not HTTPSignInterface is sent unsigned, with only the headers already on
		// the client.
		if ( !URLUtil.isNetworkUrl( url ) ) {
			return;
		}
		Log.e( "HttpClientUtils", "delete url:" + url + " param:" + param );
		mHttpClient.delete( url, param, baseHttpClient);
	}

	/**
	 * These overrides are required because AsyncHttpResponseHandler declares both callbacks
	 * abstract; requests report to the passed handler, not to these.
	 */
	@Override
	public void onSuccess( int i, Header[] headers, byte[] bytes ) {
	}

	@Override
	public void onFailure( int i, Header[] headers, byte[] bytes, Throwable throwable ) {
	}
}
