/*
 * Provides the tool-settings editor for the link-order options: a checkbox bound to the enable
 * option and a reorderable list bound to the order option. init resolves the tool, the selected
 * project and a matching configuration, then builds the widgets. doLoad fills the widgets from the
 * stored options and falls back to a project source scan. Each checkbox toggle and each reorder is
 * written to the tool at once, and doStore writes both values again.
 */
package com.valrevex.toolchains.makefile.linkorder;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.ui.properties.ICustomBuildOptionEditor;
import org.eclipse.cdt.managedbuilder.ui.properties.ToolSettingsPrefStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Custom editor for "Enable Custom Obj File Link Order" tool option.
 * Shows checkbox + move-up/down order list, allowing user to
 * specify the sequence in which object files are passed to the linker.
 *
 *
 */
public class GSObjFileLinkOrderEditor extends FieldEditor implements ICustomBuildOptionEditor
{
	private Option option;
	private Tool tool;
	/**
	 * Configuration whose toolchain, or one of its superclasses, has the id of the tool's
	 * toolchain; null when none matches.
	 */
	private IConfiguration configuration;
	/**
	 * Project taken from the workbench selection at init time; may be null.
	 */
	private IProject project;
	private Button enableCheckbox;
	private GSObjFileOrderList orderList;
	private Label statusLabel;

	/**
	 * Assumes the option holder is a Tool whose parent is a toolchain. If no configuration
	 * matches, configuration stays null and doLoad skips the source scan.
	 */
	@Override
	public boolean init(IOption option, String name, String tip, Composite parent)
	{
		this.option = (Option) option;
		this.tool = (Tool) option.getOptionHolder();
		IToolChain tc = (IToolChain) tool.getParent();

		// Resolve project from the active workbench selection
		project = getProjectFromWorkbench();
		IManagedBuildInfo info = project == null ? null : ManagedBuildManager.getBuildInfo(project);
		String tcId = tc.getId();
		if (info != null) for (IConfiguration cfg : info.getManagedProject().getConfigurations())
		{
			// Walks up the superclass chain because the tool's toolchain may be an ancestor of the
			// toolchain used in the configuration.
			for (IToolChain sc = cfg.getToolChain(); sc != null; sc = sc.getSuperClass())
			{
				// The break only leaves the superclass loop, and later configurations are still
				// checked, so the last matching configuration wins.
				if (sc.getId().equals(tcId)) { configuration = cfg; break; }
			}
		}

		setPreferenceName(option.getId());
		// Uses the tip as the label text when one is given, otherwise the option name.
		init(option.getId(), tip != null ? tip : name);
		// FieldEditor.createControl calls doFillIntoGrid, so all widgets exist once init returns.
		createControl(parent);

		return true;
	}

