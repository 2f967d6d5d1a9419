/*
 * Composite for choosing a chip model, built entirely in its constructor from three stacked rows.
 * The first row holds a "Model:" label, a read-only display field, a search field and an unlabeled
 * button. The second row holds a label and Whole/Select radio buttons for configuration scope. The
 * third row pairs a fixed-width list with a text viewer that takes the remaining space. The
 * constructor attaches no listeners, so the widgets have no behaviour of their own.
 */
package com.gs.chipsetting.page;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class usercomp extends Composite {
	/**
	 * Read-only field meant to display the current model; the constructor leaves it empty.
	 */
	private Text modelShowText;
	private Text modelSearchText;
	public usercomp(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		
		Composite composite = new Composite(this, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Four columns match the four widgets in this row; only the search field grabs extra
		// width.
		composite.setLayout(new GridLayout(4, false));
		
		Label modelLabel = new Label(composite, SWT.NONE);
		modelLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		modelLabel.setText("Model:");
		
		modelShowText = new Text(composite, SWT.BORDER);
		modelShowText.setEditable(false);
		GridData gd_modelShowText = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_modelShowText.widthHint = 151;
		modelShowText.setLayoutData(gd_modelShowText);
		
		modelSearchText = new Text(composite, SWT.BORDER);
		modelSearchText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Button searchBtn = new Button(composite, SWT.NONE);
		
		Composite composite_1 = new Composite(this, SWT.NONE);
		composite_1.setLayout(new GridLayout(3, false));
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label ConfigLabel = new Label(composite_1, SWT.NONE);
		ConfigLabel.setText("Configuration Scope:");
		
		// Radio buttons that share a parent are mutually exclusive in SWT, so selecting Select
		// clears Whole; Whole starts selected.
		Button wholeRadio = new Button(composite_1, SWT.RADIO);
		wholeRadio.setSelection(true);
		wholeRadio.setText("Whole");
		
		Button selectRadio = new Button(composite_1, SWT.RADIO);
		selectRadio.setText("Select");
		
		Composite composite_2 = new Composite(this, SWT.NONE);
		composite_2.setLayout(new GridLayout(2, false));
		// This is the only row that grabs vertical space, so it absorbs any extra height of the
		// composite.
		composite_2.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		ListViewer listViewer = new ListViewer(composite_2, SWT.BORDER | SWT.V_SCROLL);
		List list = listViewer.getList();
		GridData gd_list = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		// The list keeps a 200-pixel width hint and does not grab horizontal space, so the text
		// viewer takes the extra width.
		gd_list.widthHint = 200;
		list.setLayoutData(gd_list);
		
		TextViewer textViewer = new TextViewer(composite_2, SWT.BORDER);
		StyledText styledText = textViewer.getTextWidget();
		styledText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

	}

	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
}
