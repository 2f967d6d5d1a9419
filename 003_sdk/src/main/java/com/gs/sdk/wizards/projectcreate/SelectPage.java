/*
 * Presents a wizard page where framework root entries and their nested ProjEntry nodes appear in a
 * tree, with the selected node's description shown in a text pane beside it. Selecting a node with
 * key 2 (a project item) copies that node's children into the list returned by getSel. It also
 * walks parent links up to the top node to find the root entry returned by getSelRoot. The page is
 * complete only while a project item is selected. Project items are drawn as leaves, so their
 * children never appear in the tree.
 */
package com.gs.sdk.wizards.projectcreate;

import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.model.ProjEntry;
import com.gs.sdk.util.UIImages;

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
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class SelectPage extends WizardPage implements ISelectionChangedListener
{
	private TreeViewer treeViewer;
	private TextViewer textViewer;
	/**
	 * Input of the tree; also searched by identity to map a top-level node back to the root entry
	 * that holds it.
	 */
	private List<FWRootEntry> entrys;
	/**
	 * Children of the selected project item; cleared on every selection change, so it is empty
	 * unless a project item is selected.
	 */
	private List<ProjEntry> projs = new ArrayList<>();
	/**
	 * Root of the last project item selected; it is assigned only in selectionChanged, so it keeps
	 * its value when a later selection is not a project item.
	 */
	private FWRootEntry selRoot;
	public SelectPage(List<FWRootEntry> _entrys)
	{
		super("Create GS Project");
		setTitle("Create GS Project");
		setDescription("");
		this.entrys = _entrys;
	}
	@Override
	public void createControl(Composite parent)
	{
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		SashForm sashForm = new SashForm(composite, SWT.NONE);
		Composite treeComp = new Composite(sashForm, SWT.NONE);
		treeComp.setLayout(new TreeColumnLayout());
		treeViewer = new TreeViewer(treeComp, SWT.BORDER);
		Tree tree = treeViewer.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		treeViewer.setContentProvider(new TreeContentProvider());
		treeViewer.setLabelProvider(new TreeLabelProvider());
		treeViewer.addSelectionChangedListener(this);
		// The input is the whole list, and getElements turns it into the root entries. expandAll
		// then opens every level except project items, which report no children.
		treeViewer.setInput(entrys);
		treeViewer.expandAll();
		// No selection exists yet, so this marks the page incomplete; the error message it sets is
		// cleared again below.
		setPageComplete(validatePage());
		textViewer = new TextViewer(sashForm, SWT.BORDER);
		textViewer.getTextWidget();
		textViewer.setDocument(new Document());
		sashForm.setWeights(new int[]{1,1});
		setControl(composite);
		// Clears the message validatePage set above, so the page opens with a prompt instead of an
		// error.
		setErrorMessage(null);
		setMessage("Please choose the need Project Item");

	}

	/**
	 * Returns true only when the first selected element is a ProjEntry with key 2, setting or
	 * clearing the error message to match.
	 */
	private boolean validatePage()
	{
		boolean ifail = false;
		IStructuredSelection selection = treeViewer.getStructuredSelection();
		if(selection == null || selection.isEmpty())
		{
			setErrorMessage("No selected objects found");
			return ifail;
		}
		Object obj = selection.getFirstElement();
		if(obj instanceof ProjEntry)
		{
			ProjEntry tmp = (ProjEntry)obj;
			// key 2 marks a project item
			if(tmp.key == 2)
			{
				setErrorMessage(null);
				ifail = true;
			}
			else
				setErrorMessage("The object selected isn't Project Item");
		}
		else
		{
			setErrorMessage("The object selected isn't Project Item");
		}
		return ifail;
	}
	public List<ProjEntry> getSel()
	{
		return projs;
	}

	public FWRootEntry getSelRoot()
	{
		return selRoot;
	}

	public boolean finish()
	{
		return false;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Cleared first, so a selection that is empty or not a project item leaves no stale
		// children behind.
		projs.clear();
		IStructuredSelection selection = (IStructuredSelection)event.getStructuredSelection();
		if(selection == null || selection.isEmpty())
			return;
		Object obj = selection.getFirstElement();
		if(obj instanceof FWRootEntry)
		{
			FWRootEntry tmp = (FWRootEntry)obj;
			textViewer.getDocument().set(tmp.description);
		}
		else if(obj instanceof ProjEntry)
		{
			ProjEntry tmp = (ProjEntry)obj;
			textViewer.getDocument().set(tmp.description);
			
			if(tmp.key == 2)
			{
				projs.addAll(tmp.children);
				// Root entries are matched by identity against the top node, not by equality.
				ProjEntry topNode = getTopLevelNode(tmp);
				for(FWRootEntry tmproot : entrys)
				{
					if(tmproot.Root == topNode)
					{
						selRoot = tmproot;
						break;
					}
				}
			}
		}
		setPageComplete(validatePage());
	}

	/**
	 * Follows parent links until a node with no parent; for a project item P under package A under
	 * top node T it returns T. A node without a parent is returned unchanged.
	 */
	private static ProjEntry getTopLevelNode(ProjEntry node ) {
		ProjEntry parent = node.parent;
		while (parent != null) {
			node = parent;
			parent = node.parent;
		}
		return node;
	}
	private class TreeContentProvider implements ITreeContentProvider 
	{
		@Override
		public Object[] getElements(Object inputElement) 
		{
			// The input list and tree nodes go through the same method, so the list case in
			// getChildren yields the root entries.
			return getChildren(inputElement);
		}

		@Override
		public Object[] getChildren(Object parentElement) 
		{
			if(parentElement instanceof List)
				return ((List)parentElement).toArray();
			if(parentElement instanceof FWRootEntry)
			{
				FWRootEntry tmp = (FWRootEntry)parentElement;
				// A root entry shows the children of its Root node, not Root itself.
				return tmp.Root.children.toArray();
				
			}
			else if(parentElement instanceof ProjEntry)
			{
				ProjEntry entry = (ProjEntry)parentElement;
				// Project items (key 2) and nodes with null or empty children return null, which
				// hasChildren treats as a leaf.
				if(entry.children != null && !entry.children.isEmpty() && entry.key != 2)
					return entry.children.toArray();
				return null;
			}
			return null;
		}

		@Override
		public Object getParent(Object element)
		{
			if(element instanceof FWRootEntry)
			{
				return null;
			}
			else if(element instanceof ProjEntry)
			{
				ProjEntry tmp = (ProjEntry)element;
				// A node without a parent is mapped back, by identity, to the root entry whose
				// Root it is; null if no root entry holds it.
				if(tmp.parent == null)
				{
					for(FWRootEntry fwRootEntry : entrys)
					{
						if(fwRootEntry.Root == tmp)
							return fwRootEntry;
					}
						
					return null;
				}
				else
				{
					return tmp.parent;
				}
			}
			return null;

		}

		@Override
		public boolean hasChildren(Object element) 
		{
			// Delegates to getChildren so the leaf rules live in one place; a null or empty array
			// both mean no children.
			Object[] children = getChildren(element);
			if(children == null)
				return false;
			return children.length>0? true:false;
		}
		
	}
	private class TreeLabelProvider extends LabelProvider 
	{
		@Override
		public String getText(Object element) 
		{
			if(element instanceof FWRootEntry)
			{

				FWRootEntry tmp = (FWRootEntry)element;
				return tmp.FW;
				
			}
			else if(element instanceof ProjEntry)
			{
				ProjEntry tmp = (ProjEntry)element;
				return tmp.name;
				
			}
			return super.getText(element);
			
		}

		@Override
		public org.eclipse.swt.graphics.Image getImage(Object element)
		{
			if(element instanceof FWRootEntry)
			{
				return UIImages.getImage("icons/hpec/hpec.png");
			}
			else if(element instanceof ProjEntry)
			{
				ProjEntry tmp = (ProjEntry)element;
				// Keys other than 0 and 2 fall through to the default image.
				if(tmp.key == 0)
				{
					return UIImages.getImage("icons/hpec/packages.png");
				}
				else if(tmp.key == 2)
				{
					return UIImages.getImage("icons/hpec/projects.png");
				}
			}
			return super.getImage(element);   
		}
		
	}
}
