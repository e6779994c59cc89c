package com.privavik.eclipse.core.util;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

public class EditorUtil {

    /**
     * Opens the input in the given editor in the active page; a failure is logged and gives null.
     */
    public static IEditorPart openEditor(IEditorInput input, String editorId) {
        try {
            // Only PartInitException is caught. With no active window or page, as off the UI
            // thread, this throws NullPointerException.
            return PlatformUtil.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, editorId);
        } catch (PartInitException e) {
            Platform.getLog(EditorUtil.class).log(e.getStatus());
            return null;
        }
    }
}
