/*
 * Checks under Robolectric that SignatureGuard.verifySignature leaves the main looper empty for
 * the app as first set up. After a package entry with a different signature is installed under the
 * same package name, the test expects it to post a task due 2 to 6 seconds later.
 */
package com.lanrezo.wew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureGuardTest {
    @Test
    public void schedulesExitOnlyForForeignSignature() {
        Context context = RuntimeEnvironment.getApplication();
        SignatureGuard.verifySignature(context);
        // A next scheduled time of zero means no task is pending on the main looper.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());

        PackageInfo info = new PackageInfo();
        // Using the app's own package name makes this entry what the package manager reports for
        // the app under test.
        info.packageName = context.getPackageName();
        info.signatures = new Signature[] {new Signature("abcd")};
        shadowOf(context.getPackageManager()).installPackage(info);
        SignatureGuard.verifySignature(context);
        // The scheduled time is absolute uptime, so subtracting current uptime gives the delay; a
        // task due at 5000 with uptime 1000 gives 4000, inside the accepted range.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(delay >= 2000 && delay <= 6000);
    }
}
