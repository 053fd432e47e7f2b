/*
 * Times spans by name with elapsedRealtime, which keeps counting through deep sleep and is not
 * moved by wall-clock changes.
 */
package com.ty.sdk.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Times named spans: start, stop, then the span's length in milliseconds. */
public class DurationTracker {
    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Long> durations = new HashMap<>();

    public void start(String name) {
        starts.put(name, SystemClock.elapsedRealtime());
    }

    public void stop(String name) {
        Long begin = starts.remove(name);
        // stop removes the start, so stop without a start, or a second stop, records 0; a repeated
        // start overwrites the earlier one.
        durations.put(name, begin == null ? 0L : SystemClock.elapsedRealtime() - begin);
    }

    public long getDuration(String name) {
        Long d = durations.get(name);
        // An unknown name gives 0, the same as a zero-length span.
        return d == null ? 0L : d;
    }
}
