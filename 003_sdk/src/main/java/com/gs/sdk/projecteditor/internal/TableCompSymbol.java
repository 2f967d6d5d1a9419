/*
 * Shows symbol entries in a two-column Symbol/Value table with Add, Edit and Delete buttons, and
 * reports each change as the whole updated list. Rows come from getDefInput at construction and
 * again on refresh. A button click goes through handleEvent(Event), which passes the selected
 * entry and the button's label to handleEvent(String, entry). That method opens a SymbolDialog
 * where needed, changes the viewer's own input list in place, then calls doEvent with it.
 * Subclasses supply the rows, the resource description for the dialog, and what doEvent does with
 * the list.
 */
package com.gs.sdk.projecteditor.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.settings.model.CMacroEntry;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.ui.newui.SymbolDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

@SuppressWarnings("restriction")
public abstract class TableCompSymbol extends Composite implements Listener {
    private TableViewer tableViewer;
    private TableViewerColumn tableViewerColumn1;
    private TableViewerColumn tableViewerColumn2;

    private static final String btnNameAdd = "Add";
    private static final String btnNameEdit = "Edit...";
    private static final String btnNameDel = "Delete";

    public TableCompSymbol(Composite parent, int style) {
        super(parent, style);
        setLayout(new GridLayout(2, false));

        Composite compTable = new Composite(this, SWT.NONE);
        compTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // TableColumnLayout sizes the columns from the ColumnWeightData set on each one below, so
        // this composite must hold only the table.
        TableColumnLayout tcl_compTable = new TableColumnLayout();
        compTable.setLayout(tcl_compTable);

        tableViewer = new TableViewer(compTable, SWT.BORDER | SWT.FULL_SELECTION);
        Table table_1 = tableViewer.getTable();
        table_1.setHeaderVisible(true);
        table_1.setLinesVisible(true);

        tableViewerColumn1 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn tblclmnName = tableViewerColumn1.getColumn();
        // Weight 50, minimum 150 pixels, resizable: with equal weights each column gets half the
        // width, but never less than 150.
        tcl_compTable.setColumnData(tblclmnName, new ColumnWeightData(50, 150, true));
        tblclmnName.setText("Symbol");

        tableViewerColumn2 = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn tblclmnValue = tableViewerColumn2.getColumn();
        tcl_compTable.setColumnData(tblclmnValue, new ColumnWeightData(50, 150, true));
        tblclmnValue.setText("Value");
        // This runs after both columns exist, because it sets their label providers.
        configTable();

        Composite compButton = new Composite(this, SWT.NONE);
        FillLayout fl_compButton = new FillLayout(SWT.VERTICAL);
        fl_compButton.marginHeight = 1;
        compButton.setLayout(fl_compButton);

        Button btnAdd = new Button(compButton, SWT.NONE);
        btnAdd.setText(btnNameAdd);
        btnAdd.addListener(SWT.Selection, this);
        Button btnEdit = new Button(compButton, SWT.NONE);
        btnEdit.setText(btnNameEdit);
        btnEdit.addListener(SWT.Selection, this);
        Button btnDel = new Button(compButton, SWT.NONE);
        btnDel.setText(btnNameDel);
        btnDel.addListener(SWT.Selection, this);

        // getDefInput runs during construction, before subclass field initializers, so it must not
        // rely on subclass instance fields.
        tableViewer.setInput(getDefInput());
    }

    /**
     * Replaces the input with a fresh getDefInput result, which drops a list edited by the buttons
     * unless getDefInput returns that same list.
     */
    public void refresh() {
        tableViewer.setInput(getDefInput());
    }

    private void configTable() {
        tableViewer.setContentProvider(new IStructuredContentProvider() {
            @Override
            public Object[] getElements(Object inputElement) {
                if (inputElement instanceof List) {
                    return ((List<?>) inputElement).toArray();
                }
                return new Object[0];
            }

        });
        tableViewerColumn1.setLabelProvider(new CellLabelProvider() {
            @Override
            public void update(ViewerCell cell) {
                Object obj = cell.getElement();
                // A null element, or one that is not an entry, leaves the cell text unset.
                if (obj == null) {
                    return;
                }
                if (obj instanceof ICLanguageSettingEntry) {
                    ICLanguageSettingEntry entry = (ICLanguageSettingEntry) obj;
                    cell.setText(entry.getName());
                }
            }
        });
        tableViewerColumn2.setLabelProvider(new CellLabelProvider() {
            @Override
            public void update(ViewerCell cell) {
                Object obj = cell.getElement();
                if (obj == null) {
                    return;
                }
                if (obj instanceof ICLanguageSettingEntry) {
                    ICLanguageSettingEntry entry = (ICLanguageSettingEntry) obj;
                    cell.setText(entry.getValue());
                }
            }
        });
    }

