package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/** The reply to a tip-off submission: state 200 on success (Gson). */
public class SubmitRevelationReturnData {
    public int state;
}
