/*
 * A generic list adapter that backs getCount and getItem with a public dataList and treats a null
 * list as empty. It also gives subclasses shared helpers for toasts and for starting activities
 * with extras. It implements click and text-watcher callbacks with empty bodies so subclasses can
 * override only what they need.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter implements View.OnClickListener, TextWatcher {
    private Context context;
    public List<T> dataList;

    private Activity activity;


    private int count;
    public void setCount(int count)
    {
        this.count=count;
    }

    public MyBaseAdapter() {
    }

    public MyBaseAdapter(Context context) {
        this.context = context;
    }


    /**
     * The cast requires the context to be an Activity, otherwise it throws ClassCastException. The
     * other constructors leave activity null, so getActivity returns null after them.
     */
    public MyBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        activity = (Activity) context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        // With a null list this returns null, but a position outside a non-null list throws from
        // List.get.
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity(){
        return activity;
    }

    public void showInfo(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * The body only opens and closes the instrumentation bracket; subclasses add their behaviour
     * by overriding.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void openActivity(Class<?> toActivityClass) {
        getContext().startActivity(new Intent(getContext(), toActivityClass));
    }

    public void openActivity(Class<?> toActivityClass, String data) {
        Intent intent = new Intent(getContext(), toActivityClass);
        intent.putExtra("data", data);
        getContext().startActivity(intent);
    }
    public void openActivity(Class<?> toActivityClass, String data,String type) {
        Intent intent = new Intent(getContext(), toActivityClass);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }

    /**
     * A null bundle starts the activity with no extras instead of calling putExtras.
     */
    protected void openActivity(Class<?> toActivityClass, Bundle bundle) {
        Intent intent = new Intent(getContext(), toActivityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getContext().startActivity(intent);
    }

    /**
     * The three TextWatcher callbacks do nothing, so a subclass overrides only the ones it needs.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
