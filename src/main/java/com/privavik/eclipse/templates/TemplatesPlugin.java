/*
 * Looks up every element contributed to one extension point and keeps those whose category
 * attribute matches. A fresh list is built on each call, so later registry changes show up.
 */
package com.privavik.eclipse.templates;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class TemplatesPlugin {

    private static final String EXTENSION_POINT = "com.privavik.eclipse.webdesigner3.rcp.templates";

    private static final TemplatesPlugin plugin = new TemplatesPlugin();

    public static TemplatesPlugin getDefault() {
        return plugin;
    }

    /**
     * The templates registered for the category, in declared order.
     */
    public List<TemplateDescriptor> getTemplatesFor(String category) {
        List<TemplateDescriptor> templates = new ArrayList<TemplateDescriptor>();
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
            // Calling equals on the argument means an element without a category attribute never
            // matches, while a null category argument throws.
            if (category.equals(element.getAttribute("category"))) {
                templates.add(new TemplateDescriptor(element));
            }
        }
        return templates;
    }
}