	/**
	 * Returns null when there is no window, no structured selection or no project-adaptable
	 * element, or when anything throws. A null project disables the source scan in doLoad.
	 */
	private IProject getProjectFromWorkbench()
	{
		try
		{
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (window == null) return null;

			ISelection selection = window.getSelectionService().getSelection();
			if (!(selection instanceof IStructuredSelection)) return null;

			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof IProject) return (IProject) element;
			if (!(element instanceof IAdaptable)) return null;

			return ((IAdaptable) element).getAdapter(IProject.class);
		}
		catch (Exception e) { return null; }
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns)
	{
		// A single-column container holds the checkbox, list and status label, so the grid's
		// column count is not used.
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		enableCheckbox = new Button(container, SWT.CHECK);
		enableCheckbox.setText("Enable custom obj file link order");
		// Toggling writes both options at once rather than waiting for doStore. Disabling stores
		// an empty order, and enabling again stores the list's current items.
		enableCheckbox.addListener(SWT.Selection, e ->
		{
			boolean en = enableCheckbox.getSelection();
			orderList.getControl().setEnabled(en);
			orderList.setButtonsEnabled(en);
			GSObjFileLinkOrder.setEnabled(tool, en);
			GSObjFileLinkOrder.setOrder(tool, en ? orderList.getItems() : new ArrayList<>());
		});

		orderList = new GSObjFileOrderList(container, SWT.NONE);
		orderList.setOrderChangedListener(() ->
		{
			// Reorders are written only while the checkbox is set, so a disabled editor never
			// stores an order.
			if (enableCheckbox.getSelection())
			{
				List<String> items = orderList.getItems();
				GSObjFileLinkOrder.setOrder(tool, items);
			}
		});
		orderList.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Status line, set to empty text after each load.
		statusLabel = new Label(container, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
	}

	/**
	 * The single container counts as the editor's one control.
	 */
	@Override
	public int getNumberOfControls() { return 1; }

	/**
	 * Nothing to adjust because the container keeps its own one-column layout.
	 */
	@Override
	protected void adjustForNumColumns(int numColumns) {}

	@Override
	protected void doLoad()
	{
		// Without a resolved project and configuration, only the stored state is shown.
		boolean enabled = GSObjFileLinkOrder.isEnabled(tool);
		enableCheckbox.setSelection(enabled);
		orderList.getControl().setEnabled(enabled);
		orderList.setButtonsEnabled(enabled);
		List<String> items = GSObjFileLinkOrder.getOrder(tool);
		// A stored order takes precedence, and only an empty one triggers a scan. For example, an
		// order cleared by disabling comes back as the scanned sources such as src/a.c and
		// src/b.c.
		if (items.isEmpty() && configuration != null && project != null) items = GSObjFileLinkOrder.scanProjectSources(project, configuration);
		if (items != null) orderList.setItems(items);
		// Display.getCurrent requires that doLoad runs on the UI thread. The relayout is deferred
		// to a later event-loop pass so it runs after the page has placed the editor.
		Display.getCurrent().asyncExec(() ->
		{
			orderList.getControl().getParent().layout(true, true);
			statusLabel.setText("");
		});
	}

	@Override
	protected void doStore()
	{
		// Repeats what the listeners already wrote. When disabled, an empty order is stored, so
		// the next load scans again.
		boolean enabled = enableCheckbox.getSelection();
		GSObjFileLinkOrder.setEnabled(tool, enabled);
		if (enabled)
		{
			List<String> items = orderList.getItems();
			GSObjFileLinkOrder.setOrder(tool, items);
		}
		else GSObjFileLinkOrder.setOrder(tool, new ArrayList<>());
	}

	@Override
	protected void doLoadDefault()
	{
		// Only the widgets are reset here; this method writes neither option, and the list is
		// cleared on a later UI pass.
		enableCheckbox.setSelection(false);
		orderList.getControl().setEnabled(false);
		orderList.setButtonsEnabled(false);
		Display.getCurrent().asyncExec(() -> orderList.setItems(new ArrayList<>()));
	}

	@Override
	public void setEnabled(boolean enabled, Composite parent)
	{
		super.setEnabled(enabled, parent);
		enableCheckbox.setEnabled(enabled);
		// The list stays disabled while the checkbox is clear, even when the whole editor is
		// enabled.
		boolean listEnabled = enabled && enableCheckbox.getSelection();
		orderList.getControl().setEnabled(listEnabled);
		orderList.setButtonsEnabled(listEnabled);
	}

	@Override
	public IPreferenceStore getPreferenceStore()
	{
		// Always uses the shared tool-settings store rather than a store set by the page.
		return ToolSettingsPrefStore.getDefault();
	}

	/**
	 * Returns null because the editor has no separate label; the checkbox text labels it.
	 */
	@Override
	public Label getLabelControl(Composite parent) { return null; }

	@Override
	public Control[] getToolTipSources()
	{
		// orderList is null until doFillIntoGrid has run, so an empty array is returned before
		// that.
		return orderList != null ? new Control[]{ orderList.getControl() } : new Control[0];
	}
};
