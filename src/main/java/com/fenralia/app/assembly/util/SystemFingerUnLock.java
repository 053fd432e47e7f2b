/*
 * Checks the device fingerprint sensor and enrolment, runs a fingerprint authentication, and
 * reports each outcome through a FingerListener callback. One instance per process holds the
 * FingerprintManager.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/** Unlocking the app with the device's fingerprint. */
@SuppressWarnings("deprecation")
public class SystemFingerUnLock {

    public interface FingerListener {
        /** isUsePwd: fingerprints are locked out, so the device password should be asked instead. */
        void onResult(boolean isSucc, CharSequence msg, boolean isUsePwd);
    }

    private static SystemFingerUnLock instance;
    private final FingerprintManager manager;

    private SystemFingerUnLock(Context context) {
        // The application context keeps the singleton from holding an activity; the manager is
        // null where the service is absent.
        manager = (FingerprintManager) context.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static synchronized SystemFingerUnLock instance(Context context) {
        if (instance == null) instance = new SystemFingerUnLock(context);
        return instance;
    }

    public boolean hasFingerHard() {
        return manager != null && manager.isHardwareDetected();
    }

    public boolean hasFingerInput() {
        return hasFingerHard() && manager.hasEnrolledFingerprints();
    }

    public void authenticate(FingerListener listener) {
        if (!hasFingerInput()) {
            // No sensor or no enrolled finger reports isUsePwd true, so the caller can switch to
            // the device password.
            listener.onResult(false, "", true);
            return;
        }
        // No crypto object, no flags and a null handler, so callbacks arrive on the main thread's
        // looper.
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onResult(true, "", false);
            }

            @Override
            public void onAuthenticationFailed() {
                // A mismatch does not end the scan; the sensor keeps listening, so this can fire
                // more than once.
                listener.onResult(false, "指纹不匹配，请重试", false);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                listener.onResult(false, helpString, false);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // An error ends the scan; only the two lockout codes ask for the password.
                listener.onResult(false, errString, errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                        || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
            }
        }, null);
    }
}
