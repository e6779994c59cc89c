/*
 * Wizard page for choosing the doctype of a new XHTML file and packaging that choice for file
 * generation. createControl lists the names of the XHTML doctype templates in a read-only combo
 * and adds the base page's template controls; the settings methods restore and save the chosen
 * name under this page's section. getRunnable resolves the selected name to its template source
 * with getDoctype and passes it, along with template file name, encoding and a fixed applet name,
 * to the runnable.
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
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.html.core.internal.HTMLCorePlugin;

/**
 * XHTML page; doctypes come from the "com.privavik.eclipse.wizards.doctype.xhtml" template
 * category.
 */
public class NewXhtmlCreationWizardPage extends WizardPage {
	/**
	 * Settings key holding the last chosen doctype name.
	 */
	protected static final String SETTINGS_DOCTYPE = "doctype"; //$NON-NLS-1$

	private ComboDialogField fileDoctype;

	private Button button;

	public NewXhtmlCreationWizardPage() {
		super("NewXhtmlCreationWizardPage", //$NON-NLS-1$
				"com.privavik.eclipse.wizards.xhtml"); //$NON-NLS-1$		
		setTitle(AstonWizardsPlugin.getString("lg.label.xhtmlwiz")); //$NON-NLS-1$
		setDescription(AstonWizardsPlugin.getString("lg.label.xhtmlwillgen")); //$NON-NLS-1$
	}
	
	protected void loadSectionValues() {
		super.loadSectionValues();
		
		IDialogSettings settings = getDialogSettings().getSection(getName());
		if(settings != null) {
			String doctype = settings.get(SETTINGS_DOCTYPE);
			// fileDoctype is null before createControl, so restoring earlier does nothing.
			if(fileDoctype != null) {
				if (doctype != null && !"".equals(doctype)) { //$NON-NLS-1$
					String[] doctypes = fileDoctype.getItems();
					// Searches the items for an exact match; a hit selects that index and stops,
					// otherwise the first item stays selected. For example, a stored name equal to
					// the third item selects index 2.
					for (int i =0;i<doctypes.length;i++) {
						if (doctype.equals(doctypes[i])) {
							fileDoctype.selectItem(i);
							return;
						}
					}
				}
			}
		}
	}

	protected void updateSectionValues() {
		super.updateSectionValues();

		IDialogSettings settings = getDialogSettings().getSection(getName());
		
		// Saves the displayed name so loadSectionValues can match it against the combo items next
		// time.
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
				.getDefault().getTemplatesFor("com.privavik.eclipse.wizards.doctype.xhtml"); //$NON-NLS-1$
		// Names follow the collection's iteration order, so selecting index 0 picks the first
		// template returned.
		String[] names = new String[allTemplates.size()];
		int i = 0;
		for (TemplateDescriptor template : allTemplates)
			names[i++] = template.getName();
		
		fileDoctype.setItems(names);
		fileDoctype.selectItem(0);
		fileDoctype.setLabelText(AstonWizardsPlugin.getString("lg.label.doctype")); //$NON-NLS-1$
		fileDoctype.doFillIntoGrid(container, layout.numColumns);
		// Registers this page as the combo's listener so doctype changes reach it.
		fileDoctype.setDialogFieldListener(this);

		createControlForTemplate(container, layout.numColumns);

		dialogChanged();
		setControl(container);
	}

	/**
	 * Looks up the selected name among the XHTML doctype templates and returns the first match's
	 * source; an unmatched name or a null source gives an empty string.
	 */
	public String getDoctype() {
		String doctypeName = this.fileDoctype.getText();
		Collection<TemplateDescriptor> allTemplates = TemplatesPlugin.getDefault().getTemplatesFor("com.privavik.eclipse.wizards.doctype.xhtml"); //$NON-NLS-1$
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
		Map<String, Object> map = new HashMap<String, Object>(3);
		map.put("doctype", getDoctype());
		map.put("templateName", getTemplateFileName());
		Preferences preferences = HTMLCorePlugin.getDefault()
				.getPluginPreferences();
		setAstonTemplateEncoding(preferences, map);
		// A constant applet name is added; no field supplies it.
		map.put("appletName", "Applet Name");
		return new AstonRunnableWithProgress(map, this);
	}
	
}
