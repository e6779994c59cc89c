/*
 * Starts the HTML designer application and tells the workbench which editor opens HTML inputs. run
 * records any launch arguments with the shared LaunchHelper, then stops early with EXIT_OK when
 * another instance is found; otherwise the superclass run starts the workbench, which asks
 * createWorkbenchAdvisor for the advisor. A static counter names new untitled documents.
 */
package com.privavik.eclipse.webdesigner3.rcp;

import com.privavik.launcher.AbstractIDEApplication;
import com.privavik.launcher.EditorUtils;
import com.privavik.launcher.LaunchHelper;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.wst.html.core.internal.provisional.contenttype.ContentTypeIdForHTML;

public class Application extends AbstractIDEApplication {

    private ApplicationWorkbenchAdvisor workbenchAdvisor;

    public Object run(Object args) throws Exception {
        // Only a String[] is recorded; any other argument object is passed to the superclass
        // untouched.
        if (args instanceof String[]) {
            LaunchHelper.getInstance().setLaunchFileCmdLineArgs((String[]) args);
        }
        // The arguments are stored before this check, so the running-instance handling can see
        // them before this process returns without opening a workbench.
        if (LaunchHelper.getInstance().checkForRunningInstance()) {
            return EXIT_OK;
        }
        return super.run(args);
    }

    protected WorkbenchAdvisor createWorkbenchAdvisor() {
        workbenchAdvisor = new ApplicationWorkbenchAdvisor();
        return workbenchAdvisor;
    }
    
    /**
     * Shared across windows and never reset, so the numbering runs on for the whole process.
     */
    private static int fileNumber = 1;
    
    public static String nextFileName() {
        // Post-increment: the first call returns "Untitled1" and the second "Untitled2".
        return "Untitled" + fileNumber++;
    }

    protected String getEditorId(IEditorInput input) {
        String editorId;
        IContentType contentType = EditorUtils.getContentType(input);
        IContentType htmlContentType = Platform.getContentTypeManager().getContentType(ContentTypeIdForHTML.ContentTypeID_HTML);
        // isKindOf also matches types derived from HTML; an input with no known content type falls
        // through to null.
        if (contentType != null && contentType.isKindOf(htmlContentType)) {
            editorId = "com.privavik.eclipse.webdesigner3.editors.html";
        } else {
            editorId = null;
        }
        return editorId;
    }
    
}
