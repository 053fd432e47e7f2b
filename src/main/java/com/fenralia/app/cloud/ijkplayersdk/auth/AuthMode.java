package com.fenralia.app.cloud.ijkplayersdk.auth;

/** How the CDN signs play addresses: on or off, which CDN, the signing mode, keys and validity (ms). */
public class AuthMode {
    public String openChain;
    public String code;
    public String encryptMode;
    public String encryptKey;
    public String invalidTime;
    public String liveEncryptKey;
    public String replayEncryptKey;

    public String getOpenChain() { return openChain; }

    public String getCode() { return code; }

    public String getEncryptMode() { return encryptMode; }

    public String getEncryptKey() { return encryptKey; }

    public String getInvalidTime() { return invalidTime; }

    public String getLiveEncryptKey() { return liveEncryptKey; }

    public String getReplayEncryptKey() { return replayEncryptKey; }
}
