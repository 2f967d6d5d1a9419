/*
 * Shows, in a tree, the children of the GSModelEntry chosen on the preceding SelectModelPage, with
 * a read-only text pane describing the selected entry. Each time the page becomes visible, it
 * reloads the tree if that earlier selection changed. A selection change builds the detail text
 * and updates page completion through the UI thread's queue. Completion comes from
 * canFlipToNextPage, which rejects type 1 entries. The following page reads the chosen entry
 * through getSelectedEntry.
 */
package com.gs.sdk.wizards.projectcreate;

import com.gs.sdk.util.UIImages;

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
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

public class SelectProjectPage extends WizardPage implements ISelectionChangedListener
{
	private TreeViewer projViewer;
	private TextViewer infoViewer;

	public SelectProjectPage()
	{
		super("Create New Project");
		setTitle("Select Page");
		setDescription("");
	}

	@Override
	public void createControl(Composite parent)
	{
		initializeDialogUnits(parent);

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new FillLayout(SWT.HORIZONTAL));

		SashForm sashForm = new SashForm(container, SWT.NONE);
		projViewer = new TreeViewer(sashForm, SWT.BORDER);
		projViewer.getTree();
		projViewer.setContentProvider(new ProjectContentProvider());
		projViewer.setLabelProvider(new ProjectLabelProvider());

		infoViewer = new TextViewer(sashForm, SWT.BORDER);
		StyledText styledText = infoViewer.getTextWidget();
		styledText.setEditable(false);

