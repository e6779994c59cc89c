/*
 * Configures the workbench for this application: each window gets an
 * ApplicationWorkbenchWindowAdvisor, the first window opens in the designer perspective, and
 * startup switches some flags in the wizard and file-view plugins before any window is opened.
 */
package com.privavik.eclipse.webdesigner3.rcp;

import com.aston.AstonWizardsPlugin;
import com.privavik.eclipse.fileview.FileViewActivator;
import com.privavik.eclipse.snap.common.SnapWorkbenchAdvisor;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends SnapWorkbenchAdvisor {

    /**
     * Must match the id under which WebDesignerPerspective is registered, or the first window has
     * no valid initial perspective.
     */
    private static final String PERSPECTIVE_ID = "com.privavik.eclipse.webdesigner3.rcp.perspective";

    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        return new ApplicationWorkbenchWindowAdvisor(this, configurer);
    }

    public String getInitialWindowPerspectiveId() {
        return PERSPECTIVE_ID;
    }
    
    @Override
    public void preStartup() {
        // The superclass setup runs first, and the flags below are set after it.
        super.preStartup();
        
        // Both wizard flags are set to false, turning off JSP snippet installation and the default
        // JSP category.
        AstonWizardsPlugin.getDefault().setInstallJSPSnippets(false);
        AstonWizardsPlugin.getDefault().setShowDefaultJSPCategory(false);
        FileViewActivator.setRcp(true);
    }

    
}
