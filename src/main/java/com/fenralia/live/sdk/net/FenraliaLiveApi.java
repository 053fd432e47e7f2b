package com.fenralia.live.sdk.net;

/** The live API's Retrofit service (nothing in the program calls one of its requests yet). */
public interface FenraliaLiveApi {
}
