// Stand-in for the third-party (Mofun) SDK's user bridge: no such SDK runs here, so there is no session to end.
package com.fenralia.app.sdk.model.sdk_activity;

public class SDKUserTransfer {
    public static void mofunLoginOut() {
    }
}
