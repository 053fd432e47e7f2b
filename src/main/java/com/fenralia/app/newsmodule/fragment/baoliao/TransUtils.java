package com.fenralia.app.newsmodule.fragment.baoliao;

/** The baoliao package's name for the JSON-to-bean Rx transformers of msgpush.TransUtils. */
public class TransUtils extends com.fenralia.app.msgpush.TransUtils {
}
