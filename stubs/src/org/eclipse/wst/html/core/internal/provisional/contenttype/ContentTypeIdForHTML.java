/*
 * Stand-in for the Web Tools HTML content type id (see README); the content type itself is
 * registered in this bundle's plugin.xml.
 */
package org.eclipse.wst.html.core.internal.provisional.contenttype;

public class ContentTypeIdForHTML {

    public final static String ContentTypeID_HTML = "org.eclipse.wst.html.core.htmlsource";
}
