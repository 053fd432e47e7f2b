package com.fenralia.live.sdk.net;

/** Signs live-API requests the way the net SDK's SignInterceptor does; this package's name for it. */
class FenraliaLiveSDKInterceptor extends com.alveto.appfactnet.interceptor.SignInterceptor {
}
