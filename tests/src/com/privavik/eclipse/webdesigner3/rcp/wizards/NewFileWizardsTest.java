/*
 * Exercises the HTML and XHTML new-file wizards through the running workbench and directly on
 * their page class. Tests that open a dialog first queue a driver with UI.onDialog, then trigger
 * the action, then call UI.rethrow so that an assertion failing inside the driver fails the test.
 * The helpers below find the wizard's combos in widget-tree order, pick entries by index, and
 * press Finish. Once the designer editor opens, they read the file the wizard wrote to the
 * plugin's temp path. The page tests build the page in a throwaway Shell or call doFinish with a
 * hand-made map.
 */
package com.privavik.eclipse.webdesigner3.rcp.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aston.AstonWizardsPlugin;
import com.privavik.eclipse.webdesigner3.WebDesigner3Plugin;
import com.privavik.eclipse.webdesigner3.rcp.UI;
import com.privavik.eclipse.webdesigner3.rcp.actions.NewFileAction;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.wst.html.core.internal.HTMLCorePlugin;
import org.junit.Test;

public class NewFileWizardsTest {

    @Test
    public void newButtonWritesAnHtmlFileFromTheChosenTemplate() throws Throwable {
        // waitForEditor returns the first open editor whose name matches, so an editor left open
        // by an earlier test could be read instead of this one.
        UI.closeEditors();
        // The driver is queued before the action runs, so the event loop that runs while the
        // wizard is open picks it up.
        UI.onDialog(dialog -> {
            assertEquals(AstonWizardsPlugin.getString("lg.label.createhtml"), dialog.getShell().getText());
            finish(dialog, 1, 1);
        });
        new NewFileAction(UI.window()).run();
        UI.rethrow();
        // The default output codeset is expected to be UTF-8, and the file is decoded with it.
        String text = writtenFile(".html", "UTF-8");
        assertTrue(text, text.startsWith("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\""));
        assertTrue(text, text.contains("charset=UTF-8"));
        assertTrue(text, text.contains("<style"));
    }

    @Test
    public void dropDownXhtmlEntryWritesAnXhtmlFileAndKeepsTheChoices() throws Throwable {
        UI.closeEditors();
        Menu menu = new NewFileAction(UI.window()).getMenuCreator().getMenu(UI.window().getShell());
        // Sending SWT.Show lets any listener that fills the menu when it is shown run before the
        // items are read by index.
        menu.notifyListeners(SWT.Show, new Event());
        // The XML declaration and the decoding below both follow this preference, and the finally
        // block restores the default even if the driver fails.
        HTMLCorePlugin.getDefault().getPluginPreferences().setValue("outputCodeset", "ISO-8859-1");
        try {
            UI.onDialog(dialog -> finish(dialog, 2, 1));
            menu.getItem(1).notifyListeners(SWT.Selection, new Event());
            UI.rethrow();
        } finally {
            HTMLCorePlugin.getDefault().getPluginPreferences().setToDefault("outputCodeset");
        }
        String text = writtenFile(".xhtml", "ISO-8859-1");
        assertTrue(text, text.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\""));
        assertTrue(text, text.contains("<style"));

