package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/** The reply to a tip-off picture upload (nothing of it is read). */
public class SubmitImageReturnData {
}
