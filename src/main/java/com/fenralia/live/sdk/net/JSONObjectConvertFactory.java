package com.fenralia.live.sdk.net;

/** Reads live-API answers as JSONObjects, as the user SDK's factory does; this package's name for it. */
class JSONObjectConvertFactory extends com.fenralia.app.user.net.JSONObjectConvertFactory {
}
