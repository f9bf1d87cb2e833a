/*
 * Drives the icon and hint text of a fingerprint prompt from the platform's authentication
 * callbacks, and forwards the final outcome to a TextLocalizer. startListening begins
 * FingerprintManager.authenticate with a fresh CancellationSignal, but only when hardware and
 * enrolled fingerprints exist; stopListening cancels that session and raises the cancelled flag.
 * Help and failure callbacks show a warning, and a posted runnable restores the hint 1600 ms
 * later. Success shows a success state and calls onSuccess after 1300 ms; an error calls onError
 * after 1600 ms; either delayed call is skipped if stopListening ran in between. Every text shown
 * passes through the localizer first.
 */
package com.talvora.smartdevicesplus.biometrics;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvora.smartdevicesplus.R;

/**
 * Small helper class to manage text/icon around fingerprint authentication.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintController extends FingerprintManager.AuthenticationCallback {

    private final FingerprintManager fingerprintManager;
    private final ImageView icon;
    private final TextView hintView;
    private final TextLocalizer callbacks;
    private CancellationSignal cancellationSignal;
    /**
     * Set by stopListening, so the error callback caused by cancelling is neither shown nor
     * forwarded, and a result still waiting for its delay is dropped.
     */
    private boolean cancelled;

    /**
     * errorTextView is stored as hintView and carries both the resting hint and every warning or
     * success message.
     */
    FingerprintController(FingerprintManager fingerprintManager,
                          ImageView icon, TextView errorTextView,
                          TextLocalizer callbacks) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.hintView = errorTextView;
        this.callbacks = callbacks;
    }

    /**
     * Restores the resting state with the hint colour, the localized hint text and the plain
     * fingerprint icon; showError posts it to undo a warning.
     */
    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            int color = hintView.getResources().getColor(R.color.hint_color, null);
            hintView.setTextColor(color);
            hintView.setText(callbacks.localize(hintView.getResources().getString(R.string.fingerprint_hint)));
            icon.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    private void showError(CharSequence error) {
        icon.setImageResource(R.drawable.ic_fingerprint_error);
        hintView.setText(callbacks.localize(error));
        int color = hintView.getResources().getColor(R.color.warning_color, null);
        hintView.setTextColor(color);
        // Removing the pending reset before posting again restarts the timer, so errors at 0 ms
        // and 1000 ms keep the warning until 2600 ms rather than 1600 ms.
        hintView.removeCallbacks(resetHintRunnable);
        hintView.postDelayed(resetHintRunnable, 1600);
    }

    public boolean isFingerprintAvailable() {
        // Both checks must hold; hardware present with no enrolled fingerprint gives false.
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // When unavailable this returns without starting anything, so none of the callbacks below
        // will fire.
        if (!isFingerprintAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        // Cleared so that results of this new session are delivered even after an earlier
        // stopListening.
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
        icon.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening() {
        // After one call the signal is null, so repeated calls do nothing until startListening
        // runs again.
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        if (!cancelled) {
            showError(errString);
            // The error stays on screen for the same 1600 ms as the warning before the callback is
            // told, and the flag is read again when the runnable runs.
            icon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled)
                        callbacks.onError(errString);
                }
            }, 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help text is only displayed, not forwarded; the authentication session keeps running.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A single unrecognized finger only shows a warning; the session stays active for another
        // try.
        showError(icon.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Cancels a pending reset so the hint does not overwrite the success message.
        hintView.removeCallbacks(resetHintRunnable);
        icon.setImageResource(R.drawable.ic_fingerprint_success);
        int color = hintView.getResources().getColor(R.color.success_color, null);

        hintView.setTextColor(color);
        hintView.setText(
                callbacks.localize(hintView.getResources().getString(R.string.fingerprint_success)));
        FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();
        // The 1300 ms pause lets the success state be seen before the caller reacts.
        icon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!cancelled)
                    callbacks.onSuccess();
            }
        }, 1300);
    }

    /**
     * localize turns raw text into the string put on the view; onSuccess and onError receive the
     * delayed outcome.
     */
    public interface TextLocalizer {

        String localize(CharSequence textId);

        // Authentication succeeded.
        void onSuccess();

        // Authentication cancelled or failed.
        void onError(CharSequence msg);
    }
}
