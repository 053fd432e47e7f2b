package com.fenralia.app.appfactory.utils;

import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.OtherConfigReceiver;
import com.fenralia.app.model.utils.OtherConfigUtil;

/**
 * The answer to the other configuration (api/config-other) at the start: kept for readBuffer and
 * applied to the global OtherConfig (OtherConfigUtil).
 */
public class OtherConfigCallBack implements LoadNetworkBack<OtherConfigReceiver> {

    @Override
    public void Success(OtherConfigReceiver result) {
        if (result.state) {
            OtherConfigUtil.saveBuffer(result.orginData.toString());
        }
        OtherConfigUtil.init(result, AppDoSomething.doSomething.getApp());
    }

    @Override
    public void Failure(Object error) {
    }

    @Override
    public void otherData(String data) {
    }
}
