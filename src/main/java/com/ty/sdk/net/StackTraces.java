/*
 * Renders an exception and then each cause in its chain as printed stack traces in a single
 * string; a null argument gives an empty string.
 */
package com.ty.sdk.net;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraces {
    public static String stackTraceToString(final Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        Throwable throwable = e;
        do {
            throwable.printStackTrace(pw);
            throwable = throwable.getCause();
        } while (throwable != null);
        pw.flush();
        pw.close();
        return sw.toString();
    }
}
