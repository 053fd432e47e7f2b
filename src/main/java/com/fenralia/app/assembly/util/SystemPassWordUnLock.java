package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

/** Unlocking the app with the device's screen-lock password. */
public class SystemPassWordUnLock {

    /** The request code the confirmation screen answers with. */
    public static final int REQUEST_CODE = 12;

    private final KeyguardManager keyguard;

    public SystemPassWordUnLock(Context context) {
        keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /** Whether the device has a screen-lock password. */
    public boolean havSetPsw() {
        return keyguard != null && keyguard.isKeyguardSecure();
    }

    /** Asks for the device password; the answer comes to onActivityResult with REQUEST_CODE. */
    public void showAuthenticationScreen(Activity activity) {
        Intent intent = keyguard == null ? null : keyguard.createConfirmDeviceCredentialIntent(null, null);
        if (intent != null) activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