		// The tree takes one third of the width and the detail pane two thirds.
		sashForm.setWeights(new int[] { 1, 2 });
		setControl(container);
		projViewer.addSelectionChangedListener(this);

	}

	/**
	 * Besides answering, this sets or clears the error message as a side effect; any selected
	 * entry whose type is not 1 allows moving on.
	 */
	@Override
	public boolean canFlipToNextPage()
	{
		GSModelEntry entry = getSelectedEntry(); 
		if (entry != null) {
			setErrorMessage(null);
			// type 1 entries are folders and cannot be created directly
			if(entry.type != 1)
				return true;
			return false;
		} else {
			setErrorMessage("No selected objects found");
			return false;
		}
	}
	/**
	 * Returns the first selected element only if it is a GSModelEntry, otherwise null; both this
	 * page and the following one call it.
	 */
	public GSModelEntry getSelectedEntry() {
		ITreeSelection selection = (ITreeSelection)projViewer.getStructuredSelection();
		if (selection == null || selection.isEmpty()) {
			return null;
		}
		Object selected_file = selection.getFirstElement();
		if (selected_file == null || !(selected_file instanceof GSModelEntry)) {
			return null;
		}
		GSModelEntry entry = (GSModelEntry) selected_file;
		return entry;
	}
	
	/**
	 * Types 4 and 5 are end entries: the tree shows them as leaves even when they have children.
	 */
	private boolean checkEnryIsEnd(GSModelEntry entry)
	{
		return (entry.type == 4 || entry.type == 5);
	}
	@Override
	public boolean isPageComplete()
	{
		return super.isPageComplete();
	}

	/**
	 * Null when there is no previous page or it is not a SelectModelPage.
	 */
	private GSModelEntry getPrePageSelected()
	{
		IWizardPage prePage = getPreviousPage();
		if(prePage != null && prePage instanceof SelectModelPage )
		{
			SelectModelPage modelPage = (SelectModelPage)prePage;
			GSModelEntry parentEntry = modelPage.getSelectedEntry();
			return parentEntry;
		}
		return null;
	}
	@Override
	public void setVisible(boolean visible)
	{
		if(visible)
		{
			GSModelEntry parentEntry = getPrePageSelected();
			// Reloading only when the earlier selection differs keeps the tree's state when the
			// user steps back and forth without changing it. The old detail text is cleared
			// because it described the previous input.
			if(parentEntry != null && !parentEntry.equals(projViewer.getInput()))
			{
				infoViewer.getTextWidget().setText("");
				projViewer.setInput(parentEntry);
			}
		}

		// Called after the input is replaced, so the page appears with the new tree already
		// loaded.
		super.setVisible(visible);

	}

	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		GSModelEntry entry = getSelectedEntry();
		if(entry != null)
		{
			// The text and completion are updated later on the UI thread; the lambda uses the
			// entry read when the event fired.
			getShell().getDisplay().asyncExec(()->{
				
				StringBuilder info =new StringBuilder();
				// Type 1 lists its path and its children's names, types 2 and 3 show their own
				// description, and types 4 and 5 list their path and each child's description. Any
				// other type leaves the pane empty.
				if(entry.type == 1)
				{
					info.append("Path:  ").append(entry.path).append("\n");
					if(entry.children != null)
					{
						for(GSModelEntry childEntry: entry.children)
						{
							info.append(childEntry.name).append("\n");
						}
					}
				}
				else if(entry.type == 2 || entry.type == 3)
				{
					info.append(entry.description);
				}
				else if(entry.type == 4  || entry.type == 5)
				{
					info.append("Path:  ").append(entry.path).append("\n");
					if(entry.children != null)
					{
						for(GSModelEntry childEntry: entry.children)
						{
							info.append(childEntry.description).append("\n");
						}
					}
				}
				infoViewer.getTextWidget().setText(info.toString());
				// Completion follows the same rule as moving to the next page, so a type 1
				// selection leaves the page incomplete.
				setPageComplete(canFlipToNextPage());
			});
		}
	}

	private class ProjectContentProvider implements ITreeContentProvider
	{
		@Override
		public Object[] getChildren(Object parentElement)
		{
			// Children and top-level elements share one rule, so the input entry's children form
			// the first level.
			return getElements(parentElement);
		}

		@Override
		public Object[] getElements(Object parentElement)
		{
			if (parentElement instanceof GSModelEntry)
			{
				GSModelEntry entry = (GSModelEntry) parentElement;
				return entry.children.toArray();
			}
			// Input that is not a GSModelEntry yields null, giving an empty tree.
			return null;
		}

		@Override
		public Object getParent(Object element)
		{
			if(element instanceof GSModelEntry)
			{
				GSModelEntry entry = (GSModelEntry) element;
				return entry.parent;
			}
			return null;
		}

		@Override
		public boolean hasChildren(Object element)
		{
			if (element instanceof GSModelEntry) 
			{
				GSModelEntry entry = (GSModelEntry) element;
				// End entries are reported as leaves before their children are looked at.
				if(checkEnryIsEnd(entry))
					return false;
				if(entry.children == null || entry.children.isEmpty())
				{
					return false;
				}
				return true;
			}
			return false;
		}

	}
	private class ProjectLabelProvider extends LabelProvider
	{
		@Override
		public String getText(Object element)
		{
			if (element instanceof GSModelEntry)
			{
				GSModelEntry entry = (GSModelEntry) element;
				return entry.name;
			}
			return super.getText(element);
		}

		@Override
		public Image getImage(Object element)
		{
			if (element instanceof GSModelEntry)
			{
				GSModelEntry entry = (GSModelEntry) element;
				// Types 4 and 5 reuse the icons of types 2 and 3; any other type falls back to the
				// default image.
				switch(entry.type)
				{
				case 0:
					return UIImages.getImage("icons/hpec/hpec.png");
				case 1:
					return UIImages.getImage("icons/obj16/fldr_obj.gif");
				case 2:
					return UIImages.getImage("icons/hpec/templates.png");
				case 3:
					return UIImages.getImage("icons/hpec/example.gif");
				case 4:
					return UIImages.getImage("icons/hpec/templates.png");
				case 5:
					return UIImages.getImage("icons/hpec/example.gif");
				}
			}
			return super.getImage(element);
		}

	}
}
