/*
 * A new-project wizard with three pages in order: model selection, project selection and a final
 * page. canFinish allows Finish only when all three pages report complete. performFinish runs the
 * final page's PageFinish in the wizard container on a forked, cancelable progress runnable.
 * addPages creates the page fields that both canFinish and performFinish read, so it must run
 * before either.
 */
package com.gs.sdk.wizards;

import com.gs.sdk.wizards.createproject.SelectModelPage;
import com.gs.sdk.wizards.createproject.SelectProjectPage;
import com.gs.sdk.wizards.createproject.SelectedFinalPage;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class GSProjectCreateWizard extends Wizard implements INewWizard {
	
	private SelectModelPage page1;
	private SelectProjectPage page2; 
	private SelectedFinalPage page3; 
	
    @Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
        setWindowTitle("Create GS Project");  //新建向导的标题
    }

    @Override
    public boolean performFinish() {
  	  IRunnableWithProgress importProjects = new IRunnableWithProgress() {
		    @Override
		    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		    	page3.PageFinish();
		    }
		  };
		  
  	 try {
			 // With fork set to true, the runnable runs off the UI thread. Failures and
			 // cancellation are only printed, and performFinish still returns true, which closes
			 // the wizard.
			 this.getContainer().run(true, true, importProjects);
	       } catch (InvocationTargetException e){
	    	   e.printStackTrace(System.out);
	  	  } catch (InterruptedException e){
	    	   e.printStackTrace(System.out);
	  	  }
        return true;
    }

	public void addPages() {
	  		page1 = new SelectModelPage();
	  		page2 = new SelectProjectPage();
	  		page3 = new SelectedFinalPage();
	  		
	  		addPage(page1);
	  		addPage(page2);
	  		addPage(page3);
	}
	
	@Override
    public boolean canFinish() { 
        if(!page1.isPageComplete()) {
        	return false;
        }
        if(!page2.isPageComplete()) {
        	return false;
        }
        if(!page3.isPageComplete()) {
        	return false;
        }
        return true;
    }
}