        // On a second opening, the combos must show the entries chosen above (doctype index 2,
        // template index 1). This driver does not press Finish, so onDialog closes the dialog.
        UI.onDialog(dialog -> {
            List<Combo> combos = combos(dialog.getShell());
            assertEquals("XHTML 1.1", combos.get(0).getText());
            assertEquals("XHTML page with style sheet", combos.get(1).getText());
            assertEquals("xhtml-css.vm", ((WizardPage) dialog.getCurrentPage()).getTemplateFileName());
        });
        menu.getItem(1).notifyListeners(SWT.Selection, new Event());
        UI.rethrow();
    }

    @Test
    public void dropDownHoldsBothActionsWithTheirTexts() {
        Shell shell = new Shell();
        try {
            // The parent bar menu belongs to the shell, so disposing the shell in finally disposes
            // it too.
            Menu menu = new NewFileAction(UI.window()).getMenuCreator().getMenu(new Menu(shell, SWT.BAR));
            assertEquals(2, menu.getItemCount());
            assertEquals("HTML File", menu.getItem(0).getText());
            assertEquals("XHTML File", menu.getItem(1).getText());
        } finally {
            shell.dispose();
        }
    }

    @Test
    public void templateTextThatNamesNoTemplateKeepsFinishDisabled() {
        Shell shell = new Shell();
        try {
            NewHtmlCreationWizardPage page = new NewHtmlCreationWizardPage();
            page.createControl(shell);
            // The freshly created page, with its initial selections, has no error and is complete.
            assertNull(page.getErrorMessage());
            assertTrue(page.isPageComplete());

            page.templateList.setText("No such template");
            // This is called directly so that validation reruns on the new text.
            page.dialogChanged();
            assertEquals(AstonWizardsPlugin.getString("lg.warning.templateisnotavailable", "No such template"), page.getErrorMessage());
            assertFalse(page.isPageComplete());

            // A name made only of a space counts as no name at all, which gives a different
            // message from an unknown one.
            page.templateList.setText(" ");
            page.dialogChanged();
            assertEquals(AstonWizardsPlugin.getString("lg.warning.templatenamemustbespecified"), page.getErrorMessage());
            assertFalse(page.isPageComplete());
        } finally {
            shell.dispose();
        }
    }

    @Test
    public void storedNamesNoLongerOfferedLeaveTheShownChoicesInForce() throws Throwable {
        // The stored doctype and template are names the page does not offer. The driver checks
        // that the page falls back to the HTML 4.01 Transitional doctype and that a new choice
        // validates cleanly.
        IDialogSettings section = JavaPlugin.getDefault().getDialogSettings().addNewSection("NewHtmlCreationWizardPage");
        section.put(NewHtmlCreationWizardPage.SETTINGS_DOCTYPE, "HTML 3.2");
        section.put(WizardPage.SETTINGS_TEMPLATE, "Old page");
        UI.onDialog(dialog -> {
            NewHtmlCreationWizardPage page = (NewHtmlCreationWizardPage) dialog.getCurrentPage();
            assertTrue(page.getDoctype(), page.getDoctype().startsWith("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional"));
            select(combos(dialog.getShell()).get(0), 1);
            assertNull(page.getErrorMessage());
        });
        new NewFileAction(UI.window()).run();
        UI.rethrow();
    }

    @Test
    public void failedTemplateLeavesNoFileOpen() throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(WizardPage.MARK_TEMPLATE_NAME, "missing.vm");
        map.put(WizardPage.MARK_ENCODING, "UTF-8");
        try {
            // The template name is not a real template, so doFinish must end in a CoreException.
            new NewHtmlCreationWizardPage().doFinish(map, new NullProgressMonitor());
            fail();
        } catch (CoreException expected) {
        }
        Path temp = WebDesigner3Plugin.getDefault().getTempPath().toFile().toPath();
        // This only works where /proc/self/fd lists the process's descriptors (Linux). No open
        // descriptor may still point into the temp path after the failure.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            for (Path fd : (Iterable<Path>) fds::iterator) {
                // A descriptor can close between the listing and the read, and the directory
                // stream's own descriptor is one such case. That IOException is ignored.
                try {
                    assertFalse(fd.toString(), Files.readSymbolicLink(fd).startsWith(temp));
                } catch (IOException closed) {
                }
            }
        }
    }

    /**
     * Picks the doctype and the template by index, as a user would, and presses Finish.
     */
    private static void finish(WizardDialog dialog, int doctype, int template) {
        // In tree order, the doctype combo comes first and the template combo second.
        List<Combo> combos = combos(dialog.getShell());
        select(combos.get(0), doctype);
        select(combos.get(1), template);
        assertTrue(dialog.getCurrentPage().isPageComplete());
        try {
            // buttonPressed is protected, so it is reached by reflection. invoke still dispatches
            // to WizardDialog's override, just as a click on Finish would.
            Method press = Dialog.class.getDeclaredMethod("buttonPressed", int.class);
            press.setAccessible(true);
            press.invoke(dialog, IDialogConstants.FINISH_ID);
        } catch (ReflectiveOperationException e) {
            // The failure is wrapped as an AssertionError so that onDialog records it and rethrow
            // reports it.
            throw new AssertionError(e);
        }
    }

    private static void select(Combo combo, int index) {
        combo.select(index);
        // Combo.select sends no event, so the page's selection listener is notified by hand.
        combo.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * The search is depth-first over children in their stored order. A non-Composite control that
     * is not a Combo adds nothing.
     */
    private static List<Combo> combos(Control control) {
        List<Combo> combos = new ArrayList<Combo>();
        if (control instanceof Combo) {
            combos.add((Combo) control);
        } else if (control instanceof Composite) {
            for (Control child : ((Composite) control).getChildren()) {
                combos.addAll(combos(child));
            }
        }
        return combos;
    }

    /**
     * The file that the wizard wrote, once its editor is open in the designer editor: titled with
     * the editor's name.
     */
    private static String writtenFile(String extension, String encoding) throws Exception {
        // If no editor opens within ten seconds, this is null and getId below throws.
        IEditorReference editor = UI.waitForEditor("Untitled\\d+");
        assertEquals(UI.DESIGNER, editor.getId());
        // The file is named after the editor title plus the extension, for example Untitled1.html.
        String text = new String(Files.readAllBytes(WebDesigner3Plugin.getDefault().getTempPath()
            .append(editor.getName() + extension).toFile().toPath()), Charset.forName(encoding));
        assertTrue(text, text.contains("<title>" + editor.getName() + "</title>"));
        return text;
    }
}
