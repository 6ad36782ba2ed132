/*
 * Checks the app's own signing certificate against a fixed hash and, if they differ, schedules the
 * process to exit after a short random delay.
 */
package com.lanrezo.wew;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureGuard {

    /**
     * Returns right away in every case, and any exit happens later on the main thread.
     */
    public static void verifySignature(Context context) {

        Signature[] signatures = null;

        try {
            // Any lookup failure leaves signatures null, which skips the check and lets the app
            // keep running.
            signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
        }

        // Only the first signature is compared.
        if (signatures != null && signatures[0] != null) {

            String signatureChars = signatures[0].toCharsString();

            if (signatureChars != null) {

                // Exit after a random delay of 2-6 seconds if the signing certificate's hash does not match the expected one
                if (signatureChars.hashCode() != Integer.valueOf("386333006").intValue()) {

                    // The handler is bound to the main looper, so this works from any calling
                    // thread.
                    Handler handler = new Handler(Looper.getMainLooper());

                    int delaySeconds = (new Random()).nextInt(5) + 2;

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.exit(0);
                        }
                    }, delaySeconds * 1000);

                }

            }

        }
    }
}
