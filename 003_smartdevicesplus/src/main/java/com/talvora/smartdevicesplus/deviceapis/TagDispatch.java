/*
 * An Activity that only provides the request code used when it is started for a result.
 */
package com.talvora.smartdevicesplus.deviceapis;

import android.app.Activity;

/**
 * The NFC tag-dispatch screen that ReadNFCStart opens for a result.
 */
public class TagDispatch extends Activity {
    public static final int REQUEST_CODE = 910;
}
