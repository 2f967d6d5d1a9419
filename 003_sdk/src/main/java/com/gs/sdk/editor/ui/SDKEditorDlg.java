/*
 * Builds the SWT/JFace widget tree of a resizable title-area dialog and hands every interactive
 * widget to a CompConrol instance. That instance is created and initialised before any widget
 * exists, and configured only once all widgets are in place. createDialogArea drives the build: a
 * firmware combo row on top, then a bottom-tabbed folder whose Project and Driver pages are
 * assembled by nested private builders. Each builder ends by assigning its tool items, viewers and
 * tab items to public fields of control. The dialog attaches no listeners or content of its own;
 * it only arranges widgets with grid, fill, sash and column layouts. Its Apply and Close buttons
 * both route to control.save, and main opens the dialog standalone against a fresh shell.
 */
package com.gs.sdk.editor.ui;

import com.gs.sdk.editor.internal.CompConrol;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 * Its only state is the CompConrol reference, so every widget built here stays reachable
 * afterwards only through the field it is assigned to on control.
 */
public class SDKEditorDlg extends TitleAreaDialog {
	/**
	 * A new instance is created on each createDialogArea call; every builder below dereferences
	 * it, so none of them may run before that assignment.
	 */
	private CompConrol control;

	public SDKEditorDlg(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Order matters: control is created and initialised first because createFWComp and createTabs
	 * write into its fields, and configComp runs last so it is called only after every such field
	 * has been assigned. setTitle and setMessage work before super.createDialogArea because
	 * TitleAreaDialog builds its title area before asking for the dialog area.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle("HPEC SDK Configuration Tool");
		setMessage("For internal use only");
		control = new CompConrol();
		control.init();
		
		// The base implementation returns a Composite with standard dialog margins; the container
		// below fills it and stacks its children in one column, the FW row first and the tab
		// folder second.
		Composite area = (Composite) super.createDialogArea(parent);
		
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		createFWComp(container);
		createTabs(container);
		
		control.configComp();

		return area;
	}
	
	/**
	 * Two-column grid: the label and combo share the first row, and the second label spans both
	 * columns, so it sits alone on a row beneath them with a 300-pixel width hint and no text set
	 * here.
	 */
	private void createFWComp( Composite parent ){
		Composite comp_FW = new Composite(parent, SWT.NONE);
		comp_FW.setLayout(new GridLayout(2, false));
		comp_FW.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		
		Label lblFW =new Label(comp_FW, SWT.NONE);
		lblFW.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		lblFW.setText("FW Name:");
		
		// SWT.NONE rather than SWT.READ_ONLY leaves the combo's text editable by the user; no
		// items are added to it here.
		Combo combo = new Combo(comp_FW, SWT.NONE);
		GridData gd_combo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_combo.widthHint = 300;
		combo.setLayoutData(gd_combo);
		
		Label lblRealFWName = new Label(comp_FW, SWT.NONE);
		GridData gd_lblRealFWName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_lblRealFWName.widthHint = 300;
		lblRealFWName.setLayoutData(gd_lblRealFWName);
		
		// Only these two widgets leave the method, via control; the composite and the first label
		// remain reachable only as children of their parents.
		control.fwCombo = combo;
		control.fwShowLable = lblRealFWName;
	}
	
	private void createTabs( Composite parent ){
		// SWT.BOTTOM places the tab strip below the pages, and the order in which the items are
		// created fixes the tab order: Project, then Driver.
		TabFolder tabFolder = new TabFolder(parent, SWT.BOTTOM);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		TabItem tbtmProject = new TabItem(tabFolder, SWT.NONE);
		tbtmProject.setText("Project");
		
		TabItem tbtmDriver = new TabItem(tabFolder, SWT.NONE);
		tbtmDriver.setText("Driver");

		// Items are created before their pages; each builder parents its page on tabFolder itself,
		// because TabItem.setControl requires the control's parent to be the folder.
		createTabProject(tabFolder, tbtmProject);
		createTabDriver(tabFolder, tbtmDriver);
	}

