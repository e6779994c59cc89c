/*
 * Builds each window's action bars from the shared Snap advisor, overriding only how the New File
 * action is made.
 */
package com.privavik.eclipse.webdesigner3.rcp;

import com.privavik.eclipse.snap.common.SnapActionBarAdvisor;
import com.privavik.eclipse.webdesigner3.rcp.actions.NewFileAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.application.IActionBarConfigurer;

public class ApplicationActionBarAdvisor extends SnapActionBarAdvisor {

    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }
    
    /**
     * The action is built for the given window, so each window gets its own instance.
     */
    protected IAction createNewFileAction(IWorkbenchWindow window) {
        return new NewFileAction(window);
    }
    
}
