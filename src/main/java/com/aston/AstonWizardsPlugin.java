package com.aston;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The wizards' strings, from com/aston/messages.properties, and their stored settings.
 */
public class AstonWizardsPlugin {

    /**
     * Created eagerly with the class, so getDefault never returns null.
     */
    private static final AstonWizardsPlugin plugin = new AstonWizardsPlugin();

    /**
     * Loaded once when the class initialises; if the bundle is missing, the class fails to load
     * with ExceptionInInitializerError.
     */
    private static final ResourceBundle strings = ResourceBundle.getBundle("com.aston.messages");

    private boolean installJSPSnippets = true;

    private boolean showDefaultJSPCategory = true;

    public static AstonWizardsPlugin getDefault() {
        return plugin;
    }

    /**
     * @throws java.util.MissingResourceException for a key that has no string
     */
    public static String getString(String key) {
        return strings.getString(key);
    }

    /**
     * The string with {0} filled by the argument.
     */
    public static String getString(String key, String arg) {
        // MessageFormat treats single quotes as escapes, so a lone apostrophe in the string must
        // be doubled or it is dropped.
        return MessageFormat.format(getString(key), arg);
    }

    public void setInstallJSPSnippets(boolean value) {
        installJSPSnippets = value;
    }

    public void setShowDefaultJSPCategory(boolean value) {
        showDefaultJSPCategory = value;
    }
}
