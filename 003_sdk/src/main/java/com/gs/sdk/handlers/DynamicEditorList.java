/*
 * Builds a menu of the active page's open editors each time the menu is shown.
 * getContributionItems finds the active window and page, then turns up to nine editors into
 * command items through createSwitchToEditorItem. When there are no editors it falls back to a
 * disabled placeholder item. With no active window or page the menu gets no items at all.
 */
package com.gs.sdk.handlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * Menu listing the open editors of the active page. Each item issues the
 * com.gs.sdk.editor.activate command with the index of its editor.
 */
public class DynamicEditorList extends CompoundContributionItem {
	/**
	 * Shared zero-length result returned when there is no active window or page, so the menu shows
	 * nothing.
	 */
	private static final IContributionItem[] EMPTY = new IContributionItem[0];

	/**
	 * A single disabled item, shown so the menu is not blank when the page has no open editors.
	 */
	static private class NobodyHereContribution extends ContributionItem {
		@Override
		public void fill(Menu menu, int index) {
			MenuItem item = new MenuItem(menu, SWT.NONE, index);
			item.setText("Nobody here");
			item.setEnabled(false);
		}
	}

	@Override
	protected IContributionItem[] getContributionItems() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null)
			return EMPTY;

		IWorkbenchPage page = window.getActivePage();
		if (page == null)
			return EMPTY;

		List<IContributionItem> menuList = new ArrayList<IContributionItem>();

		IEditorPart[] editors = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditors();
		int editorNum = 1;
		// editorNum runs one ahead of i and stops the loop once it reaches 10, so with 12 open
		// editors only editors 0 to 8 get items.
		for (int i = 0; (i < editors.length) && (editorNum < 10); i++, editorNum++) {
			menuList.add(createSwitchToEditorItem(i, editors[i]));
		}
		if (menuList.isEmpty()) {
			menuList.add(new NobodyHereContribution());
		}
		return menuList.toArray(new IContributionItem[menuList.size()]);
	}

	private IContributionItem createSwitchToEditorItem(int i, final IEditorPart editor) {
		CommandContributionItemParameter itemParameter = new CommandContributionItemParameter(
				PlatformUI.getWorkbench(), null, "com.gs.sdk.editor.activate", CommandContributionItem.STYLE_PUSH);
		// The label prefix, the mnemonic and the command parameter all use the zero-based index,
		// so the first editor is labelled "0" plus its title and sends "0" to the command.
		String menuNum = Integer.toString(i);
		itemParameter.label = menuNum + " " + editor.getTitle();
		itemParameter.icon = ImageDescriptor.createFromImage(editor.getTitleImage());
		itemParameter.mnemonic = menuNum;
		itemParameter.parameters = Collections.singletonMap(ActivateEditorHandler.PARAM_INDEX, menuNum);
		return new CommandContributionItem(itemParameter);
	}
}
