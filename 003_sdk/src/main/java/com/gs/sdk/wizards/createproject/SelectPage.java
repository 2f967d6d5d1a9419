/*
 * Shows the framework roots and their project trees next to a description pane, and records which
 * project folder the user picks. The FWRootEntry list passed to the constructor becomes the tree
 * input. TreeContentProvider walks from each root into its Root node's children and stops at
 * Project_Folder nodes, which appear as leaves. On each selection, selectionChanged shows the
 * node's description. For a project folder it also copies the folder's children into projs and
 * finds the FWRootEntry owning the folder's top-level ancestor, storing it in selRoot; callers
 * read both through getSel and getSelRoot. validatePage marks the page complete only for a project
 * folder selection.
 */
package com.gs.sdk.wizards.createproject;

import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.model.ProjEntry;
import com.gs.sdk.util.UIImages;
import com.gs.ui.preferences.DefaultPreferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class SelectPage extends WizardPage implements ISelectionChangedListener {
	
	private TreeViewer treeViewer ;
	private TextViewer textViewer ;
	
	/**
	 * Framework roots from the constructor; they are the tree input and are searched to resolve
	 * selRoot and the parent of top-level nodes.
	 */
	private List<FWRootEntry> entrys ;
	/**
	 * Children of the selected project folder; the same list instance is returned by getSel and is
	 * refilled on every selection change.
	 */
	private List<ProjEntry> projs ;
	/**
	 * Set only when a project folder is selected, and kept unchanged when other nodes are selected
	 * later.
	 */
	private FWRootEntry selRoot ;

	public SelectPage(List<FWRootEntry> _entrys) {
		super("Create GS Project");
		// Created once here so selectionChanged can clear it and getSel never returns null.
		projs = new ArrayList<ProjEntry>() ;
		setTitle("Create GS Project");
		setDescription("");
		entrys = _entrys ;
	}

	@Override
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		SashForm sashForm = new SashForm(composite, SWT.NONE) ;
		//Navigator
		Composite treeComp = new Composite(sashForm, SWT.NONE) ;
		TreeColumnLayout columnLayout = new TreeColumnLayout();
		treeComp.setLayout(columnLayout);
		//Tree viewer
		treeViewer = new TreeViewer(treeComp, SWT.BORDER);
		Tree tree = treeViewer.getTree() ;
		// treeViewer Header
		tree.setHeaderVisible(true) ;
		// Line
		tree.setLinesVisible(true) ;
		// add provider
		treeViewer.setContentProvider(new TreeContentProvider());
		// add label provider
		treeViewer.setLabelProvider(new TreeLabelProvider());
		// Add listener
		treeViewer.addSelectionChangedListener(this);
		treeViewer.setInput(entrys);
		// Expanding everything stops at project folders, since getChildren reports them as leaves.
		treeViewer.expandAll();
		// Nothing is selected yet, so the page starts incomplete; the error message this sets is
		// cleared again below.
		setPageComplete(validatePage()) ;
		// add text viewer
		textViewer = new TextViewer(sashForm, SWT.BORDER) ;
		textViewer.getTextWidget() ;
		// An empty document is installed so selectionChanged can call getDocument().set without a
		// null check.
		textViewer.setDocument(new Document()) ;
		// set the weights
		sashForm.setWeights(new int[] { 1, 1 });
		setControl(composite);
		setErrorMessage(null);
		String sdk_name = DefaultPreferences.getInstance().getPreferenceSDKName() ;
		setMessage("Please choose the need Project Item from " + sdk_name) ;
	}

	/**
	 * Returns true only when the first selected element is a ProjEntry whose key is
	 * Project_Folder. It sets one error message for an empty selection and another for a wrong
	 * kind of node.
	 */
	private boolean validatePage(){
		boolean ifail = false ;
		IStructuredSelection ss = treeViewer.getStructuredSelection() ;
		if(ss != null && !ss.isEmpty()){
			Object obj = ss.getFirstElement() ;
			if(obj instanceof ProjEntry && ((ProjEntry) obj).key == ProjEntry.Project_Folder){
				setErrorMessage(null);
				ifail = true ;
			}else{
				setErrorMessage("The object selected isn't Project Item") ;
			}
		}else{
			setErrorMessage("No selected objects found") ;
		}
		return ifail ;
	}
	
	public List<ProjEntry> getSel(){
		return projs ;
	}
	
	public FWRootEntry getSelRoot(){
		return selRoot ;
	}
	
	public boolean finish(){
		return false ;
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// Cleared first, so any selection other than a project folder leaves getSel empty.
		projs.clear() ;
		
		IStructuredSelection selection = event.getStructuredSelection();
	    if(selection != null && !selection.isEmpty()){
	    	Object obj = selection.getFirstElement() ;
	    	if(obj instanceof FWRootEntry){
	    		FWRootEntry element = (FWRootEntry)obj ;
	    		textViewer.getDocument().set(element.description);
	    	}else if(obj instanceof ProjEntry){
	    		ProjEntry element = (ProjEntry) obj ;
	    		textViewer.getDocument().set(element.description);
	    		if(element.key == ProjEntry.Project_Folder){
	    			projs.addAll(element.children) ;
	    			
	    			// Walks up to the top-level ProjEntry and picks the FWRootEntry whose Root is
	    			// that same instance; with no match, selRoot keeps its earlier value.
	    			ProjEntry root = getTopLevelNode(element) ;
	    			for(FWRootEntry tmproot:entrys){
	    				if(tmproot.Root == root){
	    					selRoot = tmproot ;
	    					break;
	    				}
	    			}
	    		}
	    	}
	    	// Only reached for a non-empty selection; an empty one leaves the completion state as
	    	// it was.
	    	setPageComplete(validatePage()) ;
	    }
	    
	}
	
	/**
	 * Follows parent links until one is null and returns that node; a node without a parent is
	 * returned itself. Example: a folder under a package under a top node yields the top node.
	 */
	private static ProjEntry getTopLevelNode(ProjEntry node)
	{
		ProjEntry temp = node;
		while(true)
		{
			if(temp.parent==null)
				break;
			temp = temp.parent;
			node = temp;
		}
		return temp;
	}

	private class TreeContentProvider implements ITreeContentProvider{

		@Override
		public Object[] getElements(Object inputElement) {
			// The List input is handled by getChildren, so the FWRootEntry objects become the
			// top-level elements.
			return getChildren(inputElement) ;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Object[] getChildren(Object parentElement) {
			if(parentElement instanceof List){
				return ((List)parentElement).toArray() ;
			}
			if(parentElement instanceof FWRootEntry){
				// A framework root shows the children of its Root node directly; the Root node
				// itself never appears in the tree.
				return ((FWRootEntry)parentElement).Root.children.toArray() ;
			}
			if(parentElement instanceof ProjEntry){
				ProjEntry projEntry = (ProjEntry) parentElement ;
				// Project folders are shown as leaves even when they have children;
				// selectionChanged collects those children instead. Null or empty child lists also
				// give null.
				if(projEntry.children == null || projEntry.children.isEmpty() || projEntry.key == ProjEntry.Project_Folder) {
					return null;
				}
				return ((ProjEntry)parentElement).children.toArray() ;
			}
			return null;
		}

		@Override
		public Object getParent(Object element) {
			if(element instanceof FWRootEntry){
				return null ;
			}
			if(element instanceof ProjEntry){
				ProjEntry projEntry = (ProjEntry) element ;
				// a top level node belongs to its framework root entry
				if(projEntry.parent == null){
					for(FWRootEntry fwRootEntry:entrys){
						if(fwRootEntry.Root == projEntry){
							return fwRootEntry ;
						}
					}
				}
				return ((ProjEntry)element).parent ;
			}
			return null ;
		}

		@Override
		public boolean hasChildren(Object element) {
			// A null array and an empty array from getChildren both mean the node is a leaf.
			Object[] children = getChildren(element) ;
			if(children == null){
				return false ;
			}else{
				if(children.length > 0){
					return true ;
				}else{
					return false ;
				}
			}
		}
		
	}
	
	private class TreeLabelProvider extends LabelProvider{
		
		@Override
		public String getText(Object element) {
			if(element instanceof FWRootEntry){
				return ((FWRootEntry)element).FW ;
			}
			if(element instanceof ProjEntry){
				return ((ProjEntry)element).name ;
			}
			return super.getText(element);
		}
		
		@Override
		public Image getImage(Object element) {
			if(element instanceof FWRootEntry){
				return UIImages.getImage("icons/hpec/hpec.png") ;
			}
			// Only the NDOE and Project_Folder keys get their own icons; other keys fall back to
			// LabelProvider.
			if(element instanceof ProjEntry){
				ProjEntry projEntry = (ProjEntry) element ;
				if(projEntry.key == ProjEntry.NDOE){
					return UIImages.getImage("icons/hpec/packages.png") ;
				}
				if(projEntry.key == ProjEntry.Project_Folder){
					return UIImages.getImage("icons/hpec/projects.png") ;
				}
			}
			return super.getImage(element);
		}
	}
}
