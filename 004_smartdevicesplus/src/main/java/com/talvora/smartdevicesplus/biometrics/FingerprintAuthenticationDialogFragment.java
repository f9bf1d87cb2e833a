package com.talvora.smartdevicesplus.biometrics;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvora.smartdevicesplus.R;
import com.talvora.smartdevicesplus.common.Utils;

/**
 * A dialog which uses fingerprint APIs to authenticate the user.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements TextView.OnEditorActionListener,
        FingerprintController.TextLocalizer {

    /**
     * UNDEFINED marks a dialog that has not ended yet; onStop maps it to CANCEL once the dialog
     * goes away, so exactly one listener callback fires per shown dialog.
     */
    public enum Status {
        OK, ERROR, CANCEL, UNDEFINED
    };

    public interface AuthenticationCallback {
        void onSuccess();
        void onFailure(CharSequence msg);
        void onCancel();
    }

    public interface LabelProvider {
        String localize(CharSequence text);
    }

    private Button cancelButton;
    private View fingerprintContainer;
    private FingerprintController controller;
    private Context hostContext;
    private FingerprintManager.CryptoObject cryptoObject;
    private AuthenticationCallback listener;
    private LabelProvider textLocalizer;
    private Status status;
    private String title;
    private String description;
    private static String logTag = "SDPlusBiometricsFragment";

    public FingerprintAuthenticationDialogFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps listener, cryptoObject, title and description across
        // configuration changes; they are set only in showAuthenticationDialog and are not saved to the Bundle.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, 16974393);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on every view creation so a recreated view starts out undecided again.
        status = Status.UNDEFINED;
        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        cancelButton = (Button) v.findViewById(R.id.cancel_button);
        cancelButton.setText(localize(getString(R.string.cancel)));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView status =  (TextView) v.findViewById(R.id.fingerprint_status);
        status.setText(localize(getString(R.string.fingerprint_hint)));
        fingerprintContainer = v.findViewById(R.id.fingerprint_container);
        fingerprintContainer.setVisibility(View.VISIBLE);

        // hostContext comes from onAttach, which runs before onCreateView, so it is already set
        // here.
        controller = new FingerprintController((FingerprintManager)
                    hostContext.getSystemService(FingerprintManager.class),
                (ImageView) v.findViewById(R.id.fingerprint_icon),
                status,
                this);

        // Title and description only fall back to localized defaults when null; an empty string is
        // shown as given. Failures here are ignored so the dialog still appears without texts.
        try
        {
            if (this.title == null)
                this.title = localize(getString(R.string.fingerprint_dialog_message));
            getDialog().setTitle(this.title);

            if (this.description == null)
                this.description = localize(getString(R.string.fingerprint_dialog_instructions));
            TextView textview = (TextView) v.findViewById(R.id.fingerprint_description);
            textview.setText(this.description);
        }
        catch (final Exception ignored)
        {
        }

        if (!controller.isFingerprintAvailable())
            Utils.logDebugMessage(logTag,"Error setting text");
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening is tied to onResume/onPause so the sensor is released whenever the dialog is
        // not in the foreground.
        controller.startListening(cryptoObject);
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.stopListening();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = getActivity();
    }

    @Override
    // Mandatory Callback when IME(Input Method Editor),i.e. the keyboard,has an action to be carried out.
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_GO == actionId) {
            // Return true if this was handled
            return true;
        }
        // Return false if not handled
        return false;
    }

    @Override
    public void onSuccess() {
        // Status is set before dismiss so that the onStop triggered by dismissing does not report
        // a cancel as well.
        this.status = Status.OK;
        dismiss();
        this.listener.onSuccess();
    }

    @Override
    public void onError(CharSequence errorMsg) {
        Utils.logDebugMessage(logTag,"onError");
        this.status = Status.ERROR;
        dismiss();
        this.listener.onFailure(errorMsg);
    }

    public void setMessageTranslator(LabelProvider textLocalizer) {
        this.textLocalizer = textLocalizer;
    }

    @Override
    public String localize(CharSequence text) {
        // Without a localizer the text is passed through unchanged.
        if (this.textLocalizer != null)
        {
            return this.textLocalizer.localize(text);
        }
        else
            return text.toString();
    }

    /**
     * Must be used instead of show(): the listener and cryptoObject are required by onResume,
     * onSuccess, onError and onStop.
     */
    public void showAuthenticationDialog(FragmentManager mgr, FingerprintManager.CryptoObject cryptoObject,
                      AuthenticationCallback listener,
                      String title, String description) {
        this.cryptoObject = cryptoObject;
        this.listener = listener;
        this.status = Status.UNDEFINED;
        this.title = title;
        this.description = description;
        show(mgr, logTag);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stop while still undecided counts as a cancel when the dialog goes away (cancel button,
        // back key, the screen closing); leaving the app or rotating keeps the retained dialog.
        if (this.status == Status.UNDEFINED && (isRemoving() || getActivity().isFinishing())) {
            this.status = Status.CANCEL;
            this.listener.onCancel();
        }
    }
}
