/*
 * Downloads an image for a Fresco fetch over HttpURLConnection, following redirects by hand and
 * handing the response stream to the fetch callback. fetchSync drives the work: downloadFrom opens
 * a connection through openConnectionTo, checks the status with isHttpSuccess and isHttpRedirect,
 * and recurses on a redirect with one fewer hop allowed. An IOException from these steps goes to
 * the callback's onFailure, and fetchSync's finally block closes the stream and disconnects.
 */
package com.fenralia.app.appfactory.dexapplication;

import android.net.Uri;

import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceBookConnection extends HttpUrlConnectionNetworkFetcher
{

	private static final int MAX_REDIRECTS = 5;
	private static final int NUM_NETWORK_THREADS = 3;
	private final ExecutorService mExecutorService =
			Executors.newFixedThreadPool(NUM_NETWORK_THREADS);

	/**
	 * The stream is closed as soon as onResponse returns, so the callback must read what it needs
	 * before returning. It passes -1 as the response length rather than a value taken from the
	 * headers.
	 */
	void fetchSync(FetchState fetchState, NetworkFetcher.Callback callback) {
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			connection = downloadFrom(fetchState.getUri(), MAX_REDIRECTS);
			if (connection != null) {
				is = connection.getInputStream();
				callback.onResponse(is, -1);
			}
		} catch (IOException ioe) {
			callback.onFailure(ioe);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
					// Ignored
				}
			}

			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Only redirects whose Location scheme differs from the current URI's scheme are followed
	 * here, for example http to https. A same-scheme Location, a missing Location or a used-up hop
	 * count ends in an IOException. Starting from MAX_REDIRECTS 5, the calls run with 5, 4, 3, 2,
	 * 1 and 0, so a sixth redirect arrives with 0 and reports too many redirects.
	 */
	private HttpURLConnection downloadFrom(
			final Uri uri, final int maxRedirects) throws IOException {
		final HttpURLConnection connection = openConnectionTo(uri);
		final int responseCode = connection.getResponseCode();
		if (isHttpSuccess(responseCode)) {
			return connection;
		} else if (isHttpRedirect(responseCode)) {
			final String nextUriString = connection.getHeaderField("Location");
			// The redirecting connection is disconnected before recursing or throwing, so each hop
			// holds one open connection.
			connection.disconnect();
			final Uri nextUri = (nextUriString == null) ? null : Uri.parse(nextUriString);
			final String originalScheme = uri.getScheme();
			if (maxRedirects > 0
					&& nextUri != null
					&& !(nextUri.getScheme().equals(originalScheme))) {
				return downloadFrom(nextUri, maxRedirects - 1);
			} else {
				String message = maxRedirects == 0
						? error("URL %s follows too many redirects", uri.toString())
						: error("URL %s returned %d without a valid redirect", uri.toString(), responseCode);
				throw new IOException(message);
			}
		} else {
			connection.disconnect();
			throw new IOException(
					String.format(
							"Image URL %s returned HTTP code %d",
							uri.toString(),
							responseCode));
		}
	}

	private static String error(final String format, final Object... args) {
		return String.format(Locale.getDefault(), format, args);
	}

	static HttpURLConnection openConnectionTo(final Uri uri) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection ( new URL(uri.toString()).openConnection());
		connection.setRequestProperty("Referer", "http://referer.example");
		return connection;
	}



	private static boolean isHttpRedirect(final int responseCode) {
		switch (responseCode) {
			case HttpURLConnection.HTTP_MULT_CHOICE:
			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case HttpURLConnection.HTTP_SEE_OTHER:
			case 307: // Temporary Redirect
			case 308: // Permanent Redirect
				return true;
		}
		return false;
	}

	private static boolean isHttpSuccess(final int responseCode) {
		// Accepts the whole 2xx range, 200 through 299.
		return responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_OK + 100;
	}
}
