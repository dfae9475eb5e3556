// Stand-in for the Geneious host: general helpers.
package com.nordedex.geneious.publicapi.utilities;

import java.io.Closeable;
import java.io.IOException;

public class GeneralUtilities {
    public static void attemptClose(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }
}
