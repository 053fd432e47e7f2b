// Stands in for the Tencent Beacon analytics SDK: its started modules by name (the stand-in starts none).
package com.tencent.beacon.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BeaconModule {
    public static final Map<ModuleName, BeaconModule> modules = new ConcurrentHashMap<>();
}
