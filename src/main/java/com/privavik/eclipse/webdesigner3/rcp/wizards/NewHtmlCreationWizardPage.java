/*
 * Wizard page that lets the user pick a doctype for a new HTML file and turns that choice into the
 * settings map used for file generation. createControl fills a read-only combo with doctype
 * template names and adds the base page's template controls; loadSectionValues and
 * updateSectionValues restore and store the chosen name in the page's dialog-settings section. At
 * finish, getRunnable maps the selected name back to its template source through getDoctype and
 * bundles it with the template file name, encoding and a fixed applet name.
 */
package com.privavik.eclipse.webdesigner3.rcp.wizards;

import com.aston.AstonWizardsPlugin;
import com.privavik.eclipse.templates.TemplateDescriptor;
import com.privavik.eclipse.templates.TemplatesPlugin;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.html.core.internal.HTMLCorePlugin;

/**
 * HTML page; the doctype combo is filled from templates of the
 * "com.privavik.eclipse.wizards.doctype" category.
 */
public class NewHtmlCreationWizardPage extends WizardPage {
	/**
	 * Key under which the chosen doctype name is stored in this page's settings section.
	 */
	protected static final String SETTINGS_DOCTYPE = "doctype"; //$NON-NLS-1$

	private ComboDialogField fileDoctype;

	private Button button;

	public NewHtmlCreationWizardPage() {
		super(
				"NewHtmlCreationWizardPage", "com.privavik.eclipse.wizards.html"); //$NON-NLS-1$ //$NON-NLS-2$
		setTitle(AstonWizardsPlugin.getString("lg.label.htmlwiz"));
		setDescription(AstonWizardsPlugin.getString("lg.label.htmlwillgen"));
	}

	protected void loadSectionValues() {
		super.loadSectionValues();

		IDialogSettings settings = getDialogSettings().getSection(getName());
		if (settings != null) {
			String doctype = settings.get(SETTINGS_DOCTYPE);
			// fileDoctype stays null until createControl has run, so a restore before that is
			// skipped.
			if (fileDoctype != null) {
				// An empty or missing stored doctype, or one no longer offered, keeps the default
				// first item.
				if (doctype != null && !"".equals(doctype)) { //$NON-NLS-1$
					fileDoctype.selectItem(doctype);
				}
			}
		}
	}

	protected void updateSectionValues() {
		super.updateSectionValues();

		IDialogSettings settings = getDialogSettings().getSection(getName());

		// The stored value is the displayed name, not the template source, matching what
		// loadSectionValues selects.
		settings.put(SETTINGS_DOCTYPE, fileDoctype.getText());
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 2;
		layout.verticalSpacing = 2;

		ModifyListener textModifier = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dialogChanged();
			}
		};

		fileDoctype = new ComboDialogField(SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);

		Collection<TemplateDescriptor> allTemplates = TemplatesPlugin
				.getDefault().getTemplatesFor("com.privavik.eclipse.wizards.doctype"); //$NON-NLS-1$
		
		// Names keep the collection's iteration order, so index 0 below selects the first template
		// returned.
		String[] names = new String[allTemplates.size()];
		
		int i = 0;
		for (TemplateDescriptor template : allTemplates)
			names[i++] = template.getName();

		fileDoctype.setItems(names);
		fileDoctype.selectItem(0);
		fileDoctype.setLabelText(AstonWizardsPlugin.getString("lg.label.doctype")); //$NON-NLS-1$
		fileDoctype.doFillIntoGrid(container, layout.numColumns);
		fileDoctype.getComboControl(container).setLayoutData(
				new GridData(SWT.FILL,
						SWT.CENTER, true, false));
		// The page itself becomes the field listener, so picking a doctype notifies it.
		fileDoctype.setDialogFieldListener(this);

		createControlForTemplate(container, layout.numColumns);

		dialogChanged();
		setControl(container);
	}

	/**
	 * Resolves the shown name to template source: a name matching the second template returns that
	 * template's source, while no match, or a match whose source is null, yields an empty string.
	 */
	public String getDoctype() {
		String doctypeName = this.fileDoctype.getText();
		Collection<TemplateDescriptor> allTemplates = TemplatesPlugin.getDefault().getTemplatesFor("com.privavik.eclipse.wizards.doctype"); //$NON-NLS-1$
		for (TemplateDescriptor template : allTemplates) {
			if (doctypeName.equals(template.getName())) {
				String source = template.getSource();
				if (source != null) {
					return source;
				} else {
					break;
				}
			}
		}
		return ""; //$NON-NLS-1$

	}
	
	public IRunnableWithProgress getRunnable() {
		Map<String, Object> map = new HashMap<String, Object>(4);
		map.put("doctype", getDoctype());
		map.put("templateName", getTemplateFileName());
		Preferences preferences = HTMLCorePlugin.getDefault()
				.getPluginPreferences();
		setAstonTemplateEncoding(preferences, map);
		// The applet name is a fixed value, not read from any field.
		map.put("appletName", "Applet Name");
		return new AstonRunnableWithProgress(map, this);
	}
	
}
