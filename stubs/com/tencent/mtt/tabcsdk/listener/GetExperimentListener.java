// Stands in for Tencent's A/B test SDK (tabcsdk): the answer to an experiment lookup.
package com.tencent.mtt.tabcsdk.listener;

import com.tencent.mtt.tabcsdk.entity.ExpEntity;

import java.util.List;

public interface GetExperimentListener {
    void getExperimentSucceed(List<ExpEntity> dataList);

    void getExperimentFailed(int code, String msg);
}
