/*
 * Keeps three fixed lists of application ids in a single shared instance: ids to trust, a
 * secondary set, and ids of app-patching tools to block. Each list has its own getter.
 */
package com.prinelix.subs;

public final class PackageLists {

    public static final PackageLists INSTANCE = new PackageLists();
    private static final String[] trustedPackages = {
            "com.prinelix.subs"
    };
    private static final String[] secondaryPackages = {
            "com.prinelix.subs.debug"
    };
    /**
     * Well-known app-patching tools.
     */
    private static final String[] blockedPackages = {
            "com.chelpus.lackypatch",
            "com.dimonvideo.luckypatcher",
            "com.forpda.lp",
            "cc.madkite.freedom",
            "uret.jasi2169.patcher"
    };

    private PackageLists() {}

    public final String[] getTrustedPackages() {
        return trustedPackages;
    }

    public final String[] getSecondaryPackages() {
        return secondaryPackages;
    }

    /**
     * Each getter returns the shared static array itself, not a copy.
     */
    public final String[] getBlockedPackages() {
        return blockedPackages;
    }
}
