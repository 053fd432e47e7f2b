package com.fenralia.app.model.eventbus.control;

import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.model.eventbus.event.AdEvent;
import com.fenralia.app.reslib.util.AdApiUtils;

import org.greenrobot.eventbus.EventBus;

/** Fetches the ad shown at the top of a news detail page. */
public class NormalNewsAdControl extends BaseControl {

    /** Asks the ad server for the event's position and posts the answer with the same otherData. */
    protected void handleNormalDetailAdEvent(AdEvent<?> event) {
        try {
            SSPAdModel model = AdApiUtils.parseResponse(AdApiUtils.getAdApi()
                    .getImgAdData(AdApiUtils.parseSSPParam(event.positionId, AdApiUtils.SSP_ID)).execute(), SSPAdModel.class);
            if (model == null || model.getAdResults().isEmpty()) return;
            AdEvent<SSPAdModel> result = new AdEvent<>(AdEvent.AdEventType.RESULT_DETAIL, event.positionId);
            result.otherData = event.otherData;
            result.setData(model);
            EventBus.getDefault().post(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