	/**
	 * A vertical sash holds two panes: on top, a horizontal sash with the file tree on the left
	 * and a toolbar plus a second tree on the right; below, a description label over a text
	 * viewer.
	 */
	private void createTabProject(TabFolder tabFolder, TabItem tbtmProject) {
		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtmProject.setControl(composite);
		composite.setLayout(new FillLayout(SWT.HORIZONTAL));
		
		SashForm sashFormAll = new SashForm(composite, SWT.VERTICAL);
		
		SashForm sashFormProj = new SashForm(sashFormAll, SWT.NONE);
		
		Composite compFile = new Composite(sashFormProj, SWT.NONE);
		// TreeColumnLayout sizes tree columns from column data and must own a composite whose only
		// child is the tree; no TreeViewerColumn is created for either tree here, so both start
		// without columns despite visible headers.
		compFile.setLayout(new TreeColumnLayout());
		
		TreeViewer treeViewer = new TreeViewer(compFile, SWT.BORDER);
		Tree tree = treeViewer.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		
		Composite compProj = new Composite(sashFormProj, SWT.NONE);
		compProj.setLayout(new GridLayout(2, false));
		
		// Vertical flat toolbar in the left grid cell; it grabs vertical space but is centred, so
		// its six items sit at mid-height beside the second tree.
		ToolBar toolBar = new ToolBar(compProj, SWT.FLAT | SWT.RIGHT | SWT.VERTICAL);
		toolBar.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		
		ToolItem tltmAdd = new ToolItem(toolBar, SWT.NONE);
		tltmAdd.setText("add");
		
		ToolItem tltmInput = new ToolItem(toolBar, SWT.NONE);
		tltmInput.setText("input");
		
		ToolItem tltmEdit = new ToolItem(toolBar, SWT.NONE);
		tltmEdit.setText("edit");
		
		ToolItem tltmDel = new ToolItem(toolBar, SWT.NONE);
		tltmDel.setText("del");
		
		ToolItem tltmUp = new ToolItem(toolBar, SWT.NONE);
		tltmUp.setText("up");
		
		ToolItem tltmDown = new ToolItem(toolBar, SWT.NONE);
		tltmDown.setText("down");
		
		Composite composite_1 = new Composite(compProj, SWT.NONE);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		composite_1.setLayout(new TreeColumnLayout());
		
		TreeViewer treeViewer_1 = new TreeViewer(composite_1, SWT.BORDER);
		Tree tree_1 = treeViewer_1.getTree();
		tree_1.setHeaderVisible(true);
		tree_1.setLinesVisible(true);
		// setWeights needs exactly one weight per sash child, here compFile and compProj, so it is
		// called only after both exist; 432:911 gives the file tree about 432/1343 ≈ 32% of the
		// width.
		sashFormProj.setWeights(new int[] {432, 911});
		
		Composite compDesc = new Composite(sashFormAll, SWT.NONE);
		compDesc.setLayout(new GridLayout(1, false));
		
		Label lblDesc = new Label(compDesc, SWT.NONE);
		lblDesc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		lblDesc.setText("desc");
		
		// TextViewer creates its StyledText directly in compDesc, so the grid layout data goes on
		// that widget rather than on the viewer; it takes the second row and grabs all remaining
		// space.
		TextViewer textViewer = new TextViewer(compDesc, SWT.BORDER);
		StyledText styledText = textViewer.getTextWidget();
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Again two children, sashFormProj above and compDesc below; 537:245 gives the upper pane
		// about 537/782 ≈ 69% of the height.
		sashFormAll.setWeights(new int[] {537, 245});		
		
		// Hands the two tree viewers, the six tool items and the description viewer to control;
		// the tree widgets, sash forms and label are not stored.
		control.projFileTreeViewer = treeViewer;
		control.addProjItem = tltmAdd;
		control.inputProjItem = tltmInput;
		control.editoProjItem = tltmEdit;
		control.delProjItem = tltmDel;
		control.upProjItem = tltmUp;
		control.downProjItem = tltmDown;
		control.projSelfTreeViewer = treeViewer_1;
		control.projDescViewer = textViewer;
	}

