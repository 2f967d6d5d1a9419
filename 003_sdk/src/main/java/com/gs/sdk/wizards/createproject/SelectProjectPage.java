/*
 * Follows SelectModelPage and browses the model folder chosen there as a file tree, showing
 * information about the selected entry. Whenever the page becomes visible, setVisible reads the
 * previous page's selected folder. If that folder differs from the current input, it clears the
 * info pane and reloads the tree. ProjectContentProvider lists the children of each File through
 * GSModelUtil.getModelChildrenRoot and treats C projects as leaves. Selection changes queue an
 * update of the info pane and of page completion, which holds only while a C project is selected.
 */
package com.gs.sdk.wizards.createproject;

import com.gs.sdk.util.UIImages;

import java.io.File;
import java.util.List;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * SelectProjectPage
 *  Lists the contents of the model selected on the previous page as a tree,
 *  with C projects as leaves, and displays the information of the
 *  selected tree node.
 *
 */
public class SelectProjectPage extends WizardPage implements ISelectionChangedListener {
	
	/**
	 * Input is the File chosen on SelectModelPage; it stays null until the page is shown with a
	 * selection there.
	 */
	private TreeViewer projViewer ;
	private TextViewer infoViewer ;

	public SelectProjectPage() {
		super("Create New Project");
		setTitle("Select Page");
		setDescription("");
	}

	@Override
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		
		Composite container = new Composite(parent,SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		SashForm sashForm = new SashForm(container, SWT.NONE) ;
		projViewer = new TreeViewer(sashForm, SWT.BORDER);
		
		projViewer.getTree();
		projViewer.setContentProvider(new ProjectContentProvider()) ;
		projViewer.setLabelProvider(new ProjectLabelProvider()) ;
		
		infoViewer = new TextViewer(sashForm, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY | SWT.WRAP | SWT.FULL_SELECTION);
		infoViewer.getTextWidget() ;
		//Set the 1:2 ratio
		sashForm.setWeights(new int[]{1,2});
		setControl(container);
		// The listener is registered only after both viewers exist, since selectionChanged writes
		// to infoViewer.
		projViewer.addSelectionChangedListener(this);
	}
	
	/**
	 * True only when the selected File is a C project. Selecting any other File clears the error
	 * message and returns false, so Next stays disabled with no message. When no File is selected,
	 * the error message is set instead.
	 */
	public boolean canFlipToNextPage() {
		File f = getSelectedEntry() ;
		if(f != null) {
			setErrorMessage(null);
			if(GSModelUtil.isCProject(f)) {
				return true ;
			}else {
				return false ;
			}
		}else {
			setErrorMessage("No selected objects found") ;
			return false ;
		}
	}
	
	public File getSelectedEntry(){
		ITreeSelection selection = projViewer.getStructuredSelection();
		if(selection != null && !selection.isEmpty()){
			// single selection, so we need to deal with only first element
			Object selected_file = selection.getFirstElement() ;
			if(selected_file != null && selected_file instanceof File) {
				File entry = (File)selected_file ;
				return entry ;
			} else {
				return null ;
			}
		}
		return null ;

	}
	
	/**
	 * Marks the leaves of the tree: C project entries are never expanded.
	 */
	private boolean checkEnryIsEnd(File entry){
		if(GSModelUtil.isCProject(entry)) {
			return true ;
		}
		return false ;
	}
	
	@Override
	public boolean isPageComplete() {
		return super.isPageComplete();
	}
	
	/**
	 * Returns null when there is no previous page, when it is not a SelectModelPage or when
	 * nothing is selected there.
	 */
	private File getPrePageSelected() {
		//Get previous page
		IWizardPage prePage = getPreviousPage() ;
		//Cast if not null
		if(prePage != null && prePage instanceof SelectModelPage) {
			//Get selected object
			File parentEntry = ((SelectModelPage)prePage).getSelectedEntry() ;
			return parentEntry ;
		}
		return null ;
	}
	
	@Override
	public void setVisible(boolean visible) {
		if(visible) {
			// The previous page's folder is compared with the current input using File.equals.
			// Coming back with the same folder leaves the tree as it is; a different folder clears
			// the info pane and reloads the tree. Without a selection there, the old input stays.
			File parentEntry = getPrePageSelected() ;
			//Compare whether the input is same as previous object
			if(parentEntry != null && !parentEntry.equals(projViewer.getInput())) {
				//Reset infoViewer
				infoViewer.getTextWidget().setText("");
				//Set as input object
				projViewer.setInput(parentEntry);
			}
		}
		super.setVisible(visible);
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		final File entry = getSelectedEntry() ;
		if(entry != null) {
			// Queued on the display thread with the captured entry; completion is then recomputed
			// from whatever is selected when it runs.
			getShell().getDisplay().asyncExec(()->{
				String info = GSModelUtil.getAllInfo(entry);
				infoViewer.setDocument(new Document(info.toString())) ;
		        if(infoViewer.getDocument() != null) {
		        	infoViewer.setTextColor(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_YELLOW)) ;
		        }
				setPageComplete(canFlipToNextPage()) ;
			}) ;
		}
	}

	/**
	 * getChildren and getElements share one rule: a File maps to GSModelUtil.getModelChildrenRoot
	 * of it, so the input folder's children form the top level; anything else yields null.
	 */
	private class ProjectContentProvider implements ITreeContentProvider{

		@Override
		public Object[] getChildren(Object parentElement) {
			return getElements(parentElement);
		}

		@Override
		public Object[] getElements(Object parentElement) {
			if(parentElement instanceof File) {
				List<File> listEntries = GSModelUtil.getModelChildrenRoot((File)parentElement) ;
				return listEntries.toArray() ;
			}
			return null;
		}

		@Override
		public Object getParent(Object element) {
			if(element instanceof File) {
				// The parent is the entry's parent directory in the file system.
				File parentEntry = ((File)element).getParentFile() ;
				return parentEntry ;
			}
			return null ;
		}

		@Override
		public boolean hasChildren(Object element) {
			if(element instanceof File) {
				File entry = (File)element ;
				// C projects are reported as leaves without being listed; other entries are listed
				// through getElements only to test whether they have children.
				if(checkEnryIsEnd(entry)) {
					return false ;
				}
				Object[] childEntries = getElements(entry) ;
				if(childEntries != null && childEntries.length > 0) {
					return true ;
				}else {
					return false ;
				}
			}
			return false ;
		}
		
	}
	
	/**
	 * C projects are labelled with GSModelUtil.getCProjName and the templates icon, other files
	 * with their name and the folder icon.
	 */
	private class ProjectLabelProvider extends LabelProvider{
		
		@Override
		public String getText(Object element) {
			if(element instanceof File) {
				File entry = ((File)element) ;
				if(GSModelUtil.isCProject(entry)) {
					return GSModelUtil.getCProjName(entry) ;
				}else {
					return entry.getName() ;
				}
			}
			return super.getText(element);
		}
		
		@Override
		public Image getImage(Object element) {
			if(element instanceof File) {
				File entry = ((File)element) ;
				if(GSModelUtil.isCProject(entry)) {
					return UIImages.getImage("icons/hpec/templates.png"); //$NON-NLS-1$
				}else {
					return UIImages.getImage("icons/obj16/fldr_obj.gif"); //$NON-NLS-1$
				}
			}
			return super.getImage(element) ;
		}
		
	}

}
