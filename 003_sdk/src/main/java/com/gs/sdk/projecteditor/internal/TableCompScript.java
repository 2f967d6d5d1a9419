/*
 * Shows a list of strings in a one-column table, with a column of buttons beside it, and leaves
 * storing the changes to subclasses. The constructor builds the table and buttons, then loads rows
 * from getDefInput. A button click goes through handleEvent(Event), which turns the first selected
 * row into a language setting entry. It passes that entry with the button's label to
 * handleEvent(String, entry), which opens a SymbolDialog where needed and hands the resulting
 * macro entry to doAdd, doEdit or doDelete.
 */
package com.gs.sdk.projecteditor.internal;

import java.util.List;

import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.ui.newui.SymbolDialog;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

@SuppressWarnings("restriction")
public abstract class TableCompScript extends Composite implements Listener {
    private TableViewer tableViewer;
    private static final String btnNameAddLD = "Add LD";
    private static final String btnNameAdd = "Add";
    private static final String btnNameEdit = "Edit...";
    private static final String btnNameDel = "Delete";

    public TableCompScript(Composite parent, int style) {
        super(parent, style);
        // The table composite on the left takes all spare space, and the button column on the
        // right keeps its natural width.
        setLayout(new GridLayout(2, false));

        Composite compTable = new Composite(this, SWT.NONE);
        compTable.setLayout(new FillLayout());
        compTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        tableViewer = new TableViewer(compTable, SWT.BORDER | SWT.FULL_SELECTION);
        Table table_1 = tableViewer.getTable();
        table_1.setHeaderVisible(true);
        table_1.setLinesVisible(true);
        // This must run after the viewer exists and before setInput below, so the first rows are
        // built with these providers.
        configTable();

        Composite compButton = new Composite(this, SWT.NONE);
        FillLayout fl_compButton = new FillLayout(SWT.VERTICAL);
        fl_compButton.marginHeight = 1;
        compButton.setLayout(fl_compButton);

        Button btnAddLD = new Button(compButton, SWT.NONE);
        btnAddLD.setText(btnNameAddLD);
        btnAddLD.addListener(SWT.Selection, this);
        Button btnAdd = new Button(compButton, SWT.NONE);
        btnAdd.setText(btnNameAdd);
        btnAdd.addListener(SWT.Selection, this);
        Button btnEdit = new Button(compButton, SWT.NONE);
        btnEdit.setText(btnNameEdit);
        btnEdit.addListener(SWT.Selection, this);
        Button btnDel = new Button(compButton, SWT.NONE);
        btnDel.setText(btnNameDel);
        btnDel.addListener(SWT.Selection, this);

        // getDefInput is called while this constructor runs, before any subclass field
        // initializers, so it must not depend on subclass instance fields.
        tableViewer.setInput(getDefInput());
    }

    private void configTable() {
        tableViewer.setContentProvider(new IStructuredContentProvider() {
            @Override
            public Object[] getElements(Object inputElement) {
                // A List input gives one row per element, and anything else gives an empty table.
                if (inputElement instanceof List) {
                    return ((List<?>) inputElement).toArray();
                }
                return new Object[0];
            }

        });
        tableViewer.setLabelProvider(new LabelProvider() {
            @Override
            public String getText(Object element) {
                if (element instanceof String) {
                    return (String) element;
                }
                // Rows that are not Strings fall back to LabelProvider's text, which is the
                // element's toString.
                return super.getText(element);
            }
        });
    }

    public abstract List<String> getDefInput();

    /**
     * Returns the list object the viewer holds, so changes to it change the table's model; returns
     * null when the input is not a List.
     */
    public List<String> getInput() {
        Object inputElement = tableViewer.getInput();
        if (inputElement instanceof List) {
            return (List<String>) inputElement;
        }
        return null;
    }

    /**
     * This empty override lets the class extend Composite, which SWT otherwise rejects outside its
     * own packages.
     */
    protected void checkSubclass() {

    }

    public abstract ICResourceDescription getResDesc();

    /**
     * Returns the first element of the current selection, or null when nothing is selected.
     */
    private Object getSelected() {
        IStructuredSelection structSel = tableViewer.getStructuredSelection();
        if (structSel != null) {
            return structSel.getFirstElement();
        }
        return null;
    }

    @Override
    public void handleEvent(Event event) {
        // The label picks the action; this listener is registered only on the buttons, so the cast
        // holds.
        String buttonName = ((Button) event.widget).getText();

        Object sel = getSelected();
        // A String row is passed on as an entry named by the row, as Add makes one from its name.
        if (sel == null) {
            handleEvent(buttonName, null);
        } else if (sel instanceof ICLanguageSettingEntry) {
            handleEvent(buttonName, (ICLanguageSettingEntry) sel);
        } else if (sel instanceof String) {
            handleEvent(buttonName, CDataUtil.createCMacroEntry((String) sel, "", 0));
        }
    }

    public void handleEvent(String buttonName, ICLanguageSettingEntry entry) {
        if (btnNameAdd.equals(buttonName)) {
            // Add ignores the entry argument and starts from empty fields; text1 is the name and
            // text2 the value.
            SymbolDialog dlg = new SymbolDialog(getShell(), true, "Add Symbol", "", "", getResDesc());
            if (dlg.open()) {
                // A blank or whitespace-only name adds nothing, while a non-blank name is kept
                // untrimmed, so " A " stays " A ".
                if (dlg.text1.trim().length() > 0) {
                    doAdd(CDataUtil.createCMacroEntry(dlg.text1, dlg.text2, 0));
                }
            }
        } else if (btnNameEdit.equals(buttonName)) {
            // nothing selected, nothing to edit
            if (entry == null) {
                return;
            }
            SymbolDialog dlg = new SymbolDialog(getShell(), false, "Change Symbol", entry.getName(), entry.getValue(), getResDesc());
            if (dlg.open()) {
                // doEdit gets only the new entry, built with flags 0, and not the entry it
                // replaces; the name is not checked for blankness here.
                doEdit(CDataUtil.createCMacroEntry(dlg.text1, dlg.text2, 0));
            }
        } else if (btnNameDel.equals(buttonName)) {
            // entry is null when nothing is selected, so doDelete must accept null.
            doDelete(entry);
        }
    }


    public abstract void doAdd(ICLanguageSettingEntry entry);

    public abstract void doEdit(ICLanguageSettingEntry newEntry);

    public abstract void doDelete(ICLanguageSettingEntry entry);
}
