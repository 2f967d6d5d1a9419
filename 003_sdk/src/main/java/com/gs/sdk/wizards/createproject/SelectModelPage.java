/*
 * Shows the model folders returned by GSModelUtil.getModelsRoot() as a flat tree beside a
 * read-only information pane. createControl builds the container and hands the layout to
 * createCenter, which sets up the viewer, its providers and this page as the selection listener.
 * Each selection change queues a UI update. That update puts the entry's relative location in the
 * title label and its full info in the text viewer, then recomputes page completion through
 * canFlipToNextPage. getSelectedEntry is public so that SelectProjectPage can read the chosen
 * folder when it becomes visible.
 */
package com.gs.sdk.wizards.createproject;

import com.gs.sdk.util.UIImages;
import com.gs.ui.preferences.DefaultPreferences;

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
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;

/**
 * SelectModelPage
 *  Lists the available models and displays the information
 *  of the selected model.
 *
 */
public class SelectModelPage extends WizardPage implements ISelectionChangedListener {
	
	/**
	 * Holds the List<File> of model folders as input; getSelectedEntry reads its selection.
	 */
	private TreeViewer modelViewer ;
	/**
	 * Starts with the placeholder text infoTitle and is replaced by the selected entry's relative
	 * location.
	 */
	private CLabel lblInfotitle ;
	private TextViewer textViewer ;

	public SelectModelPage() {
		super("Create New Project");
		setTitle("Select Model");
		setDescription("");
	}

	@Override
	public void createControl(Composite parent) {
		String sdk_name = DefaultPreferences.getInstance().getPreferenceSDKName() ;
		initializeDialogUnits(parent) ;
		Composite container = new Composite(parent,SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		createCenter(container) ;
		
		setControl(container);
		setErrorMessage(null);
		// Runs after createCenter returns, so this message replaces the one set there.
		setMessage("Please choose the need Project Item from " + sdk_name);
	}
	
	/**
	 * create the tree to display project model
	 * @param parent
	 */
	private void createCenter(Composite parent){
		SashForm sashForm = new SashForm(parent, SWT.NONE) ;
		modelViewer = new TreeViewer(sashForm, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		Tree modeltree = modelViewer.getTree() ;
		modeltree.setLinesVisible(true) ;
		modelViewer.setContentProvider(new ModelContentProvider()) ;
		modelViewer.setLabelProvider(new ModelLabelProvider()) ;
		// The list itself is the input; ModelContentProvider turns it into top-level elements that
		// have no children.
		List<File> modelFolders = GSModelUtil.getModelsRoot() ;
		modelViewer.setInput(modelFolders) ;
		//info
		Composite infoComp = new Composite(sashForm, SWT.NONE) ;
		infoComp.setLayout(new GridLayout(1,false)) ;
		lblInfotitle = new CLabel(infoComp, SWT.NONE) ;
		//Layout data
		GridData gd_lblInfotitle = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1) ;
		lblInfotitle.setLayoutData(gd_lblInfotitle);
		lblInfotitle.setText("infoTitle") ;
		textViewer = new TextViewer(infoComp, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY | SWT.WRAP | SWT.FULL_SELECTION) ;
		StyledText styledText = textViewer.getTextWidget() ;
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1)) ;
		// set the weights
		sashForm.setWeights(new int[] { 1, 3 });
		// Add listener
		modelViewer.addSelectionChangedListener(this);
		setErrorMessage(null);
		// Replaced by the message set in createControl once this method returns.
		setMessage("Please choose the need model");
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		final File entry = getSelectedEntry() ;
		if(entry != null) {
			// The update is queued on the display thread and uses the entry captured here, even if
			// the selection changes before it runs.
			getShell().getDisplay().asyncExec(()->{
				lblInfotitle.setText(GSModelUtil.getRelativeLocation(entry));
				textViewer.setDocument(new Document(GSModelUtil.getAllInfo(entry))) ;
		        if(textViewer.getDocument() != null) {
		          textViewer.setTextColor(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_YELLOW)) ;
		        }
				// canFlipToNextPage also sets or clears the error message, so the page message
				// follows the completion state.
				setPageComplete(canFlipToNextPage()) ;
			}) ;
		}
	}
	
	@Override
	public void setVisible(boolean visible) {
		// When shown, focus goes to the tree and any leftover error message is cleared before the
		// page appears.
		if(visible) {
			modelViewer.getTree().setFocus();
			if(getErrorMessage() != null) {
				setErrorMessage(null);
			}
		}
		super.setVisible(visible);
	}
	
	/**
	 * True exactly when a File is selected; as a side effect it clears the error message, or sets
	 * No selected objects found when nothing usable is selected.
	 */
	public boolean canFlipToNextPage() {
		File f = getSelectedEntry() ;
		if(f != null) {
			setErrorMessage(null);
			return true ;
		}else {
			setErrorMessage("No selected objects found") ;
			return false ;
		}
	}
	
	/**
	 * Returns the first selected element when it is a File; an empty selection or any other
	 * element type gives null.
	 */
	public File getSelectedEntry(){
		ITreeSelection selection = modelViewer.getStructuredSelection();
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
	
	@Override
	public boolean isPageComplete() {
		return super.isPageComplete();
	}
	
	/**
	 * Every element of the input list is a root and no element has children; an input that is not
	 * a List yields null elements.
	 */
	private class ModelContentProvider implements ITreeContentProvider{

		@Override
		public Object[] getChildren(Object parentElement) {
			return null;
		}

		@Override
		public Object[] getElements(Object parentElement) {
			if(parentElement instanceof List) {
				return ((List<?>)parentElement).toArray() ;
			}
			return null ;
		}

		@Override
		public Object getParent(Object element) {
			return null ;
		}

		@Override
		public boolean hasChildren(Object element) {
			return false ;
		}
		
	}
	
	/**
	 * Files are labelled by their bare name and all share the same icon; other elements fall back
	 * to LabelProvider.
	 */
	private class ModelLabelProvider extends LabelProvider {
		
		@Override
		public String getText(Object element) {
			if(element instanceof File) {
				return ((File)element).getName() ;
			}
			return super.getText(element);
		}
		
		@Override
		public Image getImage(Object element) {
			if(element instanceof File) {
				return UIImages.getImage("icons/hpec/hpec.png"); //$NON-NLS-1$
			}
			return super.getImage(element) ;
		}
		
	}

}
