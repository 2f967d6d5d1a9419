/*
 * Reads and changes per-project settings through a ProjResourceManager: the encoding, the
 * light-weight flag (via FWAndDriverManager) and the auto-update-launch flag (via ProjectUtils).
 * setEncodingTo registers the encoding with the IDE, then sets the project charset in a background
 * Job. util.encoding is refreshed only when that job runs, so isGBK and isUTF8 can still report
 * the old value right after the call.
 */
package com.gs.sdk.projecteditor.action;

import com.gs.sdk.util.FWAndDriverManager;
import com.gs.sdk.util.ProjectUtils;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.ide.IDEEncoding;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

public class GeneralToolsAction {
	public static final String GBK = "GBK";
	public static final String UTF_8 = "UTF-8";
	
	public boolean isGBK(
			ProjResourceManager util){
		// A substring match on the cached encoding name, so any name containing "GBK" counts.
		return util.encoding.contains(GBK);
	}
	
	public boolean isUTF8(
			ProjResourceManager util){
		return util.encoding.contains(UTF_8);
	}
	
	public void setEncodingTo(
			ProjResourceManager util,
			String  encoding){
		IDEEncoding.addIDEEncoding(encoding);
		
		Job job =
				Job.create(IDEWorkbenchMessages.IDEEncoding_EncodingJob,
						monitor -> {
							try {
								util.projectHandler.setDefaultCharset(encoding, null);
								// Re-reads the charset from the project instead of copying the
								// argument, so the cache holds what the project actually reports.
								util.encoding = util.projectHandler.getDefaultCharset();
								return Status.OK_STATUS;

							} catch (CoreException e1) {
								// A CoreException becomes the job's result status instead of
								// escaping the job.
								return e1.getStatus();
							}
						});
		job.schedule();
	}
	
	public boolean checkIsProjectLightWeigh(
			ProjResourceManager util){
		return ProjectUtils.checkIsProjectLightWeigh(util.projectHandler);
	}
	
	public void setProjectLightWeigh(
			ProjResourceManager util,
			boolean             isLight){
		FWAndDriverManager  manager = new FWAndDriverManager(util.projectHandler);
		manager.changeProjectLightWeight(isLight);
	}
	
	public boolean checkIsAutoUpdateLaunch(
			ProjResourceManager util){
		try {
			return ProjectUtils.isAutoUpdateLaunch(util.projectHandler);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		} 
		// Reached only when reading the flag failed, which reports auto-update as off.
		return false;
	}
	
	public void setAutoUpdateLaunch(
			ProjResourceManager util,
			boolean             isAutoUpdate){
		try {
			ProjectUtils.setAutoUpdateLaunch(util.projectHandler, isAutoUpdate);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
}
