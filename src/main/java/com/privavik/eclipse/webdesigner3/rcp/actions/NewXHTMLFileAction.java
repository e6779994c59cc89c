/*
 * Action that opens the new-XHTML-file wizard, using the same shared image as the HTML action but
 * its own id, text, tooltip and description.
 */
package com.privavik.eclipse.webdesigner3.rcp.actions;

import com.privavik.eclipse.core.ui.wizard.WizardUtil;
import com.privavik.eclipse.webdesigner3.rcp.Activator;
import com.privavik.eclipse.webdesigner3.rcp.Messages;
import com.privavik.eclipse.webdesigner3.rcp.wizards.NewXhtmlCreationWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;

public class NewXHTMLFileAction extends Action {
	private final IWorkbenchWindow window;

	public NewXHTMLFileAction(IWorkbenchWindow window) {
		this.window = window;

		setId(getClass().getName());
		setDescription(Messages.NewXHTMLFileAction_desc_new_XHTML);
		setImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("image_action_new"));
		setText(Messages.NewXHTMLFileAction_text_new_XHTML);
		setToolTipText(Messages.NewXHTMLFileAction_tooltip_new_XHTML);
	}

	@Override
	public void run() {
		// Each run creates a new wizard instance, so no wizard or page object is reused between
		// launches.
		WizardUtil.launchWizard(new NewXhtmlCreationWizard());
	}

	public void dispose() {

	}

}
