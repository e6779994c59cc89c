package com.privavik.eclipse.templates;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * One template of the templates extension point.
 */
public class TemplateDescriptor {

    private final IConfigurationElement element;

    /**
     * Package-private: descriptors are made inside this package from registry elements.
     */
    TemplateDescriptor(IConfigurationElement element) {
        this.element = element;
    }

    public String getName() {
        // getAttribute gives null for an absent attribute. It throws
        // InvalidRegistryObjectException once the contributing plug-in is gone.
        return element.getAttribute("name");
    }

    /**
     * The Velocity script's file name in its template set.
     */
    public String getScript() {
        return element.getAttribute("script");
    }

    /**
     * The template's literal text, such as a doctype's declaration.
     */
    public String getSource() {
        return element.getAttribute("source");
    }
}
