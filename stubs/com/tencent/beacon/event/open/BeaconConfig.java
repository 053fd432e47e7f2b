// Stands in for the Tencent Beacon analytics SDK: its start-up configuration.
package com.tencent.beacon.event.open;

public class BeaconConfig {
    private final String eventHost;

    private BeaconConfig(String eventHost) {
        this.eventHost = eventHost;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getEventHost() { return eventHost; }

    public static class Builder {
        private String eventHost;

        public Builder setAndroidID(String id) { return this; }
        public Builder setUploadHost(String host) { eventHost = host; return this; }
        public Builder setIsSocketMode(boolean socket) { return this; }
        public Builder setModel(String model) { return this; }
        public BeaconConfig build() { return new BeaconConfig(eventHost); }
    }
}
