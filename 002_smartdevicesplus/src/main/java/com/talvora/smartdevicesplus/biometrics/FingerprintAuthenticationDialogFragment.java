/*
 * Shows a dialog that listens for a fingerprint through FingerprintCallback and relays the outcome
 * to a DialogCallback. show2 must supply the crypto object, callback and optional texts before the
 * dialog is shown; onCreateView builds the views, and listening runs only between onResume and
 * onPause. status records the outcome: success and error set it before dismissing, so onStop
 * reports a cancel only while it is still UNDEFINED. The instance is retained across configuration
 * changes, so these fields survive a rotation.
 */
package com.talvora.smartdevicesplus.biometrics;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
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
@TargetApi(23)
public class FingerprintAuthenticationDialogFragment extends DialogFragment
      implements TextView.OnEditorActionListener, FingerprintCallback.FingerprintListener
{
   /**
    * Its only action is dismiss(). The resulting cancel is reported from onStop, because status is
    * still UNDEFINED.
    */
   private Button cancelButton;
   private View fingerprintContainer;
   
   /**
    * UNDEFINED means no outcome has been reported yet; onStop checks it so the callback fires at
    * most once for each prompt.
    */
   public enum Status
   {
      OK, ERROR, CANCEL, UNDEFINED
   }

   private DialogCallback callback;
   private Translator translator;
   private FingerprintCallback fingerprintUiHelper;

   
   /**
    * Set in onAttach and used as the Context for getting FingerprintManager in onCreateView.
    */
   private Context activity;
   private FingerprintManager.CryptoObject cryptoObject;
   private Status status;
   private static String tag = "SDPlusBiometricsFragment";
   private String title;
   private String instructions;

   public interface DialogCallback
   {
      void onSuccess();
      void onError(CharSequence errorCode);
      void onCanceled();
   }
   
   /**
    * When no translator is set, translate returns the text unchanged.
    */
   public interface Translator
   {
      String translate(CharSequence text);
   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Keeps callback, cryptoObject and the texts when the activity is recreated, since they are
      // set only through show2, not from a Bundle.
      setRetainInstance(true);
      this.setStyle(STYLE_NORMAL, 16974393); // platform dialog theme
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState)
   {
      // Reset here as well as in show2, so a recreated view starts with no outcome recorded.
      status = Status.UNDEFINED;
      View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
      
      cancelButton = (Button) v.findViewById(R.id.cancel_button);
      cancelButton.setText(translate(getString(R.string.cancel)));
     
      cancelButton.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            dismiss();
         }
      });
      
      TextView tv = (TextView) v.findViewById(R.id.fingerprint_status);
      tv.setText(translate(getString(R.string.fingerprint_hint)));
      fingerprintContainer = v.findViewById(R.id.fingerprint_container);
      fingerprintContainer.setVisibility(View.VISIBLE);

      // Each view creation builds a new helper bound to the fresh icon and status TextView, with
      // this dialog as its listener.
      fingerprintUiHelper = new FingerprintCallback(
            (FingerprintManager) activity.getSystemService(FingerprintManager.class),
            (ImageView) v.findViewById(R.id.fingerprint_icon),
            tv,
            this);

      // Null title or instructions fall back to translated string resources. Any exception while
      // setting the texts is ignored and the view is still returned.
      try
      {
         if (title == null) {
            title = translate(getString(R.string.fingerprint_dialog_message));
         }
         getDialog().setTitle(title);
   
         if (instructions == null) {
            instructions = translate(getString(R.string.fingerprint_dialog_instructions));
         }
         
         TextView textClarification = (TextView) v.findViewById(R.id.fingerprint_description);
         textClarification.setText(instructions);
      } catch (Exception ex) {}
         
      // Unavailability only produces a debug log; the dialog stays up and listening still starts
      // in onResume.
      if (!fingerprintUiHelper.isFingerprintAvailable())
      {
         Utils.logDebugMessage(tag, "Error setting text");
      }

      return v;
   }

   @Override
   public void onResume()
   {
      super.onResume();
      // Uses the cryptoObject stored by show2.
      fingerprintUiHelper.startListening(cryptoObject);
   }

   @Override
   public void onPause()
   {
      super.onPause();
      // Stops listening whenever the dialog leaves the foreground; onResume starts it again.
      fingerprintUiHelper.stopListening();
   }
   
   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);
      // The Context argument is ignored in favour of getActivity().
      activity = this.getActivity();
   }
   
   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
   {
      // Consumes only the GO action; all other editor actions return false.
      if (actionId == EditorInfo.IME_ACTION_GO)
      {
         return true;
      }
      return false;
   }

   @Override
   public void onSuccess()
   {
      // Set before dismiss so the onStop that dismissal triggers does not also report a cancel.
      status = Status.OK;
      dismiss();
      this.callback.onSuccess();
   }

   @Override
   public void onError(CharSequence errorCode)
   {
      Utils.logDebugMessage(tag, "onError");
      status = Status.ERROR;
      dismiss();
      this.callback.onError(errorCode);
   }
   
   /**
    * Optional; may be set before show2 to localize the button, hint, title and instructions.
    */
   public void setTranslator(Translator t)
   {
      this.translator = t;
   }
   
   /**
    * Applies the translator if one is set, otherwise returns text.toString(); the text must not be
    * null.
    */
   @Override
   public String translate(CharSequence text)
   {
      if (this.translator != null)
      {
         return this.translator.translate(text);
      }
      return text.toString();
   }
   
   /**
    * Must be used instead of show(), because it supplies the callback that onSuccess, onError and
    * onStop call; null titles fall back to resource strings in onCreateView.
    */
   public void show2(FragmentManager fragmentManager, FingerprintManager.CryptoObject cryptoObject, DialogCallback callback, String instructionsTitle, String instructions)
   {
      this.cryptoObject = cryptoObject;
      this.callback = callback;
      status = Status.UNDEFINED;
      this.title = instructionsTitle;
      this.instructions = instructions;
      show(fragmentManager, tag);
   }
   
   @Override
   public void onStop()
   {
      // A stop while the activity is only in the background or being recreated leaves status
      // unchanged.
      super.onStop();
      // Leaving the app or rotating keeps the retained dialog; only its going away is a cancel.
      if (status == Status.UNDEFINED && (isRemoving() || getActivity().isFinishing()))
      {
         // User defined dialog termination by cancelling
         status = Status.CANCEL;
         // Setting CANCEL first keeps a later stop of the same dialog from calling onCanceled a
         // second time.
         this.callback.onCanceled();
      }
   }


}