	/**
	 * The Driver page scrolls: the expand flags stretch the content to fill the viewport when it
	 * is large enough, and setMinSize, applied once the content is complete, sets the size below
	 * which scroll bars appear instead of further shrinking.
	 */
	private void createTabDriver(TabFolder tabFolder, TabItem tbtmDriver) {
		ScrolledComposite scrolledComposite = new ScrolledComposite(tabFolder, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setBounds(0, 0, 89, 89);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		tbtmDriver.setControl(scrolledComposite);
		
		// Three stacked groups share this vertical sash, each filled by its own builder before the
		// next group is created.
		SashForm sashForm = new SashForm(scrolledComposite, SWT.VERTICAL);
		
		Group groupDriver = new Group(sashForm, SWT.NONE);
		groupDriver.setText("Driver");
		groupDriver.setLayout(new GridLayout(3, false));
		createTabDriver_Driver(groupDriver);
		
		Group grpPathAndsymbols = new Group(sashForm, SWT.NONE);
		grpPathAndsymbols.setText("Path And Symbols");
		grpPathAndsymbols.setLayout(new FillLayout(SWT.HORIZONTAL));
		createTabDriver_PathAndsymbols( grpPathAndsymbols );
		
		Group grpSymbolControl = new Group(sashForm, SWT.NONE);
		grpSymbolControl.setText("Symbol Control");
		grpSymbolControl.setLayout(new GridLayout(5, false));
		createTabDriver_SymbolControl( grpSymbolControl );
		
		// Three children need three weights; equal weights split the height into thirds.
		sashForm.setWeights(new int[] {1, 1, 1});
		scrolledComposite.setContent(sashForm);
		// computeSize measures the fully built sash, so this must follow all three builders;
		// called earlier it would measure empty groups.
		scrolledComposite.setMinSize(sashForm.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}
	
	/**
	 * Fills the group's three-column grid with one row: the toolbar, the driver table, and the
	 * description group, matching the GridLayout(3) set by createTabDriver.
	 */
	private void createTabDriver_Driver( Group groupDriver ){
		ToolBar toolBar = new ToolBar(groupDriver, SWT.FLAT | SWT.RIGHT | SWT.VERTICAL);
		toolBar.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		
		ToolItem tltmAdd = new ToolItem(toolBar, SWT.NONE);
		tltmAdd.setText("add");
		
		ToolItem tltmEdit = new ToolItem(toolBar, SWT.NONE);
		tltmEdit.setText("edit");
		// The edit item starts disabled while add and del start enabled; nothing in this class
		// changes that state.
		tltmEdit.setEnabled(false);
		
		ToolItem tltmDel = new ToolItem(toolBar, SWT.NONE);
		tltmDel.setText("del");
		
		Composite composite = new Composite(groupDriver, SWT.NONE);
		// This cell grabs extra width but not extra height; the description group in the third
		// cell grabs both.
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		TableColumnLayout tcl_composite = new TableColumnLayout();
		composite.setLayout(tcl_composite);
		
		TableViewer tableViewer = new TableViewer(composite, SWT.BORDER|SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableViewerColumn colName = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnName = colName.getColumn();
		// ColumnWeightData(100, 100, true) on both columns: equal weights give Name and
		// Description half the table width each, never less than 100 pixels, and the user may
		// resize them.
		tcl_composite.setColumnData(tblclmnName, new ColumnWeightData(100, 100, true));
		tblclmnName.setText("Name");
		
		TableViewerColumn colDesc = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnDesc = colDesc.getColumn();
		tcl_composite.setColumnData(tblclmnDesc, new ColumnWeightData(100, 100, true));
		tblclmnDesc.setText("Description");
		
		Group groupDesc = new Group(groupDriver, SWT.NONE);
		groupDesc.setText("Description");
		groupDesc.setLayout(new FillLayout(SWT.HORIZONTAL));
		groupDesc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// The viewer's StyledText is created directly in groupDesc, so the group's FillLayout
		// stretches it over the whole group.
		TextViewer textViewer = new TextViewer(groupDesc, SWT.BORDER);
		textViewer.getTextWidget();
		
		control.addDriverItem = tltmAdd;
		control.editDriverItem = tltmEdit;
		control.delDriverItem = tltmDel;
		control.driverViewer = tableViewer;
		control.driverDescViewer = textViewer;
	}
	
	/**
	 * A horizontal sash holds the path tree on the left and, on the right, a two-column grid with
	 * a vertical toolbar and an inner tab folder of four pages.
	 */
	private void createTabDriver_PathAndsymbols( Group grpPathAndsymbols ){
		SashForm sashForm = new SashForm(grpPathAndsymbols, SWT.NONE);
		
		Composite compositeFile = new Composite(sashForm, SWT.NONE);
		compositeFile.setLayout(new TreeColumnLayout());
		
		TreeViewer treeViewer = new TreeViewer(compositeFile, SWT.BORDER);
		Tree tree = treeViewer.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		
		Composite composite = new Composite(sashForm, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		
		ToolBar toolBar = new ToolBar(composite, SWT.FLAT | SWT.RIGHT | SWT.VERTICAL);
		toolBar.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
		
		ToolItem tltmAdd = new ToolItem(toolBar, SWT.NONE);
		tltmAdd.setText("add");
		
		ToolItem tltmInput = new ToolItem(toolBar, SWT.NONE);
		tltmInput.setText("input");
		
		ToolItem tltmEdit = new ToolItem(toolBar, SWT.NONE);
		tltmEdit.setText("edit");
		
		ToolItem tltmDel = new ToolItem(toolBar, SWT.NONE);
		tltmDel.setText("del");
		
		ToolItem tltmUp = new ToolItem(toolBar, SWT.NONE);
		tltmUp.setText("up");
		
		ToolItem tltmDown = new ToolItem(toolBar, SWT.NONE);
		tltmDown.setText("down");
		
		// One set of six tool items serves all four inner pages, since the page builders create
		// none of their own; the folder itself is stored on control along with each page's
		// TabItem.
		TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
		tabFolder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// Call order fixes the tab order: Includes, Symbols, Library Paths, Libraries.
		createTabDriver_PathAndsymbols_Include( tabFolder );
		
		createTabDriver_PathAndsymbols_Symbols( tabFolder );
		
		createTabDriver_PathAndsymbols_LibraryPaths( tabFolder );
		
		createTabDriver_PathAndsymbols_Libraries( tabFolder );
		
		// Two sash children; 411:922 gives the path tree about 411/1333 ≈ 31% of the width.
		sashForm.setWeights(new int[] {411, 922});
		
		control.pathTreeViewer = treeViewer;	
		
		control.addPathItem = tltmAdd;
		control.inputPathItem = tltmInput;
		control.editoPathItem = tltmEdit;
		control.delPathItem = tltmDel;
		control.upPathItem = tltmUp;
		control.downPathItem = tltmDown;
		
		control.tabFolder = tabFolder;
	}
	
	/**
	 * Each of the four page builders follows the same pattern: a TabItem, a page composite
	 * parented on the folder, a table sized by TableColumnLayout, and both the item and the viewer
	 * stored on control.
	 */
	private void createTabDriver_PathAndsymbols_Include( TabFolder tabFolder ){
		TabItem tbtm = new TabItem(tabFolder, SWT.NONE);
		tbtm.setText("Includes");
		
		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtm.setControl(composite);
		TableColumnLayout tcl_composite = new TableColumnLayout();
		composite.setLayout(tcl_composite);
		
		TableViewer tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnIncludeDirectories = tableViewerColumn.getColumn();
		tblclmnIncludeDirectories.setText("Include Directories");
		// A single column of weight 500 and minimum 20 takes the whole table width, because a
		// weight only counts relative to other columns and there are none.
		tcl_composite.setColumnData(tblclmnIncludeDirectories, new ColumnWeightData(500, 	20, true));
		
		control.tbtmIncludes = tbtm;
		control.includesTableViewer = tableViewer;
	}
	
	private void createTabDriver_PathAndsymbols_Symbols( TabFolder tabFolder ){
		TabItem tbtm = new TabItem(tabFolder, SWT.NONE);
		tbtm.setText("Symbols");

		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtm.setControl(composite);
		TableColumnLayout tcl_composite = new TableColumnLayout();
		composite.setLayout(tcl_composite);

		TableViewer tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnSymbol = tableViewerColumn.getColumn();
		tblclmnSymbol.setText("Symbol");
		// Two columns of equal weight 200 split the width evenly, each kept at least 20 pixels
		// wide.
		tcl_composite.setColumnData(tblclmnSymbol, new ColumnWeightData(200, 20, true));

		TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnValue = tableViewerColumn_1.getColumn();
		tblclmnValue.setText("value");
		tcl_composite.setColumnData(tblclmnValue, new ColumnWeightData(200, 20, true));
		
		control.tbtmSymbols = tbtm;
		control.symbolsTableViewer = tableViewer;
	}

	private void createTabDriver_PathAndsymbols_LibraryPaths( TabFolder tabFolder ){
		TabItem tbtm = new TabItem(tabFolder, SWT.NONE);
		tbtm.setText("Library Paths");
		
		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtm.setControl(composite);
		TableColumnLayout tcl_composite = new TableColumnLayout();
		composite.setLayout(tcl_composite);
		
		TableViewer tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnIncludeDirectories = tableViewerColumn.getColumn();
		tblclmnIncludeDirectories.setText("Directories");
		tcl_composite.setColumnData(tblclmnIncludeDirectories, new ColumnWeightData(500, 20, true));
		
		control.tbtmLibraryPaths = tbtm;
		control.libraryPathsTableViewer = tableViewer;
	}
	
	private void createTabDriver_PathAndsymbols_Libraries( TabFolder tabFolder ){
		TabItem tbtm = new TabItem(tabFolder, SWT.NONE);
		tbtm.setText("Libraries");

		Composite composite = new Composite(tabFolder, SWT.NONE);
		tbtm.setControl(composite);
		TableColumnLayout tcl_composite = new TableColumnLayout();
		composite.setLayout(tcl_composite);
		
		TableViewer tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnIncludeDirectories = tableViewerColumn.getColumn();
		tblclmnIncludeDirectories.setText("File");
		tcl_composite.setColumnData(tblclmnIncludeDirectories, new ColumnWeightData(500, 20, true));
		
		control.tbtmLibraries = tbtm;
		control.librariesTableViewer = tableViewer;
	}

	/**
	 * The group's five-column grid receives five children in creation order, so they form one row:
	 * symbol toolbar, name/type table, radio toolbar, value/description table, and the description
	 * text.
	 */
	private void createTabDriver_SymbolControl( Group grpSymbolControl ){
		ToolBar toolBarSymbol = new ToolBar(grpSymbolControl, SWT.FLAT | SWT.RIGHT | SWT.VERTICAL);
		
		ToolItem tltmAdd = new ToolItem(toolBarSymbol, SWT.NONE);
		tltmAdd.setText("add");
		
		ToolItem tltmDel = new ToolItem(toolBarSymbol, SWT.NONE);
		tltmDel.setText("del");
	
		Composite composite = new Composite(grpSymbolControl, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		TableColumnLayout tcl_composite = new TableColumnLayout();
		composite.setLayout(tcl_composite);
		
		TableViewer tableViewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableViewerColumn tableViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnName = tableViewerColumn.getColumn();
		tcl_composite.setColumnData(tblclmnName, new ColumnWeightData(150, 20, true));
		tblclmnName.setText("name");
		
		TableViewerColumn tableViewerColumn_1 = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn tblclmnType = tableViewerColumn_1.getColumn();
		tcl_composite.setColumnData(tblclmnType, new ColumnWeightData(150, 20, true));
		tblclmnType.setText("type");
		
		ToolBar toolBar = new ToolBar(grpSymbolControl, SWT.FLAT | SWT.RIGHT | SWT.BORDER | SWT.VERTICAL);
		
		// Adjacent SWT.RADIO items in one toolbar behave as a group, so selecting one clears the
		// others; none of them is selected at the start.
		ToolItem tltmList = new ToolItem(toolBar, SWT.RADIO);
		tltmList.setText("List");
		
		ToolItem tltmListEditable = new ToolItem(toolBar, SWT.RADIO);
		tltmListEditable.setText("List Editable");
		
		ToolItem tltmString = new ToolItem(toolBar, SWT.RADIO);
		tltmString.setText("String");
	
		Composite composite_1 = new Composite(grpSymbolControl, SWT.NONE);
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		TableColumnLayout tcl_composite_1 = new TableColumnLayout();
		composite_1.setLayout(tcl_composite_1);
		
		TableViewer tableViewer_1 = new TableViewer(composite_1, SWT.BORDER | SWT.FULL_SELECTION);
		Table table_1 = tableViewer_1.getTable();
		table_1.setHeaderVisible(true);
		table_1.setLinesVisible(true);
		
		TableViewerColumn tableViewerColumn_2 = new TableViewerColumn(tableViewer_1, SWT.NONE);
		TableColumn tblclmnValue = tableViewerColumn_2.getColumn();
		// As in the first table, two equal weights of 150 with a 20-pixel minimum split this table
		// evenly between value and description.
		tcl_composite_1.setColumnData(tblclmnValue, new ColumnWeightData(150, 20, true));
		tblclmnValue.setText("value");
		
		TableViewerColumn tableViewerColumn_3 = new TableViewerColumn(tableViewer_1, SWT.NONE);
		TableColumn tblclmnDesc = tableViewerColumn_3.getColumn();
		tcl_composite_1.setColumnData(tblclmnDesc, new ColumnWeightData(150, 20, true));
		tblclmnDesc.setText("description");
		
		// The StyledText is a direct child of the group, so its grid data places it in the fifth
		// column and lets it grab the remaining space.
		TextViewer textViewer = new TextViewer(grpSymbolControl, SWT.BORDER);
		StyledText styledText = textViewer.getTextWidget();
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		control.addSymbolControlItem = tltmAdd;
		control.delSymbolControlItem = tltmDel;
		control.symbolControlViewer = tableViewer;
		
		control.listItem = tltmList;
		control.listEditableItem = tltmListEditable;
		control.stringItem = tltmString;
		control.controlListViewer = tableViewer_1;
		control.controlDescViewer = textViewer;
	}

	/**
	 * Create contents of the button bar.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The ids 4 and 0 come back through buttonPressed, and 0 is the JFace OK id, so the base
		// class treats Close as OK and calls okPressed. Neither button is made the default, so
		// pressing Enter does not trigger them.
		createButton(parent, 4, "Apply", false);
		createButton(parent, 0, "Close", false);
	}

	/**
	 * save is called before super.buttonPressed, so for Close it completes before okPressed closes
	 * the dialog; every other id goes straight to the base class.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		// Apply (4) and Close (0, okPressed) both write the changes back; only Close ends the dialog.
		if (buttonId == 4 || buttonId == 0)
			control.save();
		super.buttonPressed(buttonId);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		// Fixed starting size in pixels, larger than the 1182×924 shell that main creates;
		// isResizable lets the user change it afterwards.
		return new Point(1382, 1094);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Standalone launcher: the Shell constructor creates or reuses the default Display, and
	 * dlg.open runs its own event loop until the dialog closes, because JFace dialogs block on
	 * open by default. The parent shell is only sized and titled, never opened.
	 */
	public static void main(String[] args) {
		Shell shell = new Shell();
		shell.setSize(1182, 924);
		shell.setText("SWT Application");
		
		SDKEditorDlg dlg = new SDKEditorDlg(shell);
		dlg.open();
	}
}
