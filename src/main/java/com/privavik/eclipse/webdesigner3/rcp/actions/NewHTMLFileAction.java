/*
 * Action that opens the new-HTML-file wizard; it carries its own id, text, tooltip, description
 * and the shared "new" image so it can appear as a menu entry or stand on its own.
 */
package com.privavik.eclipse.webdesigner3.rcp.actions;

import com.privavik.eclipse.core.ui.wizard.WizardUtil;
import com.privavik.eclipse.webdesigner3.rcp.Activator;
import com.privavik.eclipse.webdesigner3.rcp.Messages;
import com.privavik.eclipse.webdesigner3.rcp.wizards.NewHtmlCreationWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class NewHTMLFileAction extends Action implements IWorkbenchAction {
	private final IWorkbenchWindow window;

	public NewHTMLFileAction(IWorkbenchWindow window) {
		this.window = window;

		setId(getClass().getName());
		setDescription(Messages.NewHTMLFileAction_desc_new_HTML);
		setImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("image_action_new"));
		setText(Messages.NewHTMLFileAction_text_new_HTML);
		setToolTipText(Messages.NewHTMLFileAction_tooltip_new_HTML);
	}

	@Override
	public void run() {
		// A fresh wizard is built on each run, so no page state carries over from an earlier
		// launch.
		WizardUtil.launchWizard(new NewHtmlCreationWizard());
	}

	@Override
	public void dispose() {

	}

}
