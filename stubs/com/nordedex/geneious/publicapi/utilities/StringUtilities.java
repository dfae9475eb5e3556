// Stand-in for the Geneious host: string helpers.
package com.nordedex.geneious.publicapi.utilities;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtilities {
    public static String formatStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
