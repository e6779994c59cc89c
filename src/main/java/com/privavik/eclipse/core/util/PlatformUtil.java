/*
 * Reaches the running workbench through PlatformUI, and tests whether a string is null or of
 * length zero.
 */
package com.privavik.eclipse.core.util;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

public class PlatformUtil {

    public static IWorkbench getWorkbench() {
        return PlatformUI.getWorkbench();
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
