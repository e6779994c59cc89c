/*
 * Checks the state that start-up leaves in the running workbench: the window's title, size and
 * perspective, and the editors picked for the startup files. It also checks the preference pages,
 * action sets and activities taken out, and the new-file action at the head of the file toolbar
 * and the File menu. The tests only read this state. TestRunner runs this class before LaunchTest,
 * whose tests close editors.
 */
package com.privavik.eclipse.webdesigner3.rcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privavik.eclipse.webdesigner3.rcp.actions.NewFileAction;
import com.privavik.launcher.LaunchHelper;

import java.util.Set;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.internal.provisional.action.IToolBarContributionItem;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.internal.registry.ActionSetRegistry;
import org.junit.Test;

/**
 * The workbench as the real start, with the files a.html and notes.txt, leaves it.
 */
public class StartTest {

    @Test
    public void windowOpensInTheWebDesignerPerspective() {
        // The title is passed as the message, so a failure shows the actual text.
        assertTrue(UI.window().getShell().getText(), UI.window().getShell().getText().contains("HTML Designer"));
        // The size is compared exactly: a width of 1024 and a height of 768.
        assertEquals(new Point(1024, 768), UI.window().getShell().getSize());
        IWorkbenchPage page = UI.window().getActivePage();
        assertEquals("com.privavik.eclipse.webdesigner3.rcp.perspective", page.getPerspective().getId());
        // findView gives null for a view that is not shown, so both the Outline and Properties
        // views must be open in this perspective.
        assertNotNull(page.findView(IPageLayout.ID_OUTLINE));
        assertNotNull(page.findView(IPageLayout.ID_PROP_SHEET));
    }

    @Test
    public void startupFilesOpenInTheEditorsTheApplicationPicks() {
        // Two entries means both a.html and notes.txt were existing files when start-up filtered
        // its arguments.
        assertEquals(2, LaunchHelper.getInstance().getStartupFiles().length);
        assertEquals(UI.DESIGNER, UI.waitForEditor("a\\.html").getId());
        // notes.txt must open in the registry's default editor for its name, which is what
        // openFiles does when the application returns no editor id.
        assertEquals(PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor("notes.txt").getId(),
            UI.waitForEditor("notes\\.txt").getId());
    }

    @Test
    public void workbenchIsTrimmed() {
        PreferenceManager preferences = PlatformUI.getWorkbench().getPreferenceManager();
        // Each path joins page ids with '/', from the Workbench root page down, and each page must
        // be absent from the preference manager.
        for (String path : new String[] {
            "org.eclipse.ui.preferencePages.Workbench/org.eclipse.compare.internal.ComparePreferencePage",
            "org.eclipse.ui.preferencePages.Workbench/org.eclipse.search.preferences.SearchPreferencePage",
            "org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Views/org.eclipse.ui.preferencePages.Decorators",
            "org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Workspace",
            "org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Perspectives" }) {
            assertNull(path, preferences.find(path));
        }
        // The parent Views page must remain, which shows that only its Decorators child was taken
        // out.
        assertNotNull(preferences.find("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Views"));

        // The internal registry is asked directly, so these action sets must not be registered at
        // all, not merely hidden.
        ActionSetRegistry actionSets = WorkbenchPlugin.getDefault().getActionSetRegistry();
        for (String id : new String[] {
            "org.eclipse.ui.edit.text.actionSet.convertLineDelimitersTo",
            "org.eclipse.ui.WorkingSetActionSet",
            "org.eclipse.ui.edit.text.actionSet.annotationNavigation",
            "org.eclipse.ui.edit.text.actionSet.navigation" }) {
            assertNull(id, actionSets.findActionSet(id));
        }

        IActivityManager activities = PlatformUI.getWorkbench().getActivitySupport().getActivityManager();
        Set<String> enabled = activities.getEnabledActivityIds();
        // Neither activity may be enabled. The PackageExplorer identifier checks that a view bound
        // to a disabled activity is itself disabled.
        assertFalse(enabled.contains("com.privavik.eclipse.webdesigner3.rcp.disabledActivities"));
        assertFalse(enabled.contains("org.eclipse.team"));
        assertFalse(activities.getIdentifier("org.eclipse.jdt.ui/org.eclipse.jdt.ui.PackageExplorer").isEnabled());
    }

    @Test
    public void newFileActionHeadsTheToolbarAndTheFileMenu() {
        // The cast to the internal WorkbenchWindow gives access to its cool bar and menu managers.
        WorkbenchWindow window = (WorkbenchWindow) UI.window();
        IContributionItem fileToolBar = window.getCoolBarManager2().find(IWorkbenchActionConstants.TOOLBAR_FILE);
        assertNewFileAction(((IToolBarContributionItem) fileToolBar).getToolBarManager().getItems());
        assertNewFileAction(window.getMenuManager().findMenuUsingPath(IWorkbenchActionConstants.M_FILE).getItems());
    }

    /**
     * Only the first item that is neither a separator nor a group marker is checked, so a
     * NewFileAction placed anywhere else fails. The cast also fails if that item is not an
     * ActionContributionItem.
     */
    private static void assertNewFileAction(IContributionItem[] items) {
        for (IContributionItem item : items) {
            if (!item.isSeparator() && !item.isGroupMarker()) {
                assertTrue(((ActionContributionItem) item).getAction() instanceof NewFileAction);
                return;
            }
        }
        // Reached when the manager holds only separators and group markers.
        throw new AssertionError("no items");
    }
}
