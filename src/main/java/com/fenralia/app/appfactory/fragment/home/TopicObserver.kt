/*
 * Receives a stream of JSONObject responses for a TVFragment and adds each subscription to the
 * fragment's compositeDisposable. Each item is reparsed with fastjson into BroadcastRecommendData.
 * When the item's state is true, it closes the state view and replaces the recommend adapter's
 * data. Errors are only printed, and completion does nothing.
 */
package com.fenralia.app.appfactory.fragment.home

import android.util.Log

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class TopicObserver(private val fragment: TVFragment) :
    Observer<JSONObject> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        fragment.compositeDisposable.add(d)
    }

    override fun onNext(t: JSONObject) {
        Log.e(fragment.TAG, t.toString())
        // Turns the org.json object into text through the NBS helper and then parses that text
        // with fastjson into the typed class.
        val data = com.alibaba.fastjson.JSONObject.parseObject(
            NBSJSONObjectInstrumentation.toString(t),
            BroadcastRecommendData::class.java
        )
        // A false state leaves both the state view and the adapter unchanged.
        if (data.isState) {
            fragment.closeStateView()
            fragment.recommendAdapter.setNewData(data.result.data)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
