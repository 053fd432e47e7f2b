package com.fenralia.app.user.net;

/** Signs requests the way the net SDK's SignInterceptor does; this package's name for it. */
public class SignInterceptor extends com.alveto.appfactnet.interceptor.SignInterceptor {
}
