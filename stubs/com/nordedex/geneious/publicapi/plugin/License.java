// Stand-in for the Geneious host: its licence check. It answers "not Pro"; only a test's own call switches it.
package com.nordedex.geneious.publicapi.plugin;

import org.virion.jam.util.SimpleListener;
import org.virion.jam.util.SimpleListenerManager;

public class License {
    private static boolean proVersion = false;
    private static final SimpleListenerManager listeners = new SimpleListenerManager();

    public static boolean isProVersion() {
        return proVersion;
    }

    public static String proOnlyName(String name) {
        return proVersion ? name : name + " (Pro only)";
    }

    public static void addLicenseTypeChangeListener(SimpleListener listener) {
        listeners.add(listener);
    }

    /** For tests only. */
    public static void setProVersion(boolean pro) {
        proVersion = pro;
        listeners.fire();
    }
}
