package com.privavik.eclipse.webdesigner3;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.FrameworkUtil;

public class WebDesigner3Plugin {

    private static final WebDesigner3Plugin plugin = new WebDesigner3Plugin();

    public static WebDesigner3Plugin getDefault() {
        return plugin;
    }

    /**
     * The folder for generated files, in the plug-in's state location; created when missing.
     */
    public IPath getTempPath() {
        // The state location belongs to the workspace. mkdirs does nothing when the folder already
        // exists.
        IPath path = Platform.getStateLocation(FrameworkUtil.getBundle(getClass())).append("temp");
        path.toFile().mkdirs();
        return path;
    }
}
