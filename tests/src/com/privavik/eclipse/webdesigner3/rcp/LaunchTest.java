/*
 * Tests start-up behaviour inside the running workbench: a second start handing its file over, the
 * blank page opened through a private window advisor method, and a start without files leaving no
 * editor open.
 */
package com.privavik.eclipse.webdesigner3.rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.privavik.launcher.LaunchHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.texteditor.ITextEditor;
import org.junit.Test;

public class LaunchTest {

    @Test
    public void secondStartHandsItsFileToTheRunningWindow() throws Exception {
        File file = File.createTempFile("handed", ".html");
        file.deleteOnExit();
        // Expects run to return EXIT_OK while this workbench keeps running, and the file to show
        // up afterwards in an editor whose id is UI.DESIGNER.
        assertEquals(IApplication.EXIT_OK, new Application().run(new String[] { file.getPath() }));
        IEditorReference editor = UI.waitForEditor(file.getName());
        assertNotNull(editor);
        assertEquals(UI.DESIGNER, editor.getId());
    }

    @Test
    public void blankPageOpensBehindTheLicenceCheck() throws Exception {
        UI.closeEditors();
        // openNewDefaultEditor is private, so it is reached through reflection and invoked on the
        // running window advisor.
        Method open = ApplicationWorkbenchWindowAdvisor.class.getDeclaredMethod("openNewDefaultEditor");
        open.setAccessible(true);
        open.invoke(UI.windowAdvisor());
        IEditorReference reference = UI.waitForEditor("Untitled\\d+");
        assertEquals(UI.DESIGNER, reference.getId());
        ITextEditor editor = (ITextEditor) reference.getEditor(true);
        // The editor's document must equal the bundle's templates/new.html, read as UTF-8,
        // character for character.
        try (InputStream in = Activator.getDefault().getBundle().getEntry("/templates/new.html").openStream()) {
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                editor.getDocumentProvider().getDocument(editor.getEditorInput()).get());
        }
    }

    @Test
    public void withoutFilesTheLicenceStandInOpensNoEditor() throws Exception {
        UI.closeEditors();
        // Clears the two startup files of the real start, so postWindowCreate finds nothing to
        // open.
        LaunchHelper.getInstance().setLaunchFileCmdLineArgs(new String[0]);
        UI.windowAdvisor().postWindowCreate();
        // Dispatches queued UI events until none is left, so work posted with asyncExec has run
        // before the editors are counted.
        while (Display.getCurrent().readAndDispatch()) {
        }
        assertEquals(0, UI.window().getActivePage().getEditorReferences().length);
    }
}
