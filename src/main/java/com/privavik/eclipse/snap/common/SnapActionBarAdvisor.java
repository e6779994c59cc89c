/*
 * Extends the IDE's action builder so that a subclass supplies one action, which then replaces the
 * IDE's New entries. makeActions must run before fillCoolBar and fillMenuBar, because both of them
 * place the field that it sets, and that field is null until then.
 */
package com.privavik.eclipse.snap.common;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.internal.provisional.action.IToolBarContributionItem;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.ide.IDEActionFactory;
import org.eclipse.ui.internal.ide.WorkbenchActionBuilder;

/**
 * The IDE's menus and toolbar, with the application's new-file action as the New entry: first in
 * the main toolbar and in the File menu.
 */
public abstract class SnapActionBarAdvisor extends WorkbenchActionBuilder {

    private IAction newFileAction;

    public SnapActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    protected abstract IAction createNewFileAction(IWorkbenchWindow window);

    protected void makeActions(IWorkbenchWindow window) {
        super.makeActions(window);
        // register lets the advisor track the action for key bindings and dispose it with the
        // window.
        newFileAction = createNewFileAction(window);
        register(newFileAction);
    }

    protected void fillCoolBar(ICoolBarManager coolBar) {
        super.fillCoolBar(coolBar);
        // Requires the superclass to have added the file toolbar as a toolbar contribution item;
        // otherwise the cast or the call on a null result fails here.
        IToolBarManager fileToolBar = ((IToolBarContributionItem) coolBar.find(IWorkbenchActionConstants.TOOLBAR_FILE)).getToolBarManager();
        // The IDE's New drop-down is removed before the new-file action is prepended, so the
        // action takes its place at the start of the new group.
        fileToolBar.remove(IDEActionFactory.NEW_WIZARD_DROP_DOWN.getId());
        fileToolBar.prependToGroup(IWorkbenchActionConstants.NEW_GROUP, newFileAction);
    }

    protected void fillMenuBar(IMenuManager menuBar) {
        super.fillMenuBar(menuBar);
        IMenuManager fileMenu = menuBar.findMenuUsingPath(IWorkbenchActionConstants.M_FILE);
        // The same swap is made in the File menu: the IDE's New item is removed, and the action
        // goes right after the FILE_START marker.
        fileMenu.remove(ActionFactory.NEW.getId());
        fileMenu.insertAfter(IWorkbenchActionConstants.FILE_START, newFileAction);
    }
}
