package com.aston;

import com.aston.utils.Utils;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Base of the new-file wizards.
 */
public abstract class NewCreationWizard extends Wizard implements INewWizard {

    private IStructuredSelection selection;

    public NewCreationWizard(IProject project) {
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
    }

    /**
     * Null until init has been called.
     */
    public IStructuredSelection getSelection() {
        return selection;
    }

    /**
     * Runs the page's runnable in the wizard's container, on the UI thread; a failure is shown and
     * keeps the wizard open.
     */
    protected boolean finishPage(IRunnableWithProgress runnable) throws InterruptedException {
        try {
            // fork=false runs the runnable on the UI thread, so it may touch widgets but blocks
            // the UI meanwhile. cancelable=true lets the user cancel through the monitor; the
            // cancellation reaches the caller as InterruptedException.
            getContainer().run(false, true, runnable);
            return true;
        } catch (InvocationTargetException e) {
            // Shows the runnable's own exception, not the wrapper, so the dialog carries its
            // message.
            Utils.showError(e.getTargetException(), getShell());
            return false;
        }
    }
}
