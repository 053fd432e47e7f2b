/*
 * Holds shared constants: a storage key, the SDK version string, and three SDK status codes.
 */
package com.tencent.trec;

public class TRecConstants {

    public static final String BID = "trec-bid";
    public static final String SDK_VERSION = "1.0.1";

    public static final int TREC_STATUS_DEFAULT = 0;
    public static final int TREC_STATUS_INIT = 1;
    public static final int TREC_STATUS_STOPPED = -1;
}
