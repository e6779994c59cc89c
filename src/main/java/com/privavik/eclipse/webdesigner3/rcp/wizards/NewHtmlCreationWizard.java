/*
 * Wizard that creates an HTML file from one page added after the base wizard's own pages; on
 * finish it hands that page's runnable to the base class and reports any failure to the user.
 */
package com.privavik.eclipse.webdesigner3.rcp.wizards;

import com.aston.AstonWizardsPlugin;
import com.aston.NewCreationWizard;
import com.aston.utils.Utils;
import com.privavik.eclipse.webdesigner3.rcp.Activator;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.ui.JavaPlugin;

public class NewHtmlCreationWizard extends NewCreationWizard {
	private NewHtmlCreationWizardPage fPage;

	public NewHtmlCreationWizard() {
		this(null);
	}
	
	public NewHtmlCreationWizard(IProject project) {
		super(project);
		setDefaultPageImageDescriptor(Activator.getDefault().getImageRegistry().getDescriptor("image_wizard_new"));
		setDialogSettings(JavaPlugin.getDefault().getDialogSettings());
		setWindowTitle(AstonWizardsPlugin.getString("lg.label.createhtml")); //$NON-NLS-1$
	}

	@Override
	public void addPages() {
		super.addPages();
		fPage = new NewHtmlCreationWizardPage();
		addPage(fPage);
		// init runs after addPage and gives the page the current selection.
		fPage.init(getSelection());
	}

	@Override
	public boolean performFinish() {
		try {
			return finishPage(fPage.getRunnable());
		} catch (Exception ex) {
			// Any exception is shown in the wizard's shell, and returning false keeps the wizard
			// open.
			Utils.showError(ex, getShell());
			return false;
		}
	}

}
