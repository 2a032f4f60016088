/*
 * Builds an error text from the source label followed by the throwable's message, with no
 * separator between them.
 */
package com.draromex.walls.RainVideoWallpaper.util;

public class TraceUtil {

    public static String formatError(Throwable t, String source)
    {
        StringBuilder s = new StringBuilder();
        appendError(s, source, t);
        return s.toString();
    }

    public static String packagePrefix = "com.draromex.walls.RainVideoWallpaper.";

    public static void appendError(StringBuilder s, String source, Throwable t)
    {
        try {
            s.append(source);
            s.append(t.getMessage());
        } catch (Throwable e) { // catch all throwables
            s.append("####" + e.getMessage());
        }
    }
}
