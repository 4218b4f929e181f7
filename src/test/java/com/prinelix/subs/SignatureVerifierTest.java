/*
 * Tests SignatureVerifier against a Robolectric package manager whose installed packages each test
 * edits: the signature hash of this app, exact matching of trusted and secondary ids, and finding
 * a blocked tool.
 */
package com.prinelix.subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Through the shadow, tests can set signatures and add or remove packages, and the verifier
     * sees these changes through the same Context.
     */
    private final ShadowPackageManager packageManager = shadowOf(context.getPackageManager());

    @Test
    public void signatureHashIsThatOfTheFirstCertificateOrZeroWhenNotInstalled() {
        Signature first = new Signature(new byte[] {1, 2, 3});
        // Two certificates are set so the assertion can tell the first one's hash apart from the
        // second one's.
        packageManager.getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {first, new Signature(new byte[] {4, 5, 6})};
        assertEquals(first.hashCode(), SignatureVerifier.INSTANCE.getSignatureHash(context));

        // Once this app's own package is removed, the lookup fails and the expected hash is 0.
        packageManager.removePackage(context.getPackageName());
        assertEquals(0, SignatureVerifier.INSTANCE.getSignatureHash(context));
    }

    @Test
    public void idsOnEitherListAreTrustedByExactMatch() {
        assertTrue(SignatureVerifier.INSTANCE.isPackageTrusted("com.prinelix.subs"));
        assertTrue(SignatureVerifier.INSTANCE.isPackageTrusted("com.prinelix.subs.debug"));
        assertFalse(SignatureVerifier.INSTANCE.isPackageTrusted("com.example.other"));
        // A prefix of a listed id is rejected, so ids are not matched by prefix.
        assertFalse(SignatureVerifier.INSTANCE.isPackageTrusted("com.prinelix"));
    }

    @Test
    public void blockedAppIsFoundOnceInstalled() {
        // No blocked tool is installed at first, so the check must start out false.
        assertFalse(SignatureVerifier.INSTANCE.containsBlockedApp(context));

        PackageInfo blocked = new PackageInfo();
        blocked.packageName = "cc.madkite.freedom";
        blocked.applicationInfo = new ApplicationInfo();
        blocked.applicationInfo.packageName = blocked.packageName;
        packageManager.installPackage(blocked);
        assertTrue(SignatureVerifier.INSTANCE.containsBlockedApp(context));
    }
}
