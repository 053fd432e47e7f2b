package com.torvarex.asr;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The speech-recognition helper module; its presence switches the voice features on. */
public interface IAsrHelperProvider extends IProvider {
}
