package com.privavik.eclipse.fileview;

/**
 * The file view's setting for running inside the RCP application.
 */
public class FileViewActivator {

    /**
     * Static, so there is one value for the whole JVM; it is false until set.
     */
    private static boolean rcp;

    public static void setRcp(boolean value) {
        rcp = value;
    }
}
