// Stands in for Tencent's A/B test SDK (tabcsdk): the user is in no experiment, nothing is reported.
package com.tencent.mtt.tabcsdk;

import android.content.Context;

import com.tencent.mtt.tabcsdk.entity.ABTestConfig;
import com.tencent.mtt.tabcsdk.entity.ExpEntity;
import com.tencent.mtt.tabcsdk.listener.GetExperimentListener;

import java.util.ArrayList;

public class ABTestApi {
    public static void init(Context context, ABTestConfig config) {
    }

    public static void switchAccountId(String accountId, GetExperimentListener listener) {
        if (listener != null) listener.getExperimentSucceed(new ArrayList<>());
    }

    public static void reportExpExpose(ExpEntity entity) {
    }
}
