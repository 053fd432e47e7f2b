/*
 * Handles the answer to a subscription-user page request by checking it, storing its authorization
 * token, and starting the panel activity with the page data. A failed request (fault) is dropped
 * without any action.
 */
package com.fenralia.app.model.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenralia.app.assembly.util.ConfiguRation;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.SubUserReceiver;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;

/** Opens the subscription panel with the first page of users, when there are any. */
public class SubUserDataInvokeCallBack implements DataInvokeCallBack<SubUserReceiver> {
    private final Context context;

    public SubUserDataInvokeCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void success(SubUserReceiver receiver) {
        // Returns silently unless state is 200 and there is at least one page record. The receiver
        // itself must not be null.
        if (receiver.state != 200 || receiver.data == null || receiver.data.getPageRecords().isEmpty()) return;
        // Only a non-empty token is written, so a stored token survives a reply that carries none.
        if (!TextUtils.isEmpty(receiver.authorization_spider))
            new ConfiguRation(context).shardString("authorization_spider", receiver.authorization_spider);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", receiver.data);
        Intent intent = new Intent();
        intent.setClassName(context, ModuleReferenceConfig.SubPanelActivity);
        // The page goes in a Bundle under "data", which is passed as the extra "bundleData", so
        // the panel has to read both keys.
        intent.putExtra("bundleData", bundle);
        // context need not be an Activity, and starting an activity from a non-Activity context
        // requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void fault(Object error) {
    }
}
