package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.utils.BaseDataInvoker;

/** The loader of a video's related news (only released by its page here). */
public class RelativeNewsInvoker extends BaseDataInvoker {
}