    /**
     * Uses the same rule as the provider set in configTable: a List input gives its elements as
     * rows, and any other input gives none.
     */
    static class TableContentProvider implements IStructuredContentProvider {

        @Override
        public Object[] getElements(Object input) {
            if (input instanceof List) {
                return ((List<?>) input).toArray();
            }
            return new Object[0];
        }

    }

    public abstract List<ICLanguageSettingEntry> getDefInput();

    /**
     * Returns the viewer's own list object, which the button actions change in place; returns null
     * when the input is not a List.
     */
    public List<ICLanguageSettingEntry> getInput() {
        Object inputElement = tableViewer.getInput();
        if (inputElement instanceof List) {
            return (List<ICLanguageSettingEntry>) inputElement;
        }
        return null;
    }

    /**
     * An empty override is needed for SWT to accept this Composite subclass outside its own
     * packages.
     */
    protected void checkSubclass() {

    }

    public abstract ICResourceDescription getResDesc();

    private Object getSelected() {
        IStructuredSelection structSel = tableViewer.getStructuredSelection();
        if (structSel != null) {
            return structSel.getFirstElement();
        }
        return null;
    }

    @Override
    public void handleEvent(Event event) {
        String buttonName = ((Button) event.widget).getText();

        // Only a null selection or an entry selection is handled; other element types call
        // nothing.
        Object sel = getSelected();
        if (sel == null) {
            handleEvent(buttonName, null);
        } else if (sel instanceof ICLanguageSettingEntry) {
            handleEvent(buttonName, (ICLanguageSettingEntry) sel);
        }
    }

    public void handleEvent(String buttonName, ICLanguageSettingEntry entry) {
        if (btnNameAdd.equals(buttonName)) {
            SymbolDialog dlg = new SymbolDialog(getShell(), true, "Add Symbol", "", "", getResDesc());
            if (dlg.open()) {
                if (dlg.text1.trim().length() > 0) {
                    // Adds to the viewer's list in place, so getDefInput must return a mutable
                    // list; when the input is not a List, a new list holding only the new entry is
                    // passed on.
                    List<ICLanguageSettingEntry> list = getInput();
                    if (list == null) {
                        list = new ArrayList<ICLanguageSettingEntry>();
                    }
                    CMacroEntry newEntry = CDataUtil.createCMacroEntry(dlg.text1, dlg.text2, 0);
                    list.add(newEntry);
                    doEvent(list);
                }
            }
        } else if (btnNameEdit.equals(buttonName)) {
            // nothing selected, nothing to edit
            if (entry == null) {
                return;
            }
            SymbolDialog dlg = new SymbolDialog(getShell(), false, "Change Symbol", entry.getName(), entry.getValue(), getResDesc());
            if (dlg.open()) {
                List<ICLanguageSettingEntry> list = getInput();
                if (list == null) {
                    list = new ArrayList<ICLanguageSettingEntry>();
                }
                CMacroEntry newEntry = CDataUtil.createCMacroEntry(dlg.text1, dlg.text2, 0);
                // contains and indexOf match by equals, and set keeps the position, so editing B
                // in [A=1, B=2] to C=3 gives [A=1, C=3]. If the entry is not found, the list goes
                // to doEvent unchanged.
                if (list.contains(entry)) {
                    list.set(list.indexOf(entry), newEntry);
                }

                doEvent(list);
            }
        } else if (btnNameDel.equals(buttonName)) {
            List<ICLanguageSettingEntry> list = getInput();
            if (list == null) {
                list = new ArrayList<ICLanguageSettingEntry>();
            }
            // remove(Object) drops the first equal entry. With nothing selected, entry is null and
            // only a null element would be removed, yet doEvent is still called.
            list.remove(entry);
            doEvent(list);
        }
    }

    /**
     * Receives the whole list after every Add, Edit or Delete; this class does not refresh the
     * viewer, so the table shows the change only once it is refreshed.
     */
    public abstract void doEvent(List<ICLanguageSettingEntry> list);
}
