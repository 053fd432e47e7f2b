/*
 * Receives the reply of a follow-status request for one account id. It records the result through
 * SpiderKit before telling the optional IAttentionCall, and reports failures and unexpected data
 * to that call as a failure.
 */
package com.fenralia.app.newsmodule.utils.spider;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.newsmodule.utils.SpiderReceiver;

/** Whether the user follows an account: cached and broadcast (SpiderKit), then told to call. */
public class AttentionStatusCallback implements LoadNetworkBack<SpiderReceiver> {
    private final IAttentionCall call;
    private final String attentionId;

    public AttentionStatusCallback(IAttentionCall call, String attentionId) {
        this.call = call;
        this.attentionId = attentionId;
    }

    @Override
    public void Success(SpiderReceiver data) {
        SpiderKit.INSTANCE.updateAttentionStatus(attentionId, data.attention);
        if (call != null) call.onAttentionResult(data.attention);
    }

    @Override
    public void Failure(Object error) {
        if (call != null) call.onAttentionFail();
    }

    @Override
    public void otherData(String data) {
        // Unexpected raw data is handled as a failure, with the text passed as the error.
        Failure(data);
    }
}
