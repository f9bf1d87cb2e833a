package com.talvora.smartdevicesplus.biometrics;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvora.smartdevicesplus.R;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {

	private final FingerprintManager fingerprintManager;
	private final ImageView iconView;
	private final TextView messageView;
	private final FingerprintListener listener;
	private CancellationSignal cancellationSignal;
	private boolean cancelled;

	public interface FingerprintListener
	{
		public String translate(CharSequence message);
		public void onSuccess();
		public void onError(CharSequence message);

	}

	FingerprintCallback(FingerprintManager manager, ImageView icon, TextView errorTextView, FingerprintListener listener) {
		fingerprintManager = manager;
		iconView = icon;
		messageView = errorTextView;
		this.listener = listener;
	}

	/**
	 * Shows the error in the warning colour, then restores the hint after 1600 ms. Removing the
	 * pending reset first means only the most recent message's timer stays active.
	 */
	private void showMessage(final CharSequence message)
	{
		iconView.setImageResource(R.drawable.ic_fingerprint_error);
		messageView.setText(listener.translate(message));
		messageView.setTextColor(messageView.getResources().getColor(R.color.warning_color, null));
		messageView.removeCallbacks(resetHintTask);
		messageView.postDelayed(resetHintTask, 1600);
	}
	public boolean isFingerprintAvailable()
	{
		// From OS version M and above, you can use the method "public boolean
		// isHardwareDetected ()"
		// which returns true if the device supports the fingerprint sensor, false
		// otherwise.
		if (!fingerprintManager.isHardwareDetected())
		{
			// Device does not have a fingerprint sensor, nothing special to do
			return false;
		}

		// Even if the fingerprint hardware is detected, there was no fingerprint registered,
		// nothing special to do
		return fingerprintManager.hasEnrolledFingerprints();
	}

	public void startListening(FingerprintManager.CryptoObject cryptoObject)
	{
		// When no hardware is present or no fingerprint is enrolled, this returns without starting
		// anything and no callback ever fires.
		if (!isFingerprintAvailable())
		{
			return;
		}

		cancellationSignal = new CancellationSignal();
		cancelled = false;
		// The CryptoObject is passed along so the system unlocks the auth-bound key inside the
		// cipher when a finger is recognised.
		fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
		iconView.setImageResource(R.drawable.ic_fp_40px);
	}

	public void stopListening()
	{
		if (cancellationSignal != null)
		{
			// Set before cancel() so the error callback that cancellation triggers is ignored and
			// does not reach the listener, nor does a result still waiting for its delay.
			cancelled = true;
			cancellationSignal.cancel();
			cancellationSignal = null;
		}
	}

	@Override
	// When an unrecoverable error has been encountered and the operation is complete.
	public void onAuthenticationError(final int errMsgId, final CharSequence errString)
	{
		// The error is shown for 1600 ms, the same time the hint reset uses, before the listener
		// is told.
		if (!cancelled)
		{
			showMessage(errString);
			iconView.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (!cancelled)
						listener.onError(errString);
				}
			}, 1600);
		}
	}

	@Override
	// When a recoverable error has been encountered during authentication. The help string is
	// provided to give the user guidance for what went wrong.
	public void onAuthenticationHelp(final int helpMsgId, final CharSequence helpString)
	{
		showMessage(helpString);
	}

	@Override
	// When the fingerprint was read but not recognized.
	public void onAuthenticationFailed()
	{
		showMessage(iconView.getResources().getString(R.string.fingerprint_not_recognized));
	}

	@Override
	// Fingerprint recognized successfully
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		// Cancels any pending hint reset so the success text is not overwritten during the 1300 ms
		// before onSuccess fires.
		messageView.removeCallbacks(resetHintTask);
		iconView.setImageResource(R.drawable.ic_fingerprint_success);
		messageView.setTextColor(messageView.getResources().getColor(R.color.success_color, null));
		messageView.setText(listener.translate(messageView.getResources().getString(R.string.fingerprint_success)));
		FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();
		iconView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (!cancelled)
					listener.onSuccess();
			}
		}, 1300);
	}

	/**
	 * Restores the hint colour, text and idle icon after a temporary message.
	 */
	private Runnable resetHintTask = new Runnable()
	{
		@Override
		public void run()
		{
			messageView.setTextColor(messageView.getResources().getColor(R.color.hint_color, null));
			messageView.setText(listener.translate(messageView.getResources().getString(R.string.fingerprint_hint)));
			iconView.setImageResource(R.drawable.ic_fp_40px);
		}
	};
}
