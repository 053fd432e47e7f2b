package com.fenralia.app.assembly.util;

import android.os.CountDownTimer;

/** A count-down with ticks, as the platform's CountDownTimer. */
public abstract class CountDownTimerUtil extends CountDownTimer {
    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
