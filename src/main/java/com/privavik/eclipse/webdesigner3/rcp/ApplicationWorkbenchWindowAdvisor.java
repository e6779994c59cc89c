/*
 * Shapes each workbench window of the designer. preWindowOpen sets size, title and bars, then
 * removes unwanted action sets, preference pages and activities before the window's controls are
 * built. postWindowCreate then fills the new window: it opens files passed at launch, or, if there
 * are none, may open a blank HTML document copied from a bundled template. LaunchHelper is the
 * shared source of startup files, and Application.nextFileName supplies untitled names.
 */
package com.privavik.eclipse.webdesigner3.rcp;

import com.privavik.eclipse.core.ui.editors.TemporaryFileEditorInput;
import com.privavik.eclipse.core.util.PlatformUtil;
import com.privavik.eclipse.core.vU;
import com.privavik.eclipse.snap.common.SnapWorkbenchWindowAdvisor;
import com.privavik.launcher.LaunchHelper;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.activities.IMutableActivityManager;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.ide.application.IDEWorkbenchAdvisor;
import org.eclipse.ui.internal.registry.ActionSetRegistry;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;

public class ApplicationWorkbenchWindowAdvisor extends SnapWorkbenchWindowAdvisor {

    public ApplicationWorkbenchWindowAdvisor(IDEWorkbenchAdvisor wbAdvisor, IWorkbenchWindowConfigurer configurer) {
        super(wbAdvisor, configurer);
    }

    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
        return new ApplicationActionBarAdvisor(configurer);
    }

    public void preWindowOpen() {
        super.preWindowOpen();
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        // Only the starting size of 1024 by 768 pixels; the user can resize the window later.
        configurer.setInitialSize(new Point(1024, 768));
        configurer.setShowCoolBar(true);
        configurer.setShowStatusLine(true);
        configurer.setShowProgressIndicator(true);

        configurer.setTitle("MyEclipse HTML Designer");

        // These edit shared workbench registries, not just this window, so they also shape any
        // later window.
        removeActions();
        removePreferences();
        removeActivities();
    }

    private void removeActivities() {
        String[] disableInViewer = new String[] {
            "com.privavik.eclipse.webdesigner3.rcp.disabledActivities",
            "org.eclipse.team",
            "org.eclipse.team.cvs" };
        // Raw HashSet of activity ids; removeAll below matches them by string equality.
        HashSet activitiesToDisable = new HashSet(Arrays.asList(disableInViewer));
        // The working copy is used only to read the enabled ids; the change is applied through
        // setEnabledActivityIds on the live activity support.
        IMutableActivityManager activityManager = PlatformUtil.getWorkbench().getActivitySupport().createWorkingCopy();

        Set oldActivites = new HashSet(activityManager.getEnabledActivityIds());
        // Ids that were not enabled are simply absent, so removeAll has no effect for them.
        oldActivites.removeAll(activitiesToDisable);
        PlatformUtil.getWorkbench().getActivitySupport().setEnabledActivityIds(oldActivites);
    }

    private void removeActions() {
        ActionSetRegistry actionSetRegistry = WorkbenchPlugin.getDefault().getActionSetRegistry();
        IActionSetDescriptor[] actionSets = actionSetRegistry.getActionSets();

        HashSet actionSetsToRemove = new HashSet();
        // Any id here with no registered action set is never matched in the loop and is skipped.
        actionSetsToRemove.addAll(Arrays.asList(new String[] {
            "org.eclipse.ui.edit.text.actionSet.convertLineDelimitersTo",
            "org.eclipse.ui.WorkingSetActionSet",
            "org.eclipse.ui.edit.text.actionSet.annotationNavigation",
            "org.eclipse.ui.edit.text.actionSet.navigation",
            "com.privavik.myeclipse.actions.webtools" }));

        for (int i = 0; i < actionSets.length; i++) {
            // Compared by id, so an action set counts only if its id equals one of the strings
            // above.
            if (actionSetsToRemove.contains(actionSets[i].getId())) {
                // Removes the declaring extension from the registry for this one descriptor, so
                // the action set stays out of menus and toolbars built later.
                actionSetRegistry.removeExtension(actionSets[i].getConfigurationElement().getDeclaringExtension(),
                    new Object[] { actionSets[i] });
            }
        }
    }

    private void removePreferences() {
        // Paths use "/" to reach a page nested under a parent page, for example Workspace under
        // Workbench; a path that is not found does nothing.
        PreferenceManager preferenceManager = WorkbenchPlugin.getDefault().getPreferenceManager();
        preferenceManager.remove("com.privavik.eclipse.viper.preferencepage.appserver");
        preferenceManager.remove("com.privavik.eclipse.viper.preferencepage.internettools");
        preferenceManager.remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.compare.internal.ComparePreferencePage");
        preferenceManager.remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.search.preferences.SearchPreferencePage");
        preferenceManager.remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Views/org.eclipse.ui.preferencePages.Decorators");
        preferenceManager.remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Workspace");
        preferenceManager.remove("org.eclipse.ui.preferencePages.Workbench/org.eclipse.ui.preferencePages.Perspectives");
    }

    public void postWindowCreate() {
        super.postWindowCreate();

        // If canContinueSnap returns false, the window stays empty: no startup file or default
        // editor is opened.
        if ( !canContinueSnap())
            return;

        final String[] files = LaunchHelper.getInstance().getStartupFiles();
        // With no startup files, vU.E__11232323lkjasdf decides the branch: false opens the blank
        // template editor, and true calls vU.A__111164asdfae2342fa(true) instead.
        if (files == null || files.length == 0){
            if (!vU.E__11232323lkjasdf()){
                openNewDefaultEditor();
                return;
            }
            else
                vU.A__111164asdfae2342fa(true);
            return;
        }
        // Files given at launch are opened into this window instead of the default document.
        LaunchHelper.getInstance().openStartupFiles(getWindowConfigurer().getWindow());
    }
    
    private void openNewDefaultEditor() {
        try {
            // toFileURL turns the bundle entry into a file URL so it can be wrapped as a local
            // file store below.
            URL url = FileLocator.toFileURL(Activator.getDefault().getBundle().getEntry("/templates/new.html"));
            IFileStore defaultFile = EFS.getStore(new File(url.getFile()).toURI());
            IFileInfo info = defaultFile.fetchInfo();
            // A missing template or a directory at that path opens nothing, and nothing is logged.
            if (info.exists() && !info.isDirectory()) {
                // The template is the content, but the input carries a fresh name such as
                // "Untitled1", so edits do not show as the template's name.
                TemporaryFileEditorInput input = new TemporaryFileEditorInput(defaultFile, Application.nextFileName());
                IWorkbenchPage page = getWindowConfigurer().getWindow().getActivePage();
                // False opens the editor without activating it.
                page.openEditor(input, "com.privavik.eclipse.webdesigner3.editors.html", false);
            }
        } catch (Exception e) {
            // Any failure, such as an unresolvable template URL or a failing openEditor, is only
            // logged as an error with this plugin's id; startup continues without an editor.
            Activator.getDefault().getLog().log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, 0, e.getMessage(), e));
        }
    }
}
