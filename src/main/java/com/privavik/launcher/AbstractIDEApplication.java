package com.privavik.launcher;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Runs the workbench with the application's advisor; the application arguments reach
 * {@link #run(Object)}.
 */
public abstract class AbstractIDEApplication implements IApplication {

    public Object start(IApplicationContext context) throws Exception {
        // APPLICATION_ARGS holds the String[] of arguments the platform did not consume.
        return run(context.getArguments().get(IApplicationContext.APPLICATION_ARGS));
    }

    public Object run(Object args) throws Exception {
        // Set before the workbench starts, because LaunchHelper calls getEditorId when it opens
        // files.
        LaunchHelper.getInstance().application = this;
        Display display = PlatformUI.createDisplay();
        try {
            // Blocks until the workbench closes.
            int code = PlatformUI.createAndRunWorkbench(display, createWorkbenchAdvisor());
            // Only a restart request maps to EXIT_RESTART; every other code, including an
            // emergency close, maps to EXIT_OK.
            return code == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
        } finally {
            // Runs even when the workbench throws.
            display.dispose();
        }
    }

    public void stop() {
        // stop may come when the workbench never started or has already ended.
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }
        final IWorkbench workbench = PlatformUI.getWorkbench();
        // The workbench must be closed on the UI thread, and stop may be called from another
        // thread; syncExec waits for the close.
        workbench.getDisplay().syncExec(new Runnable() {
            public void run() {
                workbench.close();
            }
        });
    }

    protected abstract WorkbenchAdvisor createWorkbenchAdvisor();

    /**
     * The editor in which a file given to the launcher opens; null for the platform's default
     * editor for its name.
     */
    protected abstract String getEditorId(IEditorInput input);
}
