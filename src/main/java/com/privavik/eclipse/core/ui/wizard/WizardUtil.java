package com.privavik.eclipse.core.ui.wizard;

import com.privavik.eclipse.core.util.PlatformUtil;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;

public class WizardUtil {

    /**
     * Initialises the wizard with the workbench and the current selection and opens it in a dialog
     * on the active window's shell.
     */
    public static int launchWizard(IWorkbenchWizard wizard) {
        // With no active window, as off the UI thread, getActiveWorkbenchWindow gives null and the
        // next line throws NullPointerException.
        IWorkbench workbench = PlatformUtil.getWorkbench();
        IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
        ISelection selection = window.getSelectionService().getSelection();
        // A non-structured or null selection becomes the empty one, so the wizard never gets null.
        wizard.init(workbench, selection instanceof IStructuredSelection
            ? (IStructuredSelection) selection : StructuredSelection.EMPTY);
        // Blocks until the dialog closes and returns Window.OK or Window.CANCEL.
        return new WizardDialog(window.getShell(), wizard).open();
    }
}
