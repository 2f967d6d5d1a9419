/*
 * Holds the state of the SDK editor dialog and reacts to its widgets. Choosing a firmware loads
 * its FW.json node tree and its driver.json table into the viewers. Every add, edit, delete or
 * move changes those models in place and sets their isDity flag. The description viewers write
 * straight into the selected node or driver, and the filling flag keeps loaded text from counting
 * as typing. The path tool items act on whichever of the four driver tabs is selected, editing the
 * current driver's list behind that tab. Switching firmware saves the previous one first.
 */
package com.gs.sdk.editor.internal;

import com.gs.sdk.model.ConfigEntry;
import com.gs.sdk.model.DriverEntry;
import com.gs.sdk.model.DriverRootEntry;
import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.model.ProjEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Behaviour of SDKEditorDlg: the dialog writes its widgets into the public fields, then calls
 * init() and, once all fields are set, configComp(). Edits change the FW.json/driver.json models
 * of the chosen firmware in memory; save() writes them back.
 */
public class CompConrol {
	public Combo fwCombo;
	public Label fwShowLable;

	/**
	 * Project side: a folder tree of the firmware folder to pick from, the FW.json node tree, and
	 * the selected node's editable description; the tool items act on the node tree.
	 */
	public TreeViewer projFileTreeViewer;
	public ToolItem addProjItem;
	public ToolItem inputProjItem;
	public ToolItem editoProjItem;
	public ToolItem delProjItem;
	public ToolItem upProjItem;
	public ToolItem downProjItem;
	public TreeViewer projSelfTreeViewer;
	public TextViewer projDescViewer;

	public ToolItem addDriverItem;
	public ToolItem editDriverItem;
	public ToolItem delDriverItem;
	public TableViewer driverViewer;
	public TextViewer driverDescViewer;

	/**
	 * Path side: the driver folder tree including files, and four tabs whose tables show the
	 * current driver's Includes, Symbols, LibraryPaths and Libraries; the path tool items act on
	 * the selected tab.
	 */
	public TreeViewer pathTreeViewer;
	public ToolItem addPathItem;
	public ToolItem inputPathItem;
	public ToolItem editoPathItem;
	public ToolItem delPathItem;
	public ToolItem upPathItem;
	public ToolItem downPathItem;
	public TabFolder tabFolder;
	public TabItem tbtmIncludes;
	public TableViewer includesTableViewer;
	public TabItem tbtmSymbols;
	public TableViewer symbolsTableViewer;
	public TabItem tbtmLibraryPaths;
	public TableViewer libraryPathsTableViewer;
	public TabItem tbtmLibraries;
	public TableViewer librariesTableViewer;

	public ToolItem addSymbolControlItem;
	public ToolItem delSymbolControlItem;
	public TableViewer symbolControlViewer;
	public ToolItem listItem;
	public ToolItem listEditableItem;
	public ToolItem stringItem;
	public TableViewer controlListViewer;
	public TextViewer controlDescViewer;

	private List<String> fwList = new ArrayList<String>();
	/**
	 * The shown firmware's models are null until the first selectFW and are replaced on every
	 * switch; each has its own isDity flag, which save checks.
	 */
	private FWRootEntry fwRoot;
	private DriverRootEntry drRoot;
	/**
	 * The driver whose lists the tabs show; it is null when the table is empty, and then the
	 * driver and path actions return early.
	 */
	private DriverEntry curDriver;
	// set while a viewer selection fills a description, so the fill is not taken as an edit
	private boolean filling = false;

	/** Runs before the widgets exist: the firmware names of the SDK's folders. */
	public void init() {
		fwList = FWRootEntry.findFWFlagList();
	}

