package com.fenralia.app.newsmodule.fragment.baoliao.model.polotics;

import java.util.List;

/** The reply to a picture upload of a politics question: state 200 on success, the stored ids (Gson). */
public class PoliticsSubmitImageReturnData {
    public int state;
    public String message;
    public Data data;

    public static class Data {
        public List<Long> returnIDs;
    }
}
