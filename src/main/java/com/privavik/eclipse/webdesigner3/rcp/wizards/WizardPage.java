/*
 * Base wizard page that lets the user choose a template of one type, remembers that choice in the
 * dialog settings, and on finish renders the chosen Velocity template into a temporary file that
 * is opened in the HTML editor. The constructor loads the template list, and a subclass's
 * createControl calls createControlForTemplate, which fills the combo in the same order as that
 * list and records each shown label's raw template name. Showing the page restores the stored
 * label, and each combo change revalidates through dialogFieldChanged and dialogChanged.
 * AstonRunnableWithProgress runs doFinish with a value map and clears the map only when doFinish
 * succeeds.
 */
package com.privavik.eclipse.webdesigner3.rcp.wizards;

import com.aston.AstonWizardsPlugin;
import com.aston.utils.Utils;
import com.privavik.eclipse.core.ui.editors.TemporaryFileEditorInput;
import com.privavik.eclipse.core.util.EditorUtil;
import com.privavik.eclipse.core.util.PlatformUtil;
import com.privavik.eclipse.templates.TemplateDescriptor;
import com.privavik.eclipse.templates.TemplatesPlugin;
import com.privavik.eclipse.templates.VelocityEvaluationOperation;
import com.privavik.eclipse.webdesigner3.WebDesigner3Plugin;
import com.privavik.eclipse.webdesigner3.rcp.Activator;
import com.privavik.eclipse.webdesigner3.rcp.Application;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ComboDialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public abstract class WizardPage extends org.eclipse.jface.wizard.WizardPage
		implements IDialogFieldListener {
	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Declarations

	public static final String MARK_TEMPLATE_NAME = "templateName";
	public static final String MARK_ENCODING = "encoding";

	public static final String MARK_HTML_TITLE = "title";
	/**
	 * Both title marks are the same "title" key, so whichever branch doFinish takes fills the same
	 * template variable.
	 */
	public static final String MARK_XHTML_TITLE = "title";

	public static final String MARK_HTML_DOCTYPE = "doctype";

	public static final String MARK_APPLET_NAME = "appletName";

	/**
	 * The default locale is appended once, when the class loads, so each locale keeps its own
	 * stored choice. This matters because the stored value is a localized label, which a combo in
	 * another language would not contain.
	 */
	protected static final String SETTINGS_TEMPLATE = "template" + Locale.getDefault();
	protected static final String SETTINGS_FILE_PATH = "filePath";

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor

	public WizardPage(String pageName, String type) {
		super(pageName);
		// The list is fetched once per page, and its order fixes the order of the combo items
		// built later.
		templates = TemplatesPlugin.getDefault().getTemplatesFor(type);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Extension

	public void init(IStructuredSelection selection) {
		this.selection = selection;
	}

	public String getTemplateFileName() {
		// Combo index N is mapped to templates element N. This relies on createControlForTemplate
		// having added labels in list order, and it needs that method to have run first.
		return ((TemplateDescriptor) templates
				.get(templateList.getSelectionIndex())).getScript();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Implementation

	/**
	 * Generates a temporary file from the selected template and opens it in
	 * the HTML editor.
	 * 
	 * @param map
	 *            map of values
	 * @param monitor
	 *            the progress monitor
	 * @throws CoreException
	 * @see #updateSectionValues()
	 */
	protected void doFinish(Map map, final IProgressMonitor monitor)
			throws CoreException {
		// generate file if allowed
		if (generateBool == null || generateBool.getBooleanValue()) {
			// start work
			monitor.beginTask("Starting editor", 2);
			// open result file in dedicated editor
			IPath tempPath = WebDesigner3Plugin.getDefault().getTempPath();
			// One generated name serves as the file stem, the document title and the editor input
			// name.
			final String fileName = Application.nextFileName();
			IPath path;
			// Only the page name decides the extension. A page named "NewXhtmlCreationWizardPage"
			// writes "<name>.xhtml", and any other page writes "<name>.html".
			if (getName().equals("NewXhtmlCreationWizardPage")) {
				path = tempPath.append(fileName + ".xhtml");
				map.put(MARK_XHTML_TITLE, fileName);
			} else {
				path = tempPath.append(fileName + ".html");
				map.put(MARK_HTML_TITLE, fileName);
			}
			File file = path.toFile();
			final IFileStore fileStore = EFS.getLocalFileSystem().getStore(path);
			// The stream is opened before the template runs and closed once the evaluation
			// returns or throws.
			OutputStream writer = new BufferedOutputStream(fileStore.openOutputStream(EFS.NONE, monitor));
			// The template is read from the map, not from the combo, so the caller must put
			// MARK_TEMPLATE_NAME and MARK_ENCODING into the map before finishing.
			String templateName = (String) map.get(MARK_TEMPLATE_NAME);
			try {
				new VelocityEvaluationOperation(templateName,
						"com.privavik.eclipse.wizards", map, writer,
						(String) map.get(MARK_ENCODING)).run(monitor);
			} finally {
				try {
					// A failed close is only logged, so it neither hides an exception thrown by
					// the evaluation nor stops the finish.
					writer.close();
				} catch (IOException e) {
					Activator.log(e);
				}
			}
			// The file is kept for the rest of the session so the editor can read it, and the JVM
			// removes it when it exits.
			file.deleteOnExit();
			// do next work
			monitor.worked(1);
			monitor.setTaskName(AstonWizardsPlugin.getString("lg.label.open"));
			// Opening the editor is queued on the display thread and runs later, after the stream
			// above has already been closed.
			getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					EditorUtil.openEditor(new TemporaryFileEditorInput(fileStore, fileName), "com.privavik.eclipse.webdesigner3.editors.html");
				}
			});
			// update section values
			updateSectionValues();
			// we are done
			monitor.worked(1);
		}
	}

	/**
	 * Stores the value of the fields stored in this <code>WizardPage</code>.
	 */
	protected void updateSectionValues() {
		// With no wizard dialog settings there is nowhere to store anything, so the method returns
		// without saving.
		IDialogSettings settings = getDialogSettings();
		if (settings == null) {
			return;
		}

		IDialogSettings section = settings.getSection(getName());
		if (section == null) {
			// The section is named after the page, so each page subclass keeps its own stored
			// values.
			section = getDialogSettings().addNewSection(getName());
		}

		if (templateList != null) {
			// The displayed label is stored, not the raw template name, because loadSectionValues
			// selects the combo item by label.
			section.put(SETTINGS_TEMPLATE, templateList.getText());
		}
	}

	/**
	 * Ensures that these fields are consistent and correct.
	 */
	protected void dialogChanged() {
		// The page is first marked complete and then downgraded by the checks below. A page
		// without a template combo is therefore always complete.
		setPageComplete(true);
		setErrorMessage(null);

		if (templateList != null) {
			String templateName = templateList.getText().trim();
			if (templateName.length() == 0) {
				setErrorMessage(AstonWizardsPlugin
						.getString("lg.warning.templatenamemustbespecified"));
				setPageComplete(false);
				return;
			}

			// A label that no longer maps to a loaded template blocks the page and shows its name
			// in the error message.
			if (!isTemplate(templateName)) {
				setErrorMessage(AstonWizardsPlugin.getString(
						"lg.warning.templateisnotavailable", templateName));
				setPageComplete(false);
				return;
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// ComboBox Handling

	private boolean isTemplate(String displayedTemplateName) {
		// The label is translated back to its raw name first. For example, label "Blank page" maps
		// to raw name "Blank-page", which must then match a loaded descriptor. An unknown label
		// returns false at once.
		String templateName = (String) nonLocalizedNames
				.get(displayedTemplateName);
		if (templateName == null) {
			return false;
		}
		Iterator i = templates.iterator();
		while (i.hasNext()) {
			TemplateDescriptor td = (TemplateDescriptor) i.next();
			if (templateName.equals(td.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Restores the template selection stored in the dialog settings.
	 */
	protected void loadSectionValues() {
		IDialogSettings settings = getDialogSettings();
		IDialogSettings section = settings != null ? settings
				.getSection(getName()) : null;
		if (section != null) {
			String templateName = section
					.get(WizardPage.SETTINGS_TEMPLATE);
			if ((templates != null) && (templateList != null)) {
				// An empty or missing stored value, or a label no longer offered, keeps the default
				// first item chosen in createControlForTemplate.
				if ((templateName != null) && !"".equals(templateName)) {
					templateList.selectItem(templateName);
				}
			}
		}
	}

	public void setVisible(boolean visible) {
		if (visible) {
			// The stored selection is restored each time the page is shown, and before the parent
			// makes it visible.
			loadSectionValues();
		}
		super.setVisible(visible);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Fields

	/**
	 * The selection.
	 */
	protected IStructuredSelection selection;

	/**
	 * This stays null until createControlForTemplate runs, which is why every method that uses it
	 * checks for null.
	 */
	protected ComboDialogField templateList;
	/**
	 * Maps each shown label to its raw template name. If two templates share a label, the later
	 * one wins.
	 */
	private Map nonLocalizedNames = new HashMap();
	/**
	 * This is optional. While it is null, doFinish always generates the file.
	 */
	protected BooleanFieldEditor generateBool;
	private List templates;

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Extension

	public abstract void createControl(Composite parent);

	/**
	 * Provides the operation that is run when the wizard finishes.
	 */
	public abstract IRunnableWithProgress getRunnable();

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// Implementation

	// /////////////////////////////////////////////////////////////////////////////////
	// Utilities

	/**
	 * Creates the combo for choosing a template, showing localized template
	 * names where available.
	 */
	protected void createControlForTemplate(Composite container, int columns) {
		// templateList
		templateList = new ComboDialogField(SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		String[] templateNames = new String[templates.size()];
		int index = 0;
		Iterator i = templates.iterator();
		while (i.hasNext()) {
			TemplateDescriptor td = (TemplateDescriptor) i.next();
			String name = td.getName();
			// The lookup key is the raw name with spaces and hyphens turned into underscores. For
			// example, "Blank page-1" becomes "Blank_page_1".
			String key = name.replace(' ', '_').replace('-', '_');
			String label;
			try {
				// If the lookup throws a RuntimeException, the raw template name is shown instead.
				label = AstonWizardsPlugin.getString(key);
			} catch (RuntimeException ex) {
				// no localized value
				label = name;
			}
			templateNames[index++] = label;
			nonLocalizedNames.put(label, name);
		}
		templateList.setItems(templateNames);
		// The first template is selected by default, and any stored choice is applied later by
		// loadSectionValues.
		templateList.selectItem(0);
		templateList.setLabelText(AstonWizardsPlugin.getString("lg.label.temptouse"));

		// layout templateList
		templateList.doFillIntoGrid(container, columns);
		templateList.setDialogFieldListener(this);
	}
	
	// /////////////////////////////////////////////////////////////////////////////////
	// Inner classes

	public void dialogFieldChanged(DialogField field) {
		// Every change to a listened field revalidates the whole page.
		dialogChanged();
	}
	
	/**
	 * Runs the page's finish operation and clears the values afterwards.
	 */
	protected final static class AstonRunnableWithProgress implements IRunnableWithProgress {

		// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Declarations

		protected final Map values;
		protected final WizardPage page;

		// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Constructor

		/**
		 * Builds new instance.
		 */
		public AstonRunnableWithProgress(final Map values, final WizardPage page) {
			super();
			this.values = values;
			this.page = page;
		}

		// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// Implementation

		public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {		
			IProgressMonitor m = monitor;
			// A null monitor is replaced so that doFinish can call beginTask, worked and
			// setTaskName without null checks.
			if (m == null) m = new NullProgressMonitor();
			try {
				page.doFinish(values, m);
			} catch (CoreException e) {
				// A CoreException is shown in an error dialog and not rethrown, so run returns
				// normally and the values are kept for another attempt. Other exceptions
				// propagate.
				Utils.showError(e, page.getShell());
				// do not delete template values
				return;
			}
		 	// The map is emptied only after doFinish completes, so the caller must not reuse it
		 	// afterwards.
		 	delete();
		}
		
		protected void delete() {
			// A null map is accepted and left alone.
			if (values != null) {
				values.clear();
			}
		}
	}

	protected void setAstonTemplateEncoding(Preferences p, Map map) {
		// The output codeset preference supplies the encoding. When PlatformUtil.isNullOrEmpty
		// reports it unset, for example an empty string, "UTF-8" is used.
		String encoding = p.getString("outputCodeset");
		if ( PlatformUtil.isNullOrEmpty(encoding) ){
			encoding = "UTF-8";
		}
		// doFinish reads this entry and passes it to the Velocity evaluation as the output
		// encoding.
		map.put(WizardPage.MARK_ENCODING, encoding);
	}
}
