/*
 * Shows a throwable in an error dialog, with its message, or its toString when the message is
 * null.
 */
package com.aston.utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class Utils {

    public static void showError(Throwable e, Shell shell) {
        MessageDialog.openError(shell, "Error", e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
