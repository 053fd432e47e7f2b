package com.fenralia.app.user.net;

/** TLS settings for the account API clients; the clients here use the platform defaults. */
public class SSLSocketClient {
}
