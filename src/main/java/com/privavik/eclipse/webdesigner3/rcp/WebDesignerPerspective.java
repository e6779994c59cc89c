/*
 * Builds the designer's default page layout around the editor area: snippets and outline on the
 * right, file explorer at the upper left, and properties and an image view below it. Each view
 * also gets a Show View shortcut.
 */
package com.privavik.eclipse.webdesigner3.rcp;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class WebDesignerPerspective implements IPerspectiveFactory {

	/**
	 * Snippets View
	 */
    public static final String SNIPPETS_VIEW_ID = "org.eclipse.wst.common.snippets.internal.ui.SnippetsView";

    /**
     * File Explorer View
     */
    public final static String FILE_VIEW_ID = "com.aptana.ide.js.ui.views.FileExplorerView";
    
    public void createInitialLayout(IPageLayout layout) {
        String editorArea = layout.getEditorArea();
        
        // Splits the editor area: the editor keeps 81 percent of its width and the right folder
        // takes the other 19 percent, about 190 of 1000 pixels.
        IFolderLayout right = layout.createFolder("right", IPageLayout.RIGHT, 0.81f, editorArea);
        right.addView(SNIPPETS_VIEW_ID);
        layout.addShowViewShortcut(SNIPPETS_VIEW_ID);

        right.addView(IPageLayout.ID_OUTLINE);
        layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);

        // Split from what remains of the editor area: with 810 pixels left, this folder takes 26
        // percent, about 211.
        IFolderLayout explorer = layout.createFolder("left", IPageLayout.LEFT, 0.26f, editorArea);
        
        // Refers to "left" by id, so the left folder must be created first; the explorer keeps the
        // top half and this folder takes the bottom half.
        IFolderLayout bottom = layout.createFolder("leftbottom", IPageLayout.BOTTOM, 0.5f, "left");
        
        explorer.addView(FILE_VIEW_ID);
        bottom.addView(IPageLayout.ID_PROP_SHEET);
        
        bottom.addView("uky.article.imageviewer.views.ImageView");
        
        layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
        layout.addShowViewShortcut("uky.article.imageviewer.views.ImageView");
        layout.addShowViewShortcut(FILE_VIEW_ID);
    }
    
}
