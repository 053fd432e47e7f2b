package com.fenralia.app.user.controller;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/** Base of the request controllers. */
public class BaseController {

    /** The requests under way, disposed by destory(). */
    protected final List<Disposable> disposableList = new ArrayList<>();

    public void destory() {
        for (Disposable d : disposableList) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
        disposableList.clear();
    }

    /** An observer that needs only onNext; a failure is logged unless onError is overridden. */
    public abstract class BaseObserver<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            Log.e("BaseController", "request failed", e);
        }

        @Override
        public void onComplete() {
        }
    }
}
