/*
 * Supplies tree children for projects: an open project whose build type is "Shared Library",
 * "Static Library" or "Executable" and whose location holds a .cproject file gets one child, the
 * file returned by ProjectUtils.getHPECSettings. Every other element has no children, and parents
 * are not tracked.
 */
package com.gs.sdk.projecteditor.internal;

import com.gs.sdk.util.ProjectUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ProjectContentProvider implements ITreeContentProvider{
    
    @Override
    public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
    }
    
    @Override
    public Object[] getElements(Object inputElement) {
        // Top-level elements are computed exactly like the children of the input.
        return getChildren(inputElement);
    }
    
    @Override
    public Object[] getChildren(Object parentElement) {
        if(parentElement instanceof IProject){
            IProject project = (IProject) parentElement;
            if(!project.isOpen()){
                return new Object[] {};
            }
            String type = ProjectUtils.getBuildType(project);
            if("Shared Library".equals(type) || "Static Library".equals(type) || "Executable".equals(type)){
                File cprojectFile = new File(project.getLocation().toFile(),".cproject");
                if(cprojectFile.exists()){
                    // A failing settings lookup prints its trace and falls through to the empty
                    // result.
                    try {
                        List<Object> children = new ArrayList<>();
                        IFile file = ProjectUtils.getHPECSettings(project);
                        children.add(file);
                        return children.toArray();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (CoreException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return new Object[] {};
    }

    @Override
    public Object getParent(Object element) {
        // No parent is reported, so the viewer can't walk upward from a child.
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        // Repeats getChildren's checks but doesn't perform the settings lookup, so this can answer
        // true while getChildren returns an empty array after a lookup exception.
        if(element instanceof IProject){
            IProject project = (IProject) element;
            if(!project.isOpen()){
                return false;
            }
            String type = ProjectUtils.getBuildType(project);
            if("Shared Library".equals(type) || "Static Library".equals(type) || "Executable".equals(type)){
                File cprojectFile = new File(project.getLocation().toFile(),".cproject");
                if(cprojectFile.exists()){
                    return true;
                }
            }
        }
        return false;
    }
}
