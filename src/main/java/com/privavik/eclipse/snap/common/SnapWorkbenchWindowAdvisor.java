package com.privavik.eclipse.snap.common;

import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.internal.ide.EditorAreaDropAdapter;
import org.eclipse.ui.internal.ide.application.IDEWorkbenchAdvisor;
import org.eclipse.ui.internal.ide.application.IDEWorkbenchWindowAdvisor;
import org.eclipse.ui.part.EditorInputTransfer;
import org.eclipse.ui.part.MarkerTransfer;
import org.eclipse.ui.part.ResourceTransfer;

public class SnapWorkbenchWindowAdvisor extends IDEWorkbenchWindowAdvisor {

    public SnapWorkbenchWindowAdvisor(IDEWorkbenchAdvisor wbAdvisor, IWorkbenchWindowConfigurer configurer) {
        super(wbAdvisor, configurer);
    }

    /**
     * The IDE's window settings and editor area drop support, without its title updates: the
     * window keeps the title that the application sets.
     */
    public void preWindowOpen() {
        // super.preWindowOpen is never called, so every IDE window setting that is wanted must be
        // repeated here.
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        configurer.setShowPerspectiveBar(true);
        configurer.setShowProgressIndicator(true);
        // These four transfers let editor inputs, workspace resources, desktop files and markers
        // be dropped on the editor area. The drop adapter opens what is dropped.
        configurer.addEditorAreaTransfer(EditorInputTransfer.getInstance());
        configurer.addEditorAreaTransfer(ResourceTransfer.getInstance());
        configurer.addEditorAreaTransfer(FileTransfer.getInstance());
        configurer.addEditorAreaTransfer(MarkerTransfer.getInstance());
        configurer.configureEditorAreaDropListener(new EditorAreaDropAdapter(configurer.getWindow()));
    }

    /**
     * False when the workbench is closing or the window's shell is gone.
     */
    protected boolean canContinueSnap() {
        // The shell is null before the window is created, and a disposed shell throws SWTException
        // on use. Both cases give false.
        Shell shell = getWindowConfigurer().getWindow().getShell();
        return !getWindowConfigurer().getWorkbenchConfigurer().getWorkbench().isClosing()
            && shell != null && !shell.isDisposed();
    }
}
