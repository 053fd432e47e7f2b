/*
 * Fetches one interaction's details through the Retrofit API and reports them to an
 * InteractDataIView. loadAmbushDetailData enqueues the call, and both callbacks post to a
 * main-thread Handler. There the view, if still set, gets showInteractData for a body, or
 * noInteract for an empty body or a failure. The view check runs inside the posted runnable, so
 * nothing reaches a view once destory has cleared it.
 */
package com.fenralia.app.interactsdk.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.interactsdk.http.InteractDataInvoker;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Loads an interaction's details and hands them to the view (on the main thread). */
public class InteractDataPresenter {
    private InteractDataIView view;
    private Call<AmbushDetail> call;
    private final Handler main = new Handler(Looper.getMainLooper());

    public InteractDataPresenter(InteractDataIView view, Context context) {
        this.view = view;
    }

    public void loadAmbushDetailData(int id) {
        // Each load replaces call, so destory cancels only the latest request.
        call = InteractDataInvoker.getApiRetrofit().getAmbushDetail(id);
        call.enqueue(new Callback<AmbushDetail>() {
            @Override
            public void onResponse(Call<AmbushDetail> c, Response<AmbushDetail> r) {
                AmbushDetail d = r.body();
                main.post(() -> {
                    if (view == null) return;
                    if (d != null) view.showInteractData(d);
                    else view.noInteract();
                });
            }

            @Override
            public void onFailure(Call<AmbushDetail> c, Throwable t) {
                main.post(() -> {
                    if (view != null) view.noInteract();
                });
            }
        });
    }

    public void destory() {
        view = null;
        if (call != null) call.cancel();
    }
}
