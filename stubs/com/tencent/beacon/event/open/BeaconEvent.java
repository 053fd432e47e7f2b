// Stands in for the Tencent Beacon analytics SDK: one event (code and parameters).
package com.tencent.beacon.event.open;

import java.util.HashMap;
import java.util.Map;

public class BeaconEvent {
    private final String code;
    private final Map<String, String> params;

    private BeaconEvent(Builder b) {
        code = b.code;
        params = b.params;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCode() { return code; }
    public Map<String, String> getParams() { return params; }

    public static class Builder {
        private String code;
        private Map<String, String> params = new HashMap<>();

        public Builder withCode(String code) { this.code = code; return this; }
        public Builder withParams(Map<String, String> params) { if (params != null) this.params = params; return this; }
        /**
         * This stub ignores the type, but the Beacon SDK uses it to choose between normal and
         * realtime sending.
         */
        public Builder withType(EventType type) { return this; }
        public BeaconEvent build() { return new BeaconEvent(this); }
    }
}
