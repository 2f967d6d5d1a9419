/*
 * Standalone SWT demo that shows a read-only ComboViewer whose entries read as a name and a
 * description joined by a dash. main builds the shell, feeds a fixed array of items through
 * ArrayContentProvider, and runs the event loop until the shell is closed.
 */
package com.gs.sdk.projecteditor;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ComboWithDescriptionExample1 {
    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("ComboViewer Example");
        shell.setLayout(new GridLayout(1, false));

        Composite composite = new Composite(shell, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        composite.setLayout(new GridLayout(2, false));

        ComboViewer comboViewer = new ComboViewer(composite, SWT.READ_ONLY);
        comboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        comboViewer.setContentProvider(ArrayContentProvider.getInstance());
        comboViewer.setLabelProvider(new CustomLabelProvider());
        comboViewer.setInput(createData());

        shell.pack();
        shell.open();

        // Standard SWT loop: dispatch pending events, sleep when none remain, and dispose the
        // display once the shell is gone.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }

        display.dispose();
    }

    private static Item[] createData() {
        return new Item[]{
                new Item("Option 1", "Description for Option 1\nasdfsadfsdf\nsadaewafe"),
                new Item("Option 2", "Description for Option 2"),
                new Item("Option 3", "Description for Option 3")
        };
    }

    static class CustomLabelProvider extends LabelProvider {
        @Override
        public String getText(Object element) {
            if (element instanceof Item) {
                Item item = (Item)element;
                // Each entry shows as name - description; a description with line breaks, as for
                // Option 1, is passed to the combo as it is.
                return item.name + " - " + item.description;
            }
            return super.getText(element);
        }
    }

    /**
     * Plain holder of the two display strings; the label provider reads the fields directly.
     */
    static class Item {
        String name;
        String description;

        public Item(String name, String description) {
            this.name = name;
            this.description = description;
        }
    }
}
