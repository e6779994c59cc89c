package com.privavik.eclipse.webdesigner3.rcp;

import org.eclipse.osgi.util.NLS;

/**
 * Holds user-visible strings for the new HTML and XHTML file actions, filled from the messages
 * bundle when the class loads.
 */
public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.privavik.eclipse.webdesigner3.rcp.messages"; //$NON-NLS-1$
    /**
     * Each public static field is filled from the bundle key with the same name, so renaming a
     * field needs a matching key.
     */
    public static String NewHTMLFileAction_desc_new_HTML;
    public static String NewHTMLFileAction_text_new_HTML;
    public static String NewHTMLFileAction_tooltip_new_HTML;
    public static String NewXHTMLFileAction_desc_new_XHTML;
    public static String NewXHTMLFileAction_text_new_XHTML;
    public static String NewXHTMLFileAction_tooltip_new_XHTML;
    
    static {
        // Runs once on class load, before any field is read.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
