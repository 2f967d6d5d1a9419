/*
 * Shows the results of checking a C project in an editor tab and applies fixes to it. Check builds
 * a new CheckProjectEntry for the project, runs its check and hands it to the tree viewer. The
 * content provider then filters that entry's options by the level and onlyFailed fields, which the
 * top-row buttons change before they refresh the tree. Selecting a row fills the text area below
 * with details. Quick Fix saves the ExtSetting editor, rechecks and applies the selected fixes,
 * then either rechecks again or closes and reopens the project for options that need it.
 */
package com.gs.sdk.projecteditor;

import com.gs.sdk.projectcheck.model.CheckConfigurationEntry;
import com.gs.sdk.projectcheck.model.CheckOptionEntry;
import com.gs.sdk.projectcheck.model.CheckProjectEntry;
import com.gs.sdk.util.UIImages;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Editor part with nothing to save: it never reports dirty and its save methods do nothing, so the
 * workbench has nothing to prompt about. The C project comes from the constructor, not from the
 * editor input.
 */
public class CheckEditor extends EditorPart {

	/**
	 * Importance filter read by the content provider and passed to needQuickFix and getFix: 0
	 * shows all options, 1 only those without errorFlag (Low), 2 only those with errorFlag (High).
	 */
	private int level = 0;

	/**
	 * When true, only options that were checked and are in problem stay visible; list2 items of
	 * the project entry are shown regardless.
	 */
	private boolean onlyFailed = false;

	/**
	 * Result of the latest check; null until Check or Quick Fix first runs, which flushTree relies
	 * on to skip refreshing an empty tree.
	 */
	private CheckProjectEntry entry = null;

	private TreeViewer treeViewer;

	private ICProject cproject = null;

