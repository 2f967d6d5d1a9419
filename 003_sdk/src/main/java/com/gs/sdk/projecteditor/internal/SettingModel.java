/*
 * Wraps a project so it can act as a tree element or map key. Two models are equal exactly when
 * their projects are equal, and hashCode uses the project's hash to match.
 */
package com.gs.sdk.projecteditor.internal;

import org.eclipse.core.resources.IProject;

public class SettingModel{
    public static final String NAME = "ExtSetting";

    private IProject project;
    public SettingModel(IProject _project) {
        this.project = _project;
    }

    public IProject getProject() {
        return this.project;
    }
    
    /**
     * Requires a non-null project; a null one makes hashCode and equals throw.
     */
    @Override
    public int hashCode() {
        return project.hashCode();
    }
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof SettingModel){
            return this.project.equals(((SettingModel)obj).project);
        }
        // Any object that isn't a SettingModel falls back to identity, which is false for any
        // other object.
        return super.equals(obj);
    }
}
