package com.privavik.eclipse.webdesigner3.rcp;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * What the tests share: the started window, its editors, and a driver for wizard dialogs.
 */
public class UI {

    public static final String DESIGNER = "com.privavik.eclipse.webdesigner3.editors.html";

    private static Throwable failure;

    public static IWorkbenchWindow window() {
        // Takes the first workbench window; this throws ArrayIndexOutOfBoundsException when no
        // window is open.
        return PlatformUI.getWorkbench().getWorkbenchWindows()[0];
    }

    public static ApplicationWorkbenchWindowAdvisor windowAdvisor() throws Exception {
        // getWindowAdvisor is not public on WorkbenchWindow, so it is reached by reflection; the
        // cast fails if the advisor is of another class.
        Method method = WorkbenchWindow.class.getDeclaredMethod("getWindowAdvisor");
        method.setAccessible(true);
        return (ApplicationWorkbenchWindowAdvisor) method.invoke(window());
    }

    public static void closeEditors() {
        // With false, editors close without a save prompt, and unsaved changes are dropped.
        window().getActivePage().closeAllEditors(false);
    }

    /**
     * Runs the event loop until an editor whose name matches is open; null after ten seconds.
     */
    public static IEditorReference waitForEditor(String namePattern) {
        // Display.getCurrent() is null off the UI thread, so this must be called on the UI thread.
        Display display = Display.getCurrent();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
            for (IEditorReference editor : window().getActivePage().getEditorReferences()) {
                if (editor.getName().matches(namePattern)) {
                    return editor;
                }
            }
            if (!display.readAndDispatch()) {
                // The empty timer wakes sleep() within 50 ms, so the deadline is checked even when
                // no events arrive.
                display.timerExec(50, () -> { });
                display.sleep();
            }
        }
        return null;
    }

    /**
     * Hands the next wizard dialog that opens to the driver, and closes it if the driver left it
     * open; {@link #rethrow()} then reports what the driver threw.
     */
    public static void onDialog(final Consumer<WizardDialog> driver) {
        // Cleared first, so that rethrow() reports only this dialog's failure.
        failure = null;
        final Display display = Display.getCurrent();
        // Runs later, inside the modal loop of the dialog that the caller opens next.
        display.asyncExec(new Runnable() {
            public void run() {
                for (Shell shell : display.getShells()) {
                    if (shell.getData() instanceof WizardDialog && shell.isVisible()) {
                        WizardDialog dialog = (WizardDialog) shell.getData();
                        try {
                            driver.accept(dialog);
                        } catch (Throwable e) {
                            // Everything is kept, assertion errors included, because a throw here
                            // would not reach the test thread.
                            failure = e;
                        } finally {
                            // The driver may already have closed the shell, for example by
                            // pressing Finish.
                            if (!shell.isDisposed()) {
                                dialog.close();
                            }
                        }
                        return;
                    }
                }
                // Retries every 50 ms with no limit until a visible wizard dialog shows up.
                display.timerExec(50, this);
            }
        });
    }

    public static void rethrow() throws Throwable {
        if (failure != null) {
            throw failure;
        }
    }
}
