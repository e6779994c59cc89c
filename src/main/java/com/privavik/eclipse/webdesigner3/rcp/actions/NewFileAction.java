/*
 * Toolbar-style "New" action with a drop-down arrow: pressing the button itself runs the HTML
 * action, while the arrow opens a menu offering both the HTML and the XHTML action. Both child
 * actions are built once in the constructor from the same window and shared with the inner menu
 * creator, which produces the menus only when they are requested.
 */
package com.privavik.eclipse.webdesigner3.rcp.actions;

import com.privavik.eclipse.webdesigner3.rcp.Activator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class NewFileAction extends Action implements IWorkbenchAction {

	private final IAction htmlAction;
	private final IAction xhtmlAction;

	/**
	 * Builds the drop-down menus from the two outer actions; the manager used for control menus is
	 * created lazily and rebuilt after dispose.
	 */
	public class MenuCreator implements IMenuCreator {
		private MenuManager dropDownMenuMgr;

		private void createDropDownMenuMgr() {
			if (dropDownMenuMgr == null) {
				dropDownMenuMgr = new MenuManager();
				dropDownMenuMgr.add(htmlAction);
				dropDownMenuMgr.add(xhtmlAction);
			}
		}

		@Override
		public Menu getMenu(Control parent) {
			createDropDownMenuMgr();
			return dropDownMenuMgr.createContextMenu(parent);
		}

		@Override
		public Menu getMenu(final Menu parent) {
			createDropDownMenuMgr();

			Menu mainMenu = new Menu(parent);

			ActionContributionItem itemC = new ActionContributionItem(htmlAction);
			// Index -1 appends each item, so HTML is listed before XHTML.
			itemC.fill(mainMenu, -1);
			itemC = new ActionContributionItem(xhtmlAction);
			itemC.fill(mainMenu, -1);

			return mainMenu;
		}

		@Override
		public void dispose() {
			if (dropDownMenuMgr != null) {
				dropDownMenuMgr.dispose();
				// Clearing the field lets a later getMenu call build a fresh manager instead of
				// reusing a disposed one.
				dropDownMenuMgr = null;
			}
		}
	}

	public NewFileAction(IWorkbenchWindow window) {
		super("New", Action.AS_DROP_DOWN_MENU);
		setId(getClass().getName());

		setImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("image_action_new"));

		htmlAction = new NewHTMLFileAction(window);
		xhtmlAction = new NewXHTMLFileAction(window);

		setMenuCreator(new MenuCreator());
	}

	@Override
	public void dispose() {

	}

	@Override
	public void run() {
		htmlAction.run();
	}

}
