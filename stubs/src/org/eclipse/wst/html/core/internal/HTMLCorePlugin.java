/*
 * Stand-in for the Web Tools HTML core plug-in (see README): its preferences, where
 * "outputCodeset" is the encoding in which new HTML files are written (empty by default).
 */
package org.eclipse.wst.html.core.internal;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class HTMLCorePlugin extends Plugin {

    private static HTMLCorePlugin plugin;

    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
    }

    public static HTMLCorePlugin getDefault() {
        return plugin;
    }
}
