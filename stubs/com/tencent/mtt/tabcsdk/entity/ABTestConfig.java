// Stands in for Tencent's A/B test SDK (tabcsdk): its start-up configuration.
package com.tencent.mtt.tabcsdk.entity;

public class ABTestConfig {
    public String appKey;
    public String env;
}
