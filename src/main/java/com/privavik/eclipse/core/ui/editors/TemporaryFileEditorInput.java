package com.privavik.eclipse.core.ui.editors;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.ui.ide.FileStoreEditorInput;

/**
 * An editor input over a file store that is shown under a name of its own, such as "Untitled1".
 */
public class TemporaryFileEditorInput extends FileStoreEditorInput {

    private final String name;

    public TemporaryFileEditorInput(IFileStore fileStore, String name) {
        super(fileStore);
        this.name = name;
    }

    /**
     * Only the shown name changes. The file store still decides what is read and written, and
     * equality still compares only the store.
     */
    public String getName() {
        return name;
    }
}
