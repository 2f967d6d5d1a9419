package com.valrevex.toolchains.makefile.linkorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.ui.CDTSharedImages;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Widget with a JFace-based list plus Move Up/Down toolbar buttons for
 * reordering obj files.
 *
 * All items are selectable; move the selection then use Move Up / Move Down
 * to reorder. The viewer is non-editable.
 *
 */
public class GSObjFileOrderList
{
	private final TableViewer viewer;
	/**
	 * items is the model. The viewer gets a copy, so every change to items must be followed by
	 * setInput.
	 */
	private final List<String> items;
	private final ToolItem btnUp;
	private final ToolItem btnDown;
	/**
	 * Gates the move buttons on top of the selection-based checks in updateButtons.
	 */
	private boolean  buttonsEnabled = true;
	private Runnable orderChangedListener;

	public void setOrderChangedListener(Runnable listener)
	{
		this.orderChangedListener = listener;
	}

	/**
	 * Creates a list-order widget with Move Up and Move Down buttons.
	 *
	 * @param parent parent composite
	 * @param style  SWT style bits forwarded to the outer Composite
	 */
	public GSObjFileOrderList(Composite parent, int style)
	{
		items = new ArrayList<>();

		Composite container = new Composite(parent, style);
		container.setLayout(new GridLayout(1, false));

		// Toolbar row: title label + Move Up / Move Down buttons
		Composite topRow = new Composite(container, SWT.NONE);
		topRow.setLayout(new GridLayout(2, false));
		topRow.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label title = new Label(topRow, SWT.NONE);
		title.setText("Obj Files");
		title.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

		ToolBar btnBar = new ToolBar(topRow, SWT.FLAT | SWT.HORIZONTAL);

		btnUp = new ToolItem(btnBar, SWT.PUSH);
		btnUp.setImage(CDTSharedImages.getImage("icons/elcl16/list-moveup.gif"));
		btnUp.setToolTipText(MOVEUP_TOOLTIP);
		btnUp.addSelectionListener(new SelectionAdapter()
		{
			@Override public void widgetSelected(SelectionEvent e) { moveSelected(-1); }
		});

		btnDown = new ToolItem(btnBar, SWT.PUSH);
		btnDown.setImage(CDTSharedImages.getImage("icons/elcl16/list-movedown.gif"));
		btnDown.setToolTipText(MOVEDOWN_TOOLTIP);
		btnDown.addSelectionListener(new SelectionAdapter()
		{
			@Override public void widgetSelected(SelectionEvent e) { moveSelected(+1); }
		});

		// Table
		Table table = new Table(container, SWT.V_SCROLL |
				SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 150;
		table.setLayoutData(gd);

		viewer = new TableViewer(table);
		viewer.setContentProvider(ArrayContentProvider.getInstance());

		viewer.setLabelProvider(LabelProvider.createTextProvider(e -> (e.toString())
		));

		// Update button states on selection change (no inline editing)
		viewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			@Override public void selectionChanged(SelectionChangedEvent event) { updateButtons(); }
		});
	}

	/** Replaces the list contents. */
	public void setItems(List<String> newItems)
	{
		// Copies newItems, so later changes to the caller's list don't affect the widget. This
		// does not fire orderChangedListener.
		items.clear();
		items.addAll(newItems);
		viewer.setInput(new ArrayList<>(items));
		updateButtons();
		// Force layout update to ensure table displays all items
		viewer.getTable().getParent().layout();
	}

	/** Returns the current list of items in order. */
	public List<String> getItems()
	{
		// A copy, so callers cannot change the order behind the viewer.
		return new ArrayList<>(items);
	}

	// Move all currently selected rows by dir (-1=up, +1=down).
	private void moveSelected(int dir)
	{
		// If the selection touches the edge in the move direction, nothing moves. The whole block
		// moves together or not at all.
		Table table = viewer.getTable();
		int[] indices = table.getSelectionIndices();
		if (indices.length == 0) return;
		if (dir < 0 && indices[0] == 0) return;
		if (dir > 0 && indices[indices.length - 1] == items.size() - 1) return;

		Arrays.sort(indices);
		if (dir < 0)
		{
			// Move up: process top-to-bottom so transitively-moved items don't block each other.
			for (int idx : indices)
			{
				// Top-to-bottom order keeps adjacent rows together. Example: moving {1,2} up, row
				// 1 goes to 0, then row 2 goes to 1, giving {0,1} in the same relative order.
				String item = items.remove(idx);
				items.add(idx - 1, item);
			}
		}
		else
		{
			// Move down: process bottom-to-top for the same reason.
			for (int i = indices.length - 1; i >= 0; i--)
			{
				int idx = indices[i];
				String item = items.remove(idx);
				items.add(idx + 1, item);
			}
		}
		viewer.setInput(new ArrayList<>(items));
		int[] newSel = new int[indices.length];
		// Each selected row ends one step in dir. The edge checks above keep every new index
		// within range.
		for (int i = 0; i < indices.length; i++) newSel[i] = indices[i] + dir;
		table.setSelection(newSel);
		updateButtons();
		// Fires only after both the model and the viewer are updated.
		if (orderChangedListener != null) orderChangedListener.run();
	}

    // getControl -- Returns the outer container for layout management. Callers should use this Control anywhere they need to place the widget.
    public Composite getControl() { return viewer.getTable().getParent(); }

	// Enables/disables buttons based on current selection
	private void updateButtons()
	{
		int[] indices = viewer.getTable().getSelectionIndices();
		int size = items.size();

		// With no selection or no items, both buttons are off whatever buttonsEnabled says.
		if ((indices.length == 0) || (size == 0))
		{
			btnUp.setEnabled(false);
			btnDown.setEnabled(false);
			return;
		}

		Arrays.sort(indices);
		btnUp.setEnabled(buttonsEnabled && (indices[0] > 0));
		btnDown.setEnabled(buttonsEnabled && (indices[indices.length - 1] < size - 1));
	}

	// setButtonsEnabled -- Enables/disables the table and the move buttons together.
	public void setButtonsEnabled(boolean value)
	{
		buttonsEnabled = value;
		Table table = viewer.getTable();
		// Disabling the table as well prevents selection changes while reordering is off.
		table.setEnabled(value);
		updateButtons();
	}

	// Defines
	private static final String MOVEUP_TOOLTIP   = "Move Up";
	private static final String MOVEDOWN_TOOLTIP = "Move Down";
};
