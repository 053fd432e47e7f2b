// Stands in for Tencent's A/B test SDK (tabcsdk): one experiment the user is in.
package com.tencent.mtt.tabcsdk.entity;

public class ExpEntity {
}