	/** Runs once every widget field is set: providers, listeners, then the first firmware. */
	public void configComp() {
		configFileTree(projFileTreeViewer, false);
		configFileTree(pathTreeViewer, true);

		addColumn(projSelfTreeViewer, "Project");
		// Children come from each node's children list; the root given as input is not shown,
		// because getElements returns its children.
		projSelfTreeViewer.setContentProvider(new TreeProvider() {
			@Override
			public Object[] getChildren(Object parent) {
				return ((ProjEntry) parent).children.toArray();
			}
		});
		projSelfTreeViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((ProjEntry) element).name;
			}
		});
		// Loads the selected node's description through fill, so the modify listener below does
		// not record it as an edit; with no selection the text is cleared.
		projSelfTreeViewer.addSelectionChangedListener(e -> fill(projDescViewer, selProj() == null ? "" : selProj().description));
		// Typing writes into the selected node and marks FW.json dirty; with no node selected it
		// changes nothing.
		onEdit(projDescViewer, text -> { if (selProj() != null) { selProj().description = text; fwRoot.isDity = true; } });

		driverViewer.setContentProvider(ArrayContentProvider.getInstance());
		driverViewer.setLabelProvider(new ColumnLabels(e -> ((DriverEntry) e).name, e -> ((DriverEntry) e).description));
		driverViewer.addSelectionChangedListener(e -> showDriver((DriverEntry) driverViewer.getStructuredSelection().getFirstElement()));
		onEdit(driverDescViewer, text -> { if (curDriver != null) { curDriver.description = text; drRoot.isDity = true; driverViewer.refresh(); } });

		for (TableViewer viewer : Arrays.asList(includesTableViewer, symbolsTableViewer, libraryPathsTableViewer, librariesTableViewer)) {
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			viewer.setLabelProvider(new ColumnLabels(e -> ((ConfigEntry) e).name, e -> ((ConfigEntry) e).value));
		}

		listen(addProjItem, this::addProj);
		listen(inputProjItem, this::inputProj);
		listen(editoProjItem, this::editProj);
		listen(delProjItem, this::delProj);
		listen(upProjItem, () -> moveProj(-1));
		listen(downProjItem, () -> moveProj(1));
		listen(addDriverItem, this::addDriver);
		listen(editDriverItem, this::editDriver);
		listen(delDriverItem, this::delDriver);
		listen(addPathItem, this::addPath);
		listen(inputPathItem, this::inputPath);
		listen(editoPathItem, this::editPath);
		listen(delPathItem, this::delPath);
		listen(upPathItem, () -> movePath(-1));
		listen(downPathItem, () -> movePath(1));

		// The firmware list is filled only after every viewer has its providers and listeners,
		// because selectFW sets their inputs; with no firmware found nothing is shown and the
		// models stay null.
		fwCombo.setItems(fwList.toArray(new String[0]));
		fwCombo.addListener(SWT.Selection, e -> selectFW(fwCombo.getText()));
		if (!fwList.isEmpty()) {
			fwCombo.select(0);
			selectFW(fwList.get(0));
		}
	}

	/**
	 * Shows the firmware fw: its folder, its FW.json in the project tree and its driver.json in the
	 * driver table. Unsaved changes of the firmware shown before are written first.
	 */
	public void selectFW(String fw) {
		// Writes the outgoing firmware's edits before fwRoot and drRoot are replaced, or those
		// edits would be lost; on the first call both are null and nothing is written.
		save();
		File fwFolder = FWRootEntry.getFWPath(fw);
		fwShowLable.setText(fwFolder.getAbsolutePath());
		fwRoot = FWRootEntry.getRootWithPath(fwFolder);
		fwRoot.FW = fw;
		drRoot = DriverRootEntry.getRoot(fw);
		projFileTreeViewer.setInput(fwFolder);
		pathTreeViewer.setInput(DriverRootEntry.getDriverPath(fw));
		projSelfTreeViewer.setInput(fwRoot.Root);
		projSelfTreeViewer.expandAll();
		driverViewer.setInput(drRoot.driver);
		showDriver(drRoot.driver.isEmpty() ? null : drRoot.driver.get(0));
	}

	/** Writes FW.json and driver.json of the shown firmware when they were changed. */
	public void save() {
		// Each file is written only when it is flagged, and the flag is then cleared, so a second
		// save writes nothing.
		if (fwRoot != null && fwRoot.isDity) {
			fwRoot.save();
			fwRoot.isDity = false;
		}
		if (drRoot != null && drRoot.isDity) {
			drRoot.save();
			drRoot.isDity = false;
		}
	}

	private void showDriver(DriverEntry entry) {
		curDriver = entry;
		// The identity check ends the recursion: setSelection fires the table listener, which
		// calls showDriver again, and that second call finds the entry already selected.
		if (entry != null && driverViewer.getStructuredSelection().getFirstElement() != entry)
			driverViewer.setSelection(new StructuredSelection(entry));
		editDriverItem.setEnabled(entry != null);
		fill(driverDescViewer, entry == null ? "" : entry.description);
		// A null input empties a tab; otherwise each table's input is the driver's own list, which
		// tabList later edits directly.
		includesTableViewer.setInput(entry == null ? null : entry.Includes);
		symbolsTableViewer.setInput(entry == null ? null : entry.Symbols);
		libraryPathsTableViewer.setInput(entry == null ? null : entry.LibraryPaths);
		librariesTableViewer.setInput(entry == null ? null : entry.Libraries);
	}

	// ---- project tree

	private ProjEntry selProj() {
		return (ProjEntry) projSelfTreeViewer.getStructuredSelection().getFirstElement();
	}

	/** Template and Example are the fixed roots of FW.json: children only, no edit, no move. */
	private boolean isFixed(ProjEntry entry) {
		return entry.parent == fwRoot.Root;
	}

	/**
	 * The name is asked for only when a node is selected, so nothing is added without a selection;
	 * the new node holds just a name.
	 */
	private void addProj() {
		ProjEntry parent = selProj();
		String name = parent == null ? null : ask("Add", "Name of the new node:", "");
		if (name == null)
			return;
		ProjEntry entry = new ProjEntry();
		entry.name = name;
		putProj(parent, entry);
	}

	/** Adds the folder chosen in the file tree as a project entry under the selected node. */
	private void inputProj() {
		ProjEntry parent = selProj();
		File folder = (File) projFileTreeViewer.getStructuredSelection().getFirstElement();
		if (parent == null || folder == null)
			return;
		ProjEntry entry = new ProjEntry();
		entry.name = folder.getName();
		// The path is stored relative to the firmware folder with forward slashes, e.g.
		// <fw>/apps/led gives apps/led; a folder with a .project file becomes a Project_Folder
		// node.
		entry.path = relative(new File(fwRoot.FWFullPath), folder);
		entry.key = new File(folder, ".project").exists() ? ProjEntry.Project_Folder : ProjEntry.NDOE;
		putProj(parent, entry);
	}

	/**
	 * Shared final steps of both adds: mark FW.json dirty, refresh, reveal the new node and select
	 * it.
	 */
	private void putProj(ProjEntry parent, ProjEntry entry) {
		parent.addChild(entry);
		fwRoot.isDity = true;
		projSelfTreeViewer.refresh();
		projSelfTreeViewer.expandToLevel(entry, 0);
		projSelfTreeViewer.setSelection(new StructuredSelection(entry));
	}

	private void editProj() {
		ProjEntry entry = selProj();
		if (entry == null || isFixed(entry))
			return;
		String name = ask("Edit", "Name:", entry.name);
		if (name == null)
			return;
		entry.name = name;
		fwRoot.isDity = true;
		projSelfTreeViewer.refresh(entry);
	}

	private void delProj() {
		ProjEntry entry = selProj();
		if (entry == null || isFixed(entry))
			return;
		entry.parent.delChild(entry);
		fwRoot.isDity = true;
		projSelfTreeViewer.refresh();
	}

	private void moveProj(int step) {
		ProjEntry entry = selProj();
		if (entry == null || isFixed(entry))
			return;
		// Bounds are checked first, so the first child cannot move up and the last cannot move
		// down; e.g. with three children, index 2 plus 1 gives 3 and nothing happens.
		int index = entry.parent.children.indexOf(entry) + step;
		if (index < 0 || index >= entry.parent.children.size())
			return;
		if (step < 0)
			entry.parent.upChild(entry);
		else
			entry.parent.downChild(entry);
		fwRoot.isDity = true;
		projSelfTreeViewer.refresh(entry.parent);
	}

	// ---- driver table

	private void addDriver() {
		String name = ask("Add", "Name of the new driver:", "");
		if (name == null)
			return;
		DriverEntry entry = new DriverEntry();
		entry.name = name;
		drRoot.addDriverChild(entry);
		drRoot.isDity = true;
		driverViewer.refresh();
		showDriver(entry);
	}

	private void editDriver() {
		if (curDriver == null)
			return;
		String name = ask("Edit", "Name:", curDriver.name);
		if (name == null)
			return;
		curDriver.name = name;
		drRoot.isDity = true;
		driverViewer.refresh();
	}

	private void delDriver() {
		if (curDriver == null)
			return;
		drRoot.driver.remove(curDriver);
		drRoot.isDity = true;
		driverViewer.refresh();
		// After removal the first remaining driver is shown, or the tabs are cleared when none is
		// left.
		showDriver(drRoot.driver.isEmpty() ? null : drRoot.driver.get(0));
	}

	// ---- driver tabs: includes, symbols (name=value), library paths, libraries

	private TableViewer tabViewer() {
		TabItem item = tabFolder.getItem(tabFolder.getSelectionIndex());
		return item == tbtmSymbols ? symbolsTableViewer : item == tbtmLibraryPaths ? libraryPathsTableViewer
				: item == tbtmLibraries ? librariesTableViewer : includesTableViewer;
	}

	@SuppressWarnings("unchecked")
	private List<ConfigEntry> tabList() {
		// The list returned is the current tab's input, which is the driver's own list, so edits
		// through it change the model; it is null when there is no current driver.
		return curDriver == null ? null : (List<ConfigEntry>) tabViewer().getInput();
	}

	private ConfigEntry selPath() {
		return (ConfigEntry) tabViewer().getStructuredSelection().getFirstElement();
	}

	private void addPath() {
		if (curDriver == null)
			return;
		String text = ask("Add", tabViewer() == symbolsTableViewer ? "Symbol (name=value):" : "Path:", "");
		if (text != null)
			putPath(new ConfigEntry(), text);
	}

	/** Adds the folder or file chosen in the driver's file tree, relative to ${GS32_DRIVER_LOC}. */
	private void inputPath() {
		File file = (File) pathTreeViewer.getStructuredSelection().getFirstElement();
		if (curDriver == null || file == null)
			return;
		// The path is made relative to the driver folder and prefixed by the VAR_DRIVER variable,
		// e.g. the file inc/gpio.h under it becomes ${...}/inc/gpio.h with that variable's name
		// inside the braces.
		putPath(new ConfigEntry(), "${" + DriverRootEntry.VAR_DRIVER + "}/" + relative(new File(drRoot.DRFullPath), file));
	}

	private void editPath() {
		ConfigEntry entry = selPath();
		if (entry == null)
			return;
		// The dialog starts from the text in the form putPath parses: a symbol A with value 1
		// shows as A=1, and a path shows as its name alone.
		String text = ask("Edit", "Value:", entry.value.isEmpty() ? entry.name : entry.name + "=" + entry.value);
		if (text != null)
			putPath(entry, text);
	}

	/** Symbols take "name=value"; the path tabs keep the whole text as the name. */
	private void putPath(ConfigEntry entry, String text) {
		// Splits at the first '=': on Symbols, "X=a=b" gives name X and value a=b, and a symbol
		// without '=' keeps all its text as the name with an empty value; on path tabs an '='
		// stays in the name.
		int eq = text.indexOf('=');
		boolean symbol = tabViewer() == symbolsTableViewer && eq >= 0;
		entry.name = symbol ? text.substring(0, eq).trim() : text.trim();
		entry.value = symbol ? text.substring(eq + 1).trim() : "";
		// An edited entry is already in the list and keeps its place; a new entry is appended at
		// the end.
		if (!tabList().contains(entry))
			tabList().add(entry);
		drRoot.isDity = true;
		tabViewer().refresh();
		tabViewer().setSelection(new StructuredSelection(entry));
	}

	private void delPath() {
		ConfigEntry entry = selPath();
		if (entry == null)
			return;
		tabList().remove(entry);
		drRoot.isDity = true;
		tabViewer().refresh();
	}

	private void movePath(int step) {
		ConfigEntry entry = selPath();
		if (entry == null)
			return;
		int index = tabList().indexOf(entry);
		// Same bounds rule as the node tree: an entry at either end does not move past it.
		if (index + step < 0 || index + step >= tabList().size())
			return;
		Collections.swap(tabList(), index, index + step);
		drRoot.isDity = true;
		tabViewer().refresh();
	}

	// ---- helpers

	private static void listen(ToolItem item, Runnable action) {
		item.addListener(SWT.Selection, e -> action.run());
	}

	/** The text typed in a small input dialog, or null when it was cancelled or left empty. */
	private String ask(String title, String message, String initial) {
		InputDialog dlg = new InputDialog(fwCombo.getShell(), title, message, initial, null);
		// Cancel, or an answer of only spaces, gives null; an accepted answer is returned
		// untrimmed.
		if (dlg.open() != Window.OK || dlg.getValue().trim().isEmpty())
			return null;
		return dlg.getValue();
	}

	private void fill(TextViewer viewer, String text) {
		// The flag is raised only around setDocument, whose text change reaches the onEdit modify
		// listener while the flag is still set.
		filling = true;
		viewer.setDocument(new Document(text));
		filling = false;
	}

	private void onEdit(TextViewer viewer, Consumer<String> change) {
		viewer.setEditable(true);
		// Every text change, typed or loaded, reaches this listener; only the filling flag tells a
		// load from an edit.
		viewer.getTextWidget().addModifyListener(e -> {
			if (!filling)
				change.accept(viewer.getTextWidget().getText());
		});
	}

	private static String relative(File root, File file) {
		// E.g. the root /sdk/fw and the file /sdk/fw/src/app give src/app; backslashes become
		// slashes, so stored paths look the same on every platform.
		return root.toPath().relativize(file.toPath()).toString().replace('\\', '/');
	}

	private static void addColumn(TreeViewer viewer, String title) {
		// The tree's parent must use a TreeColumnLayout, because the column's weight is set
		// through it; a weight of 100 lets the single column take the full width.
		TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(title);
		((TreeColumnLayout) viewer.getTree().getParent().getLayout()).setColumnData(column.getColumn(), new ColumnWeightData(100));
	}

	/** A folder tree; the driver's tree also shows files, since libraries are files. */
	private static void configFileTree(TreeViewer viewer, boolean withFiles) {
		addColumn(viewer, withFiles ? "Driver Files" : "Folders");
		viewer.setContentProvider(new TreeProvider() {
			@Override
			public Object[] getElements(Object input) {
				return getChildren(input);
			}

			@Override
			public Object[] getChildren(Object parent) {
				// The path tree lists files as well as folders; listFiles gives null for a file or
				// an unreadable folder, and that shows as no children.
				File[] kids = ((File) parent).listFiles(f -> withFiles || f.isDirectory());
				if (kids == null)
					return new Object[0];
				Arrays.sort(kids);
				return kids;
			}
		});
		viewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ((File) element).getName();
			}
		});
	}

	private abstract static class TreeProvider implements ITreeContentProvider {
		@Override
		public Object[] getElements(Object input) {
			return getChildren(input);
		}

		@Override
		public Object getParent(Object element) {
			return element instanceof ProjEntry ? ((ProjEntry) element).parent : ((File) element).getParentFile();
		}

		@Override
		public boolean hasChildren(Object element) {
			return getChildren(element).length > 0;
		}
	}

	private static class ColumnLabels extends LabelProvider implements ITableLabelProvider {
		private final Function<Object, String>[] columns;

		@SafeVarargs
		ColumnLabels(Function<Object, String>... columns) {
			this.columns = columns;
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Column i uses the i-th function, an index beyond them shows empty text, and
			// getColumnImage gives no image.
			return columnIndex < columns.length ? columns[columnIndex].apply(element) : "";
		}
	}
}
