/*
 * Wizard that creates an XHTML file from one page added after the base wizard's pages; finishing
 * runs that page's runnable through the base class and shows any error instead of closing.
 */
package com.privavik.eclipse.webdesigner3.rcp.wizards;

import com.aston.AstonWizardsPlugin;
import com.aston.NewCreationWizard;
import com.aston.utils.Utils;
import com.privavik.eclipse.webdesigner3.rcp.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.ui.JavaPlugin;

public class NewXhtmlCreationWizard extends NewCreationWizard {

	private NewXhtmlCreationWizardPage fPage;

	public NewXhtmlCreationWizard() {
		this(null);
	}
	
	public NewXhtmlCreationWizard(IProject project) {
		super(project);
		setDefaultPageImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("image_wizard_new"));
		setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
		setWindowTitle(AstonWizardsPlugin.getString("lg.label.createxhtml")); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		super.addPages();
		fPage = new NewXhtmlCreationWizardPage();
		addPage(fPage);
		// The page receives the current selection only after it has been added to the wizard.
		fPage.init(getSelection());
	}

	@Override
	public boolean performFinish() {
		try {
			return finishPage(fPage.getRunnable());
		} catch (Exception ex) {
			// Errors go to the user in the wizard's shell, and false leaves the wizard open.
			Utils.showError(ex, getShell());
			return false;
		}
	}

}
