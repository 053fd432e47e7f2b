package com.fenralia.app.user.net;

import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The account server's calls. */
public interface UserApi {
    /** The signature the instant-messaging service logs this chat id in with. */
    @GET("api/im/sign")
    Observable<JSONObject> imSign(@Query("user_chat_id") String userChatId);
}
