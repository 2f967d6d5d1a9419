/*
 * Builds the debug perspective's first page: a debug view folder left of the editor, console and
 * problems views below it, and variable, breakpoint and expression views to its right. It also
 * adds view shortcuts and action sets. Placeholders reserve a folder for views that are closed at
 * first, so they open there when shown later.
 */
package com.gs.sdk.ui;

import org.eclipse.debug.internal.ui.DebugPerspectiveFactory;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class DebugPerspective extends DebugPerspectiveFactory {

    /**
     * super is not called, so the inherited layout is replaced entirely, and only
     * setContentsOfShowViewMenu is reused from the parent.
     */
    public void createInitialLayout(IPageLayout layout) {
        String editorArea = layout.getEditorArea();
        // This folder takes 25% of the editor area's width.
        IFolderLayout leftFolder = layout.createFolder("org.eclipse.debug.internal.ui.NavigatorFolderView", IPageLayout.LEFT, 0.25f, editorArea);
        leftFolder.addView("org.eclipse.debug.ui.DebugView");
        leftFolder.addPlaceholder("org.eclipse.ui.navigator.ProjectExplorer");


        // The editor keeps the top 75% and this folder gets 25% of its height.
        IFolderLayout bottomFolder = layout.createFolder("org.eclipse.debug.internal.ui.ToolsFolderView", IPageLayout.BOTTOM, 0.75f, editorArea);
        bottomFolder.addView("org.eclipse.ui.console.ConsoleView");
        bottomFolder.addView("org.eclipse.ui.views.ProblemView");
        bottomFolder.addView("com.gs.live.expression1");
        bottomFolder.addPlaceholder("org.eclipse.debug.ui.RegisterView");
        bottomFolder.addPlaceholder("org.eclipse.ui.views.BookmarkView");
        bottomFolder.addPlaceholder("org.eclipse.ui.views.ProgressView");


        // Split from the editor's remaining 75% width. The editor keeps 65% of that,
        // so this folder gets 0.75 × 0.35 ≈ 26% of the page width.
        IFolderLayout rightFolder = layout.createFolder("org.eclipse.debug.internal.ui.OutlineFolderView", IPageLayout.RIGHT, 0.65f, editorArea);


        // The bottom folder was split off first, so this folder spans only the editor's upper part
        // and stands above the bottom folder rather than beside it.
        rightFolder.addView("org.eclipse.debug.ui.VariableView");
        rightFolder.addView("org.eclipse.debug.ui.BreakpointView");
        rightFolder.addView("org.eclipse.debug.ui.ExpressionView");

        rightFolder.addPlaceholder("org.eclipse.ui.views.ContentOutline");
        rightFolder.addPlaceholder("org.eclipse.ui.views.PropertySheet");


        // These shortcuts list the views directly in this perspective's Show View menu.
        layout.addShowViewShortcut("org.eclipse.ui.views.ProgressView");
        layout.addShowViewShortcut("org.eclipse.ui.texteditor.TemplatesView");

        layout.addActionSet("org.eclipse.debug.ui.launchActionSet");
        layout.addActionSet("org.eclipse.debug.ui.debugActionSet");

        layout.addActionSet("org.eclipse.ui.NavigateActionSet");
        setContentsOfShowViewMenu(layout);
    }
}
