/*
 * Keeps the started instance in a static field from start to stop, so getDefault gives null
 * outside that span. log writes an error status under the plug-in id.
 */
package com.privavik.eclipse.webdesigner3.rcp;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: its log and its image registry.
 */
public class Activator extends AbstractUIPlugin {

    public static final String PLUGIN_ID = "com.privavik.eclipse.webdesigner3.rcp";

    private static Activator plugin;

    public void start(BundleContext context) throws Exception {
        super.start(context);
        // The field is set only after the superclass start has succeeded.
        plugin = this;
    }

    public void stop(BundleContext context) throws Exception {
        // Cleared before the superclass stops, so callers get null rather than a stopping plug-in.
        plugin = null;
        super.stop(context);
    }

    public static Activator getDefault() {
        return plugin;
    }

    public static void log(Throwable e) {
        // String.valueOf turns a null message into the text "null". Called while the plug-in is
        // stopped, getDefault is null and this line fails.
        getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, 0, String.valueOf(e.getMessage()), e));
    }

    protected void initializeImageRegistry(ImageRegistry registry) {
        // AbstractUIPlugin calls this on the first use of the registry; callers look the images up
        // by these two keys.
        registry.put("image_action_new", ImageDescriptor.createFromURL(getBundle().getEntry("icons/new.png")));
        registry.put("image_wizard_new", ImageDescriptor.createFromURL(getBundle().getEntry("icons/wizard.png")));
    }
}
