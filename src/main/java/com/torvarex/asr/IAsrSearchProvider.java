package com.torvarex.asr;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The voice search module; its presence switches the voice search button on. */
public interface IAsrSearchProvider extends IProvider {
}
