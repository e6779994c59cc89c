package com.privavik.launcher;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.ui.IEditorInput;

public class EditorUtils {

    /**
     * The content type for the input's name, or null.
     */
    public static IContentType getContentType(IEditorInput input) {
        // Matches by file name only, never by contents. A name without an extension, such as
        // "Untitled1", usually finds none and gives null.
        return Platform.getContentTypeManager().findContentTypeFor(input.getName());
    }
}
