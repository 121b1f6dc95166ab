package org.fendanor.media.utils;

import com.journeyapps.barcodescanner.CaptureActivity;

/** Scanner screen for the "send to TV" QR buttons. */
public class CustomCaptureActivity extends CaptureActivity {
}