	/**
	 * Takes the project to check directly, since init only stores the site and input and nothing
	 * in this class reads a project from the input.
	 */
	public CheckEditor(ICProject cproject) {
		this.cproject = cproject;
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void createPartControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		Composite compTop = new Composite(composite, SWT.NONE);
		// Seven columns so the check box, the label, three radio buttons and two action buttons
		// sit on one row.
		compTop.setLayout(new GridLayout(7, false));
		compTop.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Button btnOnlyFailed = new Button(compTop, SWT.CHECK);
		btnOnlyFailed.setText("Only Failed   ");

		Label lblLevel = new Label(compTop, SWT.NONE);
		lblLevel.setText("Importance:");

		Button btnAll = new Button(compTop, SWT.RADIO);
		btnAll.setText("All");

		Button btnWarn = new Button(compTop, SWT.RADIO);
		btnWarn.setText("Low");

		Button btnError = new Button(compTop, SWT.RADIO);
		btnError.setText("High   ");

		Button btnCheck = new Button(compTop, SWT.NONE);
		btnCheck.setText("Check");
		
		Button btnQuickFix = new Button(compTop, SWT.NONE);
		btnQuickFix.setText("Quick Fix");
		// Stays disabled until a check reports that something at the current level needs a quick
		// fix.
		btnQuickFix.setEnabled(false);

		Composite compCenter = new Composite(composite, SWT.NONE);
		compCenter.setLayout(new GridLayout(1, false));
		compCenter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Composite compTree = new Composite(compCenter, SWT.NONE);
		compTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// TreeColumnLayout sizes the columns by weight, which is why the tree gets its own
		// composite as the only child.
		TreeColumnLayout tcl_compTree = new TreeColumnLayout();
		compTree.setLayout(tcl_compTree);

		treeViewer = new TreeViewer(compTree, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.WRAP);
		Tree tree = treeViewer.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		
		TreeViewerColumn treeViewerColumn = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnInfo = treeViewerColumn.getColumn();
		// Weight 60 against 8 and 8 gives the name column most of the width; only this column is
		// resizable.
		tcl_compTree.setColumnData(trclmnInfo, new ColumnWeightData(60, true));
		trclmnInfo.setText("Question List");
		
		TreeViewerColumn treeViewerColumnLevel = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnLevel = treeViewerColumnLevel.getColumn();
		tcl_compTree.setColumnData(trclmnLevel, new ColumnWeightData(8, false));
		trclmnLevel.setText("Importance");
		
		TreeViewerColumn treeViewerColumnButton = new TreeViewerColumn(treeViewer, SWT.NONE);
		TreeColumn trclmnButton = treeViewerColumnButton.getColumn();
		tcl_compTree.setColumnData(trclmnButton, new ColumnWeightData(8, false));
		trclmnButton.setText("Auto Fix");

		Composite compInfo = new Composite(composite, SWT.NONE);
		compInfo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		compInfo.setLayout(new GridLayout(1, false));

		StyledText styledText = new StyledText(compInfo, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		GridData gd_styledText = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		// compInfo does not grab extra vertical space, so this fixed hint sets the details height
		// and the tree takes the rest.
		gd_styledText.heightHint = 149;
		styledText.setLayoutData(gd_styledText);
		styledText.setEditable(false);
		styledText.setWordWrap(true);
		
		// Only the Auto Fix column is editable, through TreeCol2EditingSupport; the name and
		// Importance columns get label providers only.
		treeViewer.setContentProvider(new EntryContentProvider());
		treeViewer.setColumnProperties(new String[] {"n","l","s","b"});
		treeViewer.setCellEditors(new CellEditor[] {null, new CheckboxCellEditor(tree)});
		treeViewerColumnLevel.setLabelProvider(new TreeColLabel0Provider());
		treeViewerColumn.setLabelProvider(new TreeColLabelProvider());
		treeViewerColumnButton.setLabelProvider(new TreeCol2LabelProvider());
		treeViewerColumnButton.setEditingSupport(new TreeCol2EditingSupport(treeViewer));
		
		// Filter changes only update a field and refresh, and the content provider filters the
		// same entry again, so no new check runs.
		btnOnlyFailed.addListener(SWT.Selection, e->{		
			// asyncExec defers the refresh until the current selection event has finished.
			getEditorSite().getShell().getDisplay().asyncExec(()->{
				onlyFailed = btnOnlyFailed.getSelection();
				flushTree();
			});
		});

		btnAll.addListener(SWT.Selection, e->{
			level = 0;
			getEditorSite().getShell().getDisplay().asyncExec(()->flushTree());
		});

		btnWarn.addListener(SWT.Selection, e->{
			level = 1;
			getEditorSite().getShell().getDisplay().asyncExec(()->flushTree());
		});

		btnError.addListener(SWT.Selection, e->{
			level = 2;
			getEditorSite().getShell().getDisplay().asyncExec(()->flushTree());
		});

		// The dialog runs the check in the UI thread (fork false) and lets it be cancelled, so the
		// tree can be updated directly inside the runnable.
		btnCheck.addListener(SWT.Selection, e->{
			ProgressMonitorDialog dlg = new ProgressMonitorDialog(this.getSite().getShell());
			try {
				dlg.run(false, true, monitor->{
					monitor.beginTask("Start Check Project...", 0);
					// A new entry each time, so results of an earlier check and any auto-fix
					// switches the user set are discarded.
					entry = new CheckProjectEntry(cproject);
					// The input is set before check runs, and refresh(true) afterwards updates the
					// labels of existing rows once the results are in.
					treeViewer.setInput(entry);
					entry.check(monitor);
					// Uses the level at check time; changing the level later neither enables nor
					// disables the button.
					btnQuickFix.setEnabled(entry.needQuickFix(level));
					treeViewer.refresh(true);
					monitor.done();
				});
			} catch (InvocationTargetException | InterruptedException e1) {
				// Failures and interruptions are only printed; the tree keeps whatever state the
				// runnable left.
				e1.printStackTrace(System.out);
			}
		});

		// Matches the initial level of 0; setting the selection in code sends no selection event.
		btnAll.setSelection(true);

		// Details follow the first selected element; rows of any other type leave the text
		// unchanged.
		treeViewer.addSelectionChangedListener(e -> {
			ITreeSelection selection = treeViewer.getStructuredSelection();
			if (selection == null || selection.isEmpty())
				return;
			Object selected_Obj = selection.getFirstElement();
			if (selected_Obj instanceof CheckOptionEntry) {
				styledText.setText(((CheckOptionEntry) selected_Obj).getStatusInfo());
			} else if (selected_Obj instanceof CheckConfigurationEntry) {
				StringBuilder str = new StringBuilder();
				// Configuration rows show the configuration name, then the GS32F_ALL field and its
				// GS32FValue_ALL value joined as name=value.
				str.append("配置名称:").append(((CheckConfigurationEntry) selected_Obj).cfgName).append("\n");
				str.append("型号:").append(((CheckConfigurationEntry) selected_Obj).GS32F_ALL).append("=")
						.append(((CheckConfigurationEntry) selected_Obj).GS32FValue_ALL);
				styledText.setText(str.toString());
			}
		});
		
		btnQuickFix.addListener(SWT.Selection, e->{
			ProgressMonitorDialog dlg = new ProgressMonitorDialog(this.getSite().getShell());
			try {
				// Runs in the UI thread like Check, so the editor and workspace calls below happen
				// on the display thread.
				dlg.run(false, true, monitor->{
					monitor.beginTask("Start Quick Fix...", 0);
					// Unsaved edits in the settings editor are saved first: the check and the fixes
					// start from them, and a fix that closes the editor below loses none.
					IEditorPart settings = getSite().getPage().findEditor(new FileEditorInput(cproject.getProject().getFile("ExtSetting")));
					if(settings != null)
						getSite().getPage().saveEditor(settings, false);
					// Quick Fix always starts from a fresh check rather than the entry shown in
					// the tree, keeping the auto-fix switches the user set on the shown rows.
					CheckProjectEntry shown = entry;
					entry = new CheckProjectEntry(cproject);
					entry.check(monitor);
					if(shown != null)
						entry.keepAutoFix(shown);
					List<CheckOptionEntry> tmpList = entry.getFix(level);
					List<CheckOptionEntry> needReOpenOPs = new ArrayList<>();
					// Fixes selected for the current level: Project-scope options of type 10 or 11
					// are held back, and every other one is fixed at once.
					for(CheckOptionEntry op: tmpList) {
						if(op.scope.equals("Project") && (op.type==10 || op.type==11)) {
							needReOpenOPs.add(op);
						} else {
							op.fix(monitor);					
						}
					}
					// The entry is saved before the held-back options are fixed, so those fixes
					// run after the save.
					entry.save();
					final IProject proj = cproject.getProject();
					if(!needReOpenOPs.isEmpty()) {
						for(CheckOptionEntry op: needReOpenOPs) {
							// Held-back fixes report no progress to the dialog.
							op.fix(new NullProgressMonitor());
						}
						try {
							// these options only take effect after the project is closed and reopened
							ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
								@Override
								public void run(IProgressMonitor monitor)  throws CoreException {
									final IWorkbenchPage page = getSite().getPage();
									try {
										// close the ExtSetting editor before closing the project
										IFile pFile = proj.getFile("ExtSetting");
										// openEditor returns the already open editor for the file,
										// or opens one. Its edits were saved before the check.
										IEditorPart part = IDE.openEditor(page, pFile);
										page.closeEditor(part, false);
									} catch (PartInitException e1) {
										e1.printStackTrace();
									}	
									// Closes the project, then clears its cached dynamic
									// references so they are computed again after it reopens.
									proj.close(monitor);
									proj.clearCachedDynamicReferences();
									
									try {
										// Waits for auto refresh jobs and up to 2000 ms for the C
										// indexer; a cancelled or interrupted wait is ignored so
										// the project is still reopened.
										Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_REFRESH, null);
										CCorePlugin.getIndexManager().joinIndexer(2000, new NullProgressMonitor());
									} catch (OperationCanceledException | InterruptedException e) {}

									proj.open(monitor);
									try {
										IFile pFile = proj.getFile("ExtSetting");
										// Reopens the ExtSetting editor that was closed above, now
										// on the reopened project.
										IDE.openEditor(page, pFile);
									} catch (PartInitException e1) {
										e1.printStackTrace();
									}
								}
								
							}, null);
						} catch (CoreException e1) {
							e1.printStackTrace();
						}
					} else {
						// With no held-back options, the same steps as Check run again so the tree
						// shows the state after fixing.
						monitor.beginTask("Recheck Project...", 0);
						entry = new CheckProjectEntry(cproject);
						treeViewer.setInput(entry);
						entry.check(monitor);
						btnQuickFix.setEnabled(entry.needQuickFix(level));
						treeViewer.refresh(true);
					}
					monitor.done();
				});
			} catch (InvocationTargetException | InterruptedException e1) {
				e1.printStackTrace(System.out);
			}
		});
	}
	
	/**
	 * Runs the content and label providers again against the current filters; does nothing before
	 * the first check.
	 */
	private void flushTree() {
		if (entry != null) {
			treeViewer.refresh(true);
		}
	}

	/**
	 * Filters options by level, then by onlyFailed, each time the viewer asks, so changing a
	 * filter needs only a refresh. Example: with level 2 and onlyFailed set, an option with
	 * errorFlag true, checked true and isInProblem false passes the first pass but is dropped in
	 * the second.
	 */
	private class EntryContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getChildren(Object element) {
			// Children follow the same rules as top-level elements: a configuration entry lists
			// its own filtered options, while an option entry yields null and so has no children.
			return getElements(element);
		}

		@Override
		public Object[] getElements(Object parentElement) {
			if (parentElement instanceof CheckProjectEntry) {
				CheckProjectEntry tmpEntry = (CheckProjectEntry) parentElement;
				List<CheckOptionEntry> tmpList_level = new ArrayList<CheckOptionEntry>();
				List<Object> tmpList = new ArrayList<>();
				for(CheckOptionEntry op: tmpEntry.list1) {
					if(level==0) {
						tmpList_level.add(op);
					} else if(level==1) {
						if(!op.errorFlag) {
							tmpList_level.add(op);
						}
					} else if(level==2) {
						if(op.errorFlag) {
							tmpList_level.add(op);
						}
					}
				}
				for(CheckOptionEntry op: tmpList_level) {
					if(onlyFailed) {
						if(op.checked && op.isInProblem) {
							tmpList.add(op);
						}
					} else {
						tmpList.add(op);
					}
				}
				// list2 is appended unfiltered after the options, so its entries appear whatever
				// the level or onlyFailed setting.
				tmpList.addAll(tmpEntry.list2);
				return tmpList.toArray();
			} else if (parentElement instanceof List) {
				List<?> list = (List<?>) parentElement;
				return list.toArray();
			} else if (parentElement instanceof CheckConfigurationEntry) {
				CheckConfigurationEntry tmpEntry = (CheckConfigurationEntry) parentElement;
				List<CheckOptionEntry> tmpList_level = new ArrayList<CheckOptionEntry>();
				List<Object> tmpList = new ArrayList<>();
				for(CheckOptionEntry op: tmpEntry.list1) {
					if(level==0) {
						tmpList_level.add(op);
					} else if(level==1) {
						if(!op.errorFlag) {
							tmpList_level.add(op);
						}
					} else if(level==2) {
						if(op.errorFlag) {
							tmpList_level.add(op);
						}
					}
				}
				for(CheckOptionEntry op: tmpList_level) {
					if(onlyFailed) {
						if(op.checked && op.isInProblem) {
							tmpList.add(op);
						}
					} else {
						tmpList.add(op);
					}
				}
				return tmpList.toArray();
			}
			// Any other element, including CheckOptionEntry, has no children; hasChildren treats
			// this null as empty.
			return null;
		}

		@Override
		public Object getParent(Object element) {
			// No parent links are tracked; the tree is built only downward from the input.
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			// Builds the full filtered list to decide, so a configuration whose options are all
			// filtered out shows no expand arrow.
			Object[] cc = getElements(element);
			if (cc != null && cc.length > 0)
				return true;
			return false;
		}

	}
	
	/**
	 * Importance column: High for options with errorFlag, Low otherwise; configuration rows are
	 * blank, with the info background color used in every column.
	 */
	private class TreeColLabel0Provider extends ColumnLabelProvider {

		@Override
		public Color getBackground(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				CheckConfigurationEntry tmpEntry = (CheckConfigurationEntry)element;
				return getEditorSite().getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
			}
			return super.getBackground(element);
		}
		
		@Override
		public String getText(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				return "";
			} else if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				if(tmpEntry.errorFlag)
					return "High";
				else
					return "Low";
			}
			return "";
		}
	}
	
	/**
	 * Name column: configuration rows get the config icon and their name; option rows get an error
	 * or passed icon depending on isInProblem.
	 */
	private class TreeColLabelProvider extends ColumnLabelProvider {
		@Override
		public Color getBackground(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				CheckConfigurationEntry tmpEntry = (CheckConfigurationEntry)element;
				return getEditorSite().getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
			}
			return super.getBackground(element);
		}

		@Override
		public Image getImage(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				CheckConfigurationEntry tmpEntry = (CheckConfigurationEntry)element;
				return UIImages.getImage("icons/obj16/config.gif");
			} else if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				if(tmpEntry.isInProblem)
					return UIImages.getImage("icons/hpec/error.png");
				else
					return UIImages.getImage("icons/hpec/passed.png");
			}
			return super.getImage(element);
		}

		@Override
		public String getText(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				CheckConfigurationEntry tmpEntry = (CheckConfigurationEntry)element;
				return tmpEntry.cfgName;
			} else if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				return tmpEntry.name;
			}
			return super.getText(element);
		}
		
	}

	/**
	 * Shows a cross or a check mark for options that have been checked, colored red or dark green
	 * by isInProblem; unchecked options and configurations stay blank.
	 */
	private class TreeCol1LabelProvider extends ColumnLabelProvider {
		
		@Override
		public Color getBackground(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				CheckConfigurationEntry tmpEntry = (CheckConfigurationEntry)element;
				return getEditorSite().getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
			}
			return super.getBackground(element);
		}

		@Override
		public Color getForeground(Object element) {
			if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				if(tmpEntry.isInProblem)
					return getEditorSite().getShell().getDisplay().getSystemColor(SWT.COLOR_RED);
				else
					return getEditorSite().getShell().getDisplay().getSystemColor(SWT.COLOR_DARK_GREEN);
			}
			return super.getForeground(element);
		}

		@Override
		public String getText(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				return "";
			} else if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				if(tmpEntry.checked) {
					if(tmpEntry.isInProblem)
						return "\u274c\ufe0f";
					else
						return "\u2714\ufe0f";
				}
			}
			return "";
		}
		
	}

	/**
	 * Auto Fix column: blank unless the option is auto-fixable, in which case it shows a checked
	 * box when shouldAutoFix is set and a crossed box when it is not.
	 */
	private class TreeCol2LabelProvider extends ColumnLabelProvider {
		
		@Override
		public Color getBackground(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				CheckConfigurationEntry tmpEntry = (CheckConfigurationEntry)element;
				return getEditorSite().getShell().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
			}
			return super.getBackground(element);
		}
		
		@Override
		public String getText(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				return "";
			} else if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				if(tmpEntry.isAutoFix) {
					if(tmpEntry.shouldAutoFix) {
						return "\u2611"; // 2611 - checked, 274e - x
					} else {
						return "\u274e";
					}
				}
			}
			return "";
		}
		
	}
	
	/**
	 * Toggles shouldAutoFix on option rows with a checkbox editor; configuration rows cannot be
	 * edited.
	 */
	private class TreeCol2EditingSupport extends EditingSupport {

		public TreeCol2EditingSupport(ColumnViewer viewer) {
			super(viewer);
		}
		
		@Override
		protected boolean canEdit(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				CheckConfigurationEntry tmpEntry = (CheckConfigurationEntry)element;
				return false;
			} else if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				return true;
			}
			return false;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			if(element instanceof CheckConfigurationEntry) {
				CheckConfigurationEntry tmpEntry = (CheckConfigurationEntry)element;
				return null;
			} else if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				// A new checkbox editor on the tree control is made for each edit.
				return new CheckboxCellEditor((Composite) getViewer().getControl());
			}
			return null;
		}

		@Override
		protected Object getValue(Object element) {
			if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				// Boxed to a Boolean, the value type CheckboxCellEditor works with.
				return tmpEntry.shouldAutoFix;
			}
			return null;
		}

		@Override
		protected void setValue(Object element, Object value) {
			// The checkbox editor hands back a Boolean, so toString followed by parseBoolean
			// recovers it; any other value parses as false.
			boolean ifail = Boolean.parseBoolean(value.toString());
			if(element instanceof CheckOptionEntry) {
				CheckOptionEntry tmpEntry = (CheckOptionEntry)element;
				tmpEntry.shouldAutoFix = ifail;
			}
			// Redraws only this row so the Auto Fix mark follows the new value; the switch stays
			// on the entry until the next check replaces it, unless Quick Fix copies it over with
			// keepAutoFix.
			getViewer().update(element, null);
		}
		
	}
	
}
