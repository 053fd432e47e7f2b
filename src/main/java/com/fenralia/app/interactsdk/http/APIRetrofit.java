package com.fenralia.app.interactsdk.http;

import com.fenralia.app.interactsdk.model.AmbushDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The interact service's Retrofit API (built by InteractDataInvoker.getApiRetrofit on HOST). */
public interface APIRetrofit {
    /** The details (picture, activity name and link) of one interaction. */
    @GET("api/ambush/{id}")
    Call<AmbushDetail> getAmbushDetail(@Path("id") int id);
}
