/*
 * Reads this app's signing certificate and checks package ids against lists held by PackageLists.
 * getSignatureHash asks PackageManager for the app's own package info and reduces its first
 * certificate to an int; isPackageTrusted matches one id against the secondary and trusted arrays;
 * containsBlockedApp scans every installed application for an id on the blocked array. The class
 * keeps no mutable state: the two certificates are fixed constants and all list data comes from
 * PackageLists on each call.
 */
package com.prinelix.subs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

public final class SignatureVerifier {

    /**
     * Sole instance, since the constructor is private; callers reach every method through it.
     */
    public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    /**
     * Signature(String) parses hex digits into certificate bytes, so equality with another
     * Signature compares those bytes.
     */
    private static final Signature releaseSignature = new Signature("308202eb308201d3a003020102020411c02f2f300d06092a864886f70d01010b05003026312430220603550403131b5375627374726174756d20446576656c6f706d656e74205465616d301e170d3136303730333032333335385a170d3431303632373032333335385a3026312430220603550403131b5375627374726174756d20446576656c6f706d656e74205465616d30820122300d06092a864886f70d01010105000382010f003082010a02820101008855626336f645a335aa5d40938f15db911556385f72f72b5f8bad01339aaf82ae2d30302d3f2bba26126e8da8e76a834e9da200cdf66d1d5977c90a4e4172ce455704a22bbe4a01b08478673b37d23c34c8ade3ec040a704da8570d0a17fce3c7397ea63ebcde3a2a3c7c5f983a163e4cd5a1fc80c735808d014df54120e2e5708874739e22e5a22d50e1c454b2ae310b480825ab3d877f675d6ac1293222602a53080f94e4a7f0692b627905f69d4f0bb1dfd647e281cc0695e0733fa3efc57d88706d4426c4969aff7a177ac2d9634401913bb20a93b6efe60e790e06dad3493776c2c0878ce82caababa183b494120edde3d823333efd464c8aea1f51f330203010001a321301f301d0603551d0e04160414203ec8b075d1c9eb9d600100281c3924a831a46c300d06092a864886f70d01010b0500038201010042d4bd26d535ce2bf0375446615ef5bf25973f61ecf955bdb543e4b6e6b5d026fdcab09fec09c747fb26633c221df8e3d3d0fe39ce30ca0a31547e9ec693a0f2d83e26d231386ff45f8e4fd5c060958681f9d3bd6db5e940b1e4a0b424f5c463c79c5748a14a3a38da4dd7a5499dcc14a70ba82a50be5fe082890c89a27e56067d2eae952e0bcba4d6beb5359520845f1fdb7df99868786055555187ba46c69ee67fa2d2c79e74a364a8b3544997dc29cc625395e2f45bf8bdb2c9d8df0d5af1a59a58ad08b32cdbec3819fa49201bb5b5aadeee8f2f096ac029055713b77054e8af07cd61fe97f7365d0aa92d570be98acb8941b8a2b0053b54f18bfde092eb");
    private static final Signature debugSignature = new Signature("308201dd30820146020101300d06092a864886f70d010105050030373116301406035504030c0d416e64726f69642044656275673110300e060355040a0c07416e64726f6964310b3009060355040613025553301e170d3137303232333036303730325a170d3437303231363036303730325a30373116301406035504030c0d416e64726f69642044656275673110300e060355040a0c07416e64726f6964310b300906035504061302555330819f300d06092a864886f70d010101050003818d00308189028181008aa6cf56e3ba4d0921da3baf527529205efbe440e1f351c40603afa5e6966e6a6ef2def780c8be80d189dc6101935e6f8340e61dc699cfd34d50e37d69bf66fbb58619d0ebf66f22db5dbe240b6087719aa3ceb1c68f3fa277b8846f1326763634687cc286b0760e51d1b791689fa2d948ae5f31cb8e807e00bd1eb72788b2330203010001300d06092a864886f70d0101050500038181007b2b7e432bff612367fbb6fdf8ed0ad1a19b969e4c4ddd8837d71ae2ec0c35f52fe7c8129ccdcdc41325f0bcbc90c38a0ad6fc0c604a73720917d37421955c47f9104ea56ad05031b90c748b94831969a266fa7c55bc083e20899a13089402be49a5edc769811adc2b0496a8a066924af9eeb33f8d57d625a5fa150f7bc18e55");
    /**
     * Holds the release certificate first, then the debug one.
     */
    private static final Signature[] allSignatures = {
            releaseSignature, debugSignature
    };

    private SignatureVerifier() {}

    // 64 = PackageManager.GET_SIGNATURES; returns the hash of the first signing certificate, or 0 if not found
    @SuppressLint("PackageManagerGetSignatures")
    public final int getSignatureHash(Context context) {
        try {
            // Only the first certificate is read, and Signature.hashCode is computed from its
            // bytes, so equal certificates give equal ints but distinct ones may collide.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final boolean isPackageTrusted(String packageId) {
        // Checked before the trusted list, and the first hit returns at once.
        if (ArraysKt.contains(PackageLists.INSTANCE.getSecondaryPackages(), packageId)) {
            return true;
        }
        // An id on the secondary or the trusted list is trusted; membership is by string
        // equality, with no prefix matching.
        return ArraysKt.contains(PackageLists.INSTANCE.getTrustedPackages(), packageId);
    }

    // 128 = PackageManager.GET_META_DATA; true if any installed package is on the blocked list
    public final boolean containsBlockedApp(Context context) {
        List<ApplicationInfo> installedApplications = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        // Names are copied out first so the blocked list is matched against plain strings;
        // contains is linear, so the cost grows as installed count times blocked count.
        ArrayList<String> packageNames = new ArrayList<>();
        for (ApplicationInfo info : installedApplications) {
            packageNames.add(info.packageName);
        }

        for (String blockedPackage : PackageLists.INSTANCE.getBlockedPackages()) {
            // Returns on the first blocked id found; an empty blocked array or no installed apps
            // gives false.
            if (packageNames.contains(blockedPackage)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void citrus() {}
}
