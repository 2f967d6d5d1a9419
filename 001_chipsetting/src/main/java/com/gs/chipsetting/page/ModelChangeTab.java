/*
 * An Eclipse CDT project property tab that lets the user search chip series, preview how a chosen
 * series would change the project configuration, and apply it to the build configurations.
 * updateData stores the configuration and queues searchAction and then checkProject. checkProject
 * decides from the linker script paths whether switching is allowed (canSwitch) and detects the
 * project's current series and core type (curSerName, modeName, cType). List selections and radio
 * clicks queue selectActive, which records activeSeries, fills the styled preview through
 * applyStyles and refreshes the status line. performApply and performOK both need canSwitch and a
 * confirmed dialog before passing the series named in the read-only model field to
 * GSModelFactory.setSerial and applying a toolchain modification.
 */
package com.gs.chipsetting.page;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.GSModelFactory;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.util.GSChipSharedImages;
import com.gs.ui.preferences.DefaultSDK;

import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICMultiConfigDescription;
import org.eclipse.cdt.core.settings.model.ICMultiItemsHolder;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.internal.ui.newui.StatusMessageLine;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.MultiConfiguration;
import org.eclipse.cdt.managedbuilder.macros.IBuildMacroProvider;
import org.eclipse.cdt.managedbuilder.tcmodification.IFolderInfoModification;
import org.eclipse.cdt.managedbuilder.tcmodification.IToolChainModificationManager;
import org.eclipse.cdt.ui.newui.AbstractCPropertyTab;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

public class ModelChangeTab extends AbstractCPropertyTab {
	/**
	 * Status line at the top of the tab. createControls, checkProject and updateStatusLine write
	 * warnings or errors to it.
	 */
	private StatusMessageLine fStatusLine;
	/**
	 * Read-only field holding the chosen series name. Only selectActive sets it, and
	 * confirmChange, performApply and performOK read it back to look the series up by name.
	 */
	private Text modelShowText;
	private Text modelSearchText;
	/**
	 * Managed-build configuration for cfgd, passed to getChangeDetail for the preview. It is null
	 * after updateData receives null.
	 */
	private IConfiguration config;
	private ICResourceDescription cfgdescr;
	/**
	 * Configuration description from the last updateData call. checkProject returns early while it
	 * is null, and performOK applies nothing.
	 */
	private ICConfigurationDescription cfgd = null;
	private ListViewer modelListViewer;
	private TextViewer textViewer;
	/**
	 * Returned by isIndexerAffected. confirmChange sets it to the dialog outcome, so a declined
	 * change does not request reindexing. It starts as true.
	 */
	private boolean needIndex = true;
	/**
	 * Reset to false at the start of every checkProject and set to true only after all linker
	 * scripts pass the path checks there. It gates performApply, performOK and the status text.
	 */
	private boolean canSwitch = false;
	private Button setDefaultButton;
	private Button singleRadio;
	private Button core1Radio;
	private Button core2Radio;
	/**
	 * Name of the series detected in the project, with modeName holding the simple class name of
	 * that series' model. checkProject sets both and clears them to empty when no series matches.
	 * updateStatusLine compares them with activeSeries.
	 */
	private String curSerName = "";
	private String modeName = "";
	/**
	 * Core type detected from the project's per-core linker scripts and compiler defines. It is
	 * null when no per-core script is present or no series matched, and getChangeDetail receives
	 * it as the current core.
	 */
	private IMultiCore.coreType cType = null;
	/**
	 * Series last chosen in the list by selectActive. While it is null, updateStatusLine shows
	 * only the generic warning.
	 */
	private AbstractSeriesBase activeSeries;

	/**
	 * Shared toolchain modification manager, used after setSerial to build and apply folder-info
	 * modifications.
	 */
	private static final IToolChainModificationManager tcmmgr = ManagedBuildManager.getToolChainModificationManager();

	@Override
	protected void createControls(Composite parent) {
		super.createControls(parent);
		// Return traversal normally activates the shell's default button. Vetoing it on the whole
		// tab keeps Enter from triggering the dialog's default action.
		usercomp.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
				}
			}
		});
		usercomp.setLayout(new GridLayout(1, false));

		// Generic warning shown until checkProject or selectActive replace it.
		fStatusLine = new StatusMessageLine(usercomp, SWT.LEFT, 2);
		fStatusLine.setErrorStatus(Status.warning("Model Switching is only possible when using the IDE driver package."));

		Composite composite = new Composite(usercomp, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Six columns put the Set Default label, the checkbox, the Model label, the model field,
		// the search field and the search button on one row.
		composite.setLayout(new GridLayout(6, false));

		Label lSetDefault = new Label(composite, SWT.NONE);
		lSetDefault.setText("Set Default");

		setDefaultButton = new Button(composite, SWT.CHECK);
		setDefaultButton.setSelection(false);

		Label lModel = new Label(composite, SWT.NONE);
		lModel.setLayoutData(new GridData(SWT.RIGHT,SWT.CENTER, false, false, 1, 1));
		lModel.setText(" Model:");

		modelShowText = new Text(composite, SWT.BORDER);
		modelShowText.setEditable(false);
		GridData gd_modelShowText = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gd_modelShowText.widthHint = 151;
		modelShowText.setLayoutData(gd_modelShowText);

		modelSearchText = new Text(composite, SWT.BORDER);
		modelSearchText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Enter in the search field runs the search instead of the default button. The search is
		// queued with asyncExec so it runs after the key event has been handled.
		modelSearchText.addTraverseListener(new TraverseListener() {
			@Override
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
					modelSearchText.getDisplay().asyncExec(() -> searchAction());
				}
			}
		});
		modelSearchText.setFocus();

		Button searchButton = new Button(composite, SWT.NONE);
		searchButton.setImage(GSChipSharedImages.getImage("icons/find.png"));
		// A MouseAdapter reacts only to mouse clicks. Activating the button from the keyboard
		// therefore does not run the search, while Enter in the text field does.
		searchButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				searchButton.getDisplay().asyncExec(() -> searchAction());
			}
		});

		Composite composite_1 = new Composite(usercomp, SWT.NONE);
		composite_1.setLayout(new GridLayout(4, false));
		composite_1.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Label lCPUTitle = new Label(composite_1, SWT.NONE);
		lCPUTitle.setText("CPU Type:");
		// The radios start disabled with Single selected. selectActive enables all three only when
		// the selected series is an IMultiCore.
		singleRadio = new Button(composite_1, SWT.RADIO);
		singleRadio.setEnabled(false);
		singleRadio.setSelection(true);
		singleRadio.setText("Single");
		// The click re-runs selectActive so that the core choice and the preview follow the radio.
		// Deferring the call lets the radio's selection state update before it is read.
		singleRadio.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				searchButton.getDisplay().asyncExec(() -> selectActive());
			}
		});
		
		core1Radio = new Button(composite_1, SWT.RADIO);
		core1Radio.setEnabled(false);
		core1Radio.setSelection(false);
		core1Radio.setText("CPU1");
		core1Radio.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				searchButton.getDisplay().asyncExec(() -> selectActive());
			}
		});	
		
		core2Radio = new Button(composite_1, SWT.RADIO);
		core2Radio.setEnabled(false);
		core2Radio.setSelection(false);
		core2Radio.setText("CPU2");
		core2Radio.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				searchButton.getDisplay().asyncExec(() -> selectActive());
			}
		});

		Composite viewerContainer = new Composite(usercomp, SWT.NONE);
		viewerContainer.setLayout(new GridLayout(2, false));
		viewerContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// The list shows AbstractSeriesBase objects, labelled by their series name. Its input is
		// the list returned by getSearchSeries.
		modelListViewer = new ListViewer(viewerContainer, SWT.BORDER | SWT.V_SCROLL);
		modelListViewer.setContentProvider(ArrayContentProvider.getInstance());
		modelListViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// A null element is shown as an empty string, and any object that is not a series
				// falls back to toString.
				String txt = element!=null?element.toString():"";
				if (element instanceof AbstractSeriesBase) {
					txt = ((AbstractSeriesBase) element).getSerieName();
				}
				return txt;
			}
		});

		List modellist = modelListViewer.getList();
		GridData gd_list = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
		gd_list.widthHint = 200;
		modellist.setLayoutData(gd_list);
		// Read-only, wrapped pane that shows the preview text built by selectActive and coloured
		// by applyStyles.
		textViewer = new TextViewer(viewerContainer,SWT.MULTI | SWT.BORDER |SWT.V_SCROLL |SWT.READ_ONLY );
		StyledText text = textViewer.getTextWidget();
		text.setWordWrap(true);
		GridData gd_textViewer = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		text.setLayoutData(gd_textViewer);

		modelListViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				// An empty selection leaves activeSeries, the model field and the preview
				// unchanged.
				if (!selection.isEmpty()) {
					searchButton.getDisplay().asyncExec(() -> selectActive());
				}
			}
		});

	}

	/**
	 * Replaces the whole list input with the GSModelFactory matches for the current search text.
	 * checkProject calls the same factory method with an empty string to get the full series list.
	 */
	private void searchAction() {
		String searchSgtr = modelSearchText.getText();
		java.util.List<AbstractSeriesBase> newList = GSModelFactory.getInstance().getSearchSeries(searchSgtr);
		modelListViewer.setInput(newList);
	}

	/**
	 * Uses only the first selected element. For a multi-core series, the core is applied to the
	 * series before any detail strings are read, and the preview is then assembled from the series
	 * detail and the factory's change detail.
	 */
	private void selectActive() {
		// 获取当前选中的项
        IStructuredSelection selection = (IStructuredSelection) modelListViewer.getSelection();
        
        // 检查选择是否为空
        if (!selection.isEmpty()) {
            Object selectedObject = selection.getFirstElement();
            
            if (selectedObject instanceof AbstractSeriesBase) {
            	AbstractSeriesBase series = (AbstractSeriesBase) selectedObject;
            	if(series instanceof IMultiCore) {
            		IMultiCore mSer = (IMultiCore) series;
            		// The radios choose the core of the selected series; cType stays the project's
            		// current core.
            		IMultiCore.coreType core = IMultiCore.coreType.Single;
    				// If none of the radios is selected, the initial Single value is kept.
    				if (singleRadio.getSelection())
    					core = IMultiCore.coreType.Single;
    				else if(core1Radio.getSelection())
    					core = IMultiCore.coreType.CPU1;
    				else if(core2Radio.getSelection())
    					core = IMultiCore.coreType.CPU2;    				
            		// selectCore runs before getSeriesDetail and getChangeDetail, so both calls
            		// see the core chosen in the radios.
            		mSer.selectCore(core);
            	}
            	
            	activeSeries = series;
                String serieName = series.getSerieName();
                String serialDetail = series.getSeriesDetail();
                String changeDetail = GSModelFactory.getInstance().getChangeDetail(config,series,curSerName,cType);
                
                // The field is rewritten only when the name differs from the one it already shows.
                if(!serieName.equals(modelShowText.getText()))
                	modelShowText.setText(serieName);              
                
                // 更新文本查看器，显示系列名称和配置
                String displayText = changeDetail;
                
                String selectInfoHeader = "=== Select Info ===";
                String configChangesHeader = "=== Configuration Changes ===";
                
                // 在 Select Info 中添加所选系列的信息
                int selectInfoIndex = changeDetail.indexOf(selectInfoHeader);
                // Inserts the series lines directly after the header. Example: "A\n=== Select Info
                // ===\nB" with series X becomes "A\n=== Select Info ===\nModel:
                // X\n<detail>\n\n\nB". Without the header, the change detail is shown unchanged.
                if (selectInfoIndex != -1) {
                    // 找到 Select Info 部分，在其后添加所选系列的信息
                    displayText = changeDetail.substring(0, selectInfoIndex + selectInfoHeader.length()) +
                            "\nModel: " + serieName + "\n" +
                            serialDetail + "\n\n" +
                            changeDetail.substring(selectInfoIndex + selectInfoHeader.length());
                }
                
                StyledText textWidget = textViewer.getTextWidget();
                textWidget.setText(displayText);
                // Style offsets are computed against exactly the string just set, so the two calls
                // must receive the same text.
                applyStyles(displayText, textWidget);
                    
                // Radio enablement follows the type of the selected series; the radio selection
                // itself is left as it is.
                if(series instanceof IMultiCore) {
	                singleRadio.setEnabled(true);
	                core1Radio.setEnabled(true);
	                core2Radio.setEnabled(true);
                }
                else {
	                singleRadio.setEnabled(false);
	                core1Radio.setEnabled(false);
	                core2Radio.setEnabled(false);
                }
                
            }
        }
		// Runs even when the selection is empty, so the status line still reflects canSwitch.
		updateStatusLine();
	}

	/**
	 * Finds fixed headers and labels by plain text search. Each is styled only at its first
	 * occurrence, except "Tool:" and the arrow, which are found in loops. The collected ranges go
	 * to the widget in a single setStyleRanges call, which replaces any earlier styling.
	 */
	private void applyStyles(String text, StyledText styledText) {
		java.util.List<StyleRange> styles = new java.util.ArrayList<>();
		
		// 定义颜色
		org.eclipse.swt.graphics.Color blue = new org.eclipse.swt.graphics.Color(styledText.getDisplay(), 0, 0, 255);
		org.eclipse.swt.graphics.Color green = new org.eclipse.swt.graphics.Color(styledText.getDisplay(), 0, 128, 0);
		org.eclipse.swt.graphics.Color orange = new org.eclipse.swt.graphics.Color(styledText.getDisplay(), 255, 128, 0);
		org.eclipse.swt.graphics.Color purple = new org.eclipse.swt.graphics.Color(styledText.getDisplay(), 128, 0, 128);
		org.eclipse.swt.graphics.Color darkRed = new org.eclipse.swt.graphics.Color(styledText.getDisplay(), 139, 0, 0);
		org.eclipse.swt.graphics.Color darkGray = new org.eclipse.swt.graphics.Color(styledText.getDisplay(), 100, 100, 100);
		
		// 高亮 Current Project Info 标题（粗体、紫色）
		String currentProjectInfoHeader = "=== Current Project Info ===";
		// Only the first occurrence of the header is styled.
		int currentProjectInfoIndex = text.indexOf(currentProjectInfoHeader);
		if (currentProjectInfoIndex != -1) {
			StyleRange style = new StyleRange();
			style.start = currentProjectInfoIndex;
			style.length = currentProjectInfoHeader.length();
			style.fontStyle = SWT.BOLD;
			style.foreground = purple;
			styles.add(style);
		}
		
		// 高亮 Select Info 标题（粗体、绿色）
		String selectInfoHeader = "=== Select Info ===";
		int selectInfoIndex = text.indexOf(selectInfoHeader);
		if (selectInfoIndex != -1) {
			StyleRange style = new StyleRange();
			style.start = selectInfoIndex;
			style.length = selectInfoHeader.length();
			style.fontStyle = SWT.BOLD;
			style.foreground = green;
			styles.add(style);
		}
		
		// 高亮 Model 信息（粗体、深红色）
		int modelIndex = text.indexOf("Model:");
		// Styles from the first "Model:" in the text up to the end of its line. If no newline
		// follows, nothing is styled.
		if (modelIndex != -1) {
			int endOfLine = text.indexOf("\n", modelIndex);
			if (endOfLine != -1) {
				StyleRange style = new StyleRange();
				style.start = modelIndex;
				style.length = endOfLine - modelIndex;
				style.fontStyle = SWT.BOLD;
				style.foreground = darkRed;
				styles.add(style);
			}
		}
		
		// 高亮 CPU, Memory, IO, Periph, Secure 标签（粗体、蓝色/绿色/橙色/紫色/深红色）
		String[] prefixes = {"CPU:", "MEMORY:", "IO:", "PERIPH:", "SECURE:"};
		org.eclipse.swt.graphics.Color[] colors = {blue, green, orange, purple, darkRed};
		// Each label is styled once, at its first occurrence, with the colour at the same index in
		// colors.
		for (int i = 0; i < prefixes.length; i++) {
			int index = text.indexOf(prefixes[i]);
			if (index != -1) {
				StyleRange style = new StyleRange();
				style.start = index;
				style.length = prefixes[i].length();
				style.fontStyle = SWT.BOLD;
				style.foreground = colors[i];
				styles.add(style);
			}
		}
		
		// 高亮 CPU 主频（粗体、蓝色）
		// The 4 skipped characters are the length of "CPU:". Example: "CPU: 160MHz" gives label
		// index 0, a match at 1 in the substring, start 5 and length 6.
		int coreLabelIndex = text.indexOf("CPU:");
		if (coreLabelIndex != -1) {
			// The search covers the rest of the whole text, so the first MHz value after the label
			// may lie on a later line.
			String afterCoreLabel = text.substring(coreLabelIndex + 4);
			java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("\\d+MHz");
			java.util.regex.Matcher matcher = pattern.matcher(afterCoreLabel);
			if (matcher.find()) {
				int actualIndex = coreLabelIndex + 4 + matcher.start();
				StyleRange style = new StyleRange();
				style.start = actualIndex;
				style.length = matcher.group().length();
				style.fontStyle = SWT.BOLD;
				style.foreground = blue;
				styles.add(style);
			}
		}
		
		// 高亮 Configuration Changes（粗体、橙色）
		String configChangesHeader = "=== Configuration Changes ===";
		int configChangesIndex = text.indexOf(configChangesHeader);
		if (configChangesIndex != -1) {
			StyleRange style = new StyleRange();
			style.start = configChangesIndex;
			style.length = configChangesHeader.length();
			style.fontStyle = SWT.BOLD;
			style.foreground = orange;
			styles.add(style);
		}

		// 高亮 [Compiler/Linker Options] 标题（粗体、蓝色）
		String compilerOptionsHeader = "[Compiler/Linker Options]";
		int compilerOptionsIndex = text.indexOf(compilerOptionsHeader);
		if (compilerOptionsIndex != -1) {
			StyleRange style = new StyleRange();
			style.start = compilerOptionsIndex;
			style.length = compilerOptionsHeader.length();
			style.fontStyle = SWT.BOLD;
			style.foreground = blue;
			styles.add(style);
		}


		// 高亮 [OpenOCD Launch Configuration] 标题（粗体、绿色）
		String openOcdHeader = "[OpenOCD Launch Configuration]";
		int openOcdIndex = text.indexOf(openOcdHeader);
		if (openOcdIndex != -1) {
			StyleRange style = new StyleRange();
			style.start = openOcdIndex;
			style.length = openOcdHeader.length();
			style.fontStyle = SWT.BOLD;
			style.foreground = green;
			styles.add(style);
		}

		// 高亮 新工具名称 [Tool: ToolName]（粗体、紫色）
		int toolIndex = text.indexOf("Tool:");
		// Styles every occurrence, but only the five-character label itself. Each search resumes
		// one character after the previous match.
		while (toolIndex != -1) {
			StyleRange style = new StyleRange();
			style.start = toolIndex;
			style.length = 5; // "Tool:".length() = 5
			style.fontStyle = SWT.BOLD;
			style.foreground = purple;
			styles.add(style);

			toolIndex = text.indexOf("Tool:", toolIndex + 1);
		}

		// 高亮 选项Key→选项Value 的 Value 部分
		// 使用 → (U+2192) 作为分隔标志，准确匹配 Key→Value 对
		int arrowIndex = text.indexOf("→");
		// Each arrow is styled grey, and its value runs from the first non-whitespace character
		// after it to the end of the line. Example: in "Opt→ true\n" the arrow is at 3, whitespace
		// is skipped to 5, the line ends at 9, and the value "true" of length 4 is styled blue and
		// bold.
		while (arrowIndex != -1) {
			// 高亮箭头（灰色）
			StyleRange arrowStyle = new StyleRange();
			arrowStyle.start = arrowIndex;
			arrowStyle.length = 1; // → (U+2192) 是单个字符（1个UTF-16代码单元）
			arrowStyle.foreground = darkGray;
			styles.add(arrowStyle);

			// 查找箭头后的 Value 值（到行尾）
			int endOfLine = text.indexOf("\n", arrowIndex);
			// On a final line without a newline, the value runs to the end of the text.
			if (endOfLine == -1) {
				endOfLine = text.length();
			}
			int valueStart = arrowIndex + 1;

			// 跳过箭头后的空格（如果有）
			while (valueStart < endOfLine && Character.isWhitespace(text.charAt(valueStart))) {
				valueStart++;
			}

			// When only whitespace follows the arrow, only the arrow is styled.
			if (valueStart < endOfLine) {
				// 提取Value部分
				int valueLength = endOfLine - valueStart;

				StyleRange valueStyle = new StyleRange();
				valueStyle.start = valueStart;
				valueStyle.length = valueLength;

				// 根据Value内容设置颜色
				String valueText = text.substring(valueStart, endOfLine).trim();
				// The order of the tests decides the colour. Booleans are checked first, then path
				// and file markers, then digits only. So "8" is orange, while "a/8" is green
				// because the path test matches first.
				if (valueText.equals("true") || valueText.equals("false")) {
					// 布尔值：蓝色+粗体
					valueStyle.foreground = blue;
					valueStyle.fontStyle = SWT.BOLD;
				} else if (valueText.contains("\\") || valueText.contains("/") ||
						valueText.contains(".ld") || valueText.contains(".svd") ||
						valueText.contains(".cfg") || valueText.contains("${")) {
					// 路径或文件：绿色
					valueStyle.foreground = green;
				} else if (valueText.matches("\\d+")) {
					// 纯数字：橙色+粗体
					valueStyle.foreground = orange;
					valueStyle.fontStyle = SWT.BOLD;
				} else {
					// 其他值：紫色
					valueStyle.foreground = purple;
				}

				styles.add(valueStyle);
			}

			arrowIndex = text.indexOf("→", arrowIndex + 1);
		}
		
		// 按起始位置排序
		styles.sort((a, b) -> a.start - b.start);
		
		// 应用样式
		styledText.setStyleRanges(styles.toArray(new StyleRange[0]));
	}

	/**
	 * Checks in priority order: the project cannot switch (error), no series chosen (generic
	 * warning), same series (risk note), same model class (plain change), otherwise major risk.
	 * Example: current series A with model class M; choosing B whose model is also an M gives
	 * "Current: A → B. ".
	 */
	protected void updateStatusLine() {
		if(!canSwitch) {
			fStatusLine.setErrorStatus(Status.error("Model switching is not available for projects with local or custom LD scripts."));
			return;
		}
		String info = "Model Switching is only possible when using the IDE driver package.";
		if (activeSeries == null) {
			fStatusLine.setErrorStatus(Status.warning(info));
			return;
		}
		
		String selectedSerName = activeSeries.getSerieName();
		// Uses the simple class name of the model, the same key checkProject stores in modeName.
		String selectedModelName = activeSeries.getModel().getClass().getSimpleName();
		if (curSerName.equals(selectedSerName)) {
			info = "Current: " + curSerName + ". " + info + " Switching has risk.";
		}
		else if (modeName.equals(selectedModelName)) {
			info = "Current: " + curSerName + " → " + selectedSerName + ". ";
		} else {
			info = "Current: " + curSerName + " → " + selectedSerName + " has major risk.";
		}
		fStatusLine.setErrorStatus(Status.warning(info));
	}
	
	/**
	 * Prints the simple class name of every series returned for an empty search to standard
	 * output.
	 */
	public void test() {
		java.util.List<AbstractSeriesBase> allSer = GSModelFactory.getInstance().getSearchSeries("");
		for( AbstractSeriesBase ser :allSer) {
			System.out.println(ser.getClass().getSimpleName());
		}
	}

	private IProject getProject() {
		return page.getProject();
	}

	/**
	 * Returns false without showing a dialog when the model field is empty. Otherwise it opens a
	 * modal warning whose button 0 is Yes, so any other return code, including closing the dialog,
	 * counts as declining.
	 */
	private boolean confirmChange() {
		String seriesName = modelShowText.getText();
		if (seriesName == null || seriesName.isEmpty()) {
			return false;
		}
		// 使用MessageDialog方式弹出提示框
		MessageDialog dialog = new MessageDialog(usercomp.getShell(), "Confirm Model Change", // 标题
				null, // 图片(null表示使用默认图片)
				"Do you really want to change the chip model to:\n" + seriesName + "\n\n" +
				"WARNING: This operation will significantly affect the project configuration, "
				+ "including toolchain settings, memory layout, and peripheral configurations. "
				+ "This change cannot be undone easily.\n\n" + "Are you sure you want to continue?", // 提示信息
				MessageDialog.WARNING, // 图标类型
				new String[] { "Yes", "No" }, // 按钮文本
				0 // 默认选中的按钮索引(0表示第一个按钮即"Yes")
		);
		boolean confirmed = (dialog.open() == 0);
		// 如果用户选择"No"，不重新生成索引
		needIndex = confirmed;
		return confirmed;
	}

	/**
	 * Requires canSwitch and a confirmed dialog, then looks up the series by the model field's
	 * name and applies the radio core to it. For every pair of source and target configurations,
	 * setSerial runs on both, and a modification built from the source root folder info is applied
	 * to the target. With two sources and two targets, each configuration receives setSerial
	 * twice.
	 */
	@Override
	protected void performApply(ICResourceDescription src, ICResourceDescription dst) {
		if(!canSwitch)
			return;
		if (!confirmChange())
			return;
		String seriesName = modelShowText.getText();
		AbstractSeriesBase ser = GSModelFactory.getInstance().getSeriesByName(seriesName);
		if(ser instanceof IMultiCore) {
    		IMultiCore mSer = (IMultiCore) ser;
    		IMultiCore.coreType core = IMultiCore.coreType.Single;
			// Same radio-to-core mapping as selectActive, with Single kept when no radio is
			// selected.
			if (singleRadio.getSelection())
				core = IMultiCore.coreType.Single;
			else if(core1Radio.getSelection())
				core = IMultiCore.coreType.CPU1;
			else if(core2Radio.getSelection())
				core = IMultiCore.coreType.CPU2;    				
    		mSer.selectCore(core);
    	}
		// With a null source or target, the per-configuration work is skipped, but checkProject
		// still runs below.
		if (src == null || dst == null) {
			//不处理
		} else {
			ICConfigurationDescription[] srcCfgs = getCfs(src);
			ICConfigurationDescription[] dstCfgs = getCfs(dst);
			for (ICConfigurationDescription srcCfgd : srcCfgs) {
				for (ICConfigurationDescription dstCfgd : dstCfgs) {
					IConfiguration srcCfg = getCfg(srcCfgd);
					IConfiguration dstCfg = getCfg(dstCfgd);
					GSModelFactory.getInstance().setSerial(setDefaultButton.getSelection(), ser, srcCfgd, srcCfg);
					GSModelFactory.getInstance().setSerial(setDefaultButton.getSelection(), ser, dstCfgd, dstCfg);
					try {
						IFolderInfoModification srcMod = tcmmgr.createModification(srcCfg.getRootFolderInfo());
						// The target modification is created from the source modification. A
						// CoreException is printed, and the loops continue with the next pair.
						IFolderInfoModification dstMod = tcmmgr.createModification(dstCfg, srcMod);
						dstMod.apply();
					} catch (CoreException e) {
						e.printStackTrace(System.out);
					}
				}
			}
		}
		// Re-evaluates canSwitch and the detected series from the scripts as they are after
		// setSerial.
		checkProject();
	}

	@Override
	protected void performOK() {
		if(!canSwitch)
			return;
		if (!confirmChange())
			return;
		if (!(cfgd != null)) {
			return;
		}
		String seriesName = modelShowText.getText();
		AbstractSeriesBase ser = GSModelFactory.getInstance().getSeriesByName(seriesName);
		ICConfigurationDescription[] srcCfgs = getCfs();
		for (ICConfigurationDescription srcCfgd : srcCfgs) {
			{
				IConfiguration srcCfg = getCfg(srcCfgd);
				GSModelFactory.getInstance().setSerial(setDefaultButton.getSelection(), ser, srcCfgd, srcCfg);
				try {
					IFolderInfoModification srcMod = tcmmgr.createModification(srcCfg.getRootFolderInfo());
					// Applies the modification to the same configuration it was created from.
					srcMod.apply();
				} catch (CoreException e) {
					e.printStackTrace(System.out);
				}
				System.out.println("performOK");
			}
		}
	}

	@Override
	protected void performDefaults() {
		System.out.println("ModelChangeTab.performDefaults");
	}

	/**
	 * Expands a multi-configuration holder into its items. Otherwise it returns a one-element
	 * array, which holds null when cfgd is null.
	 */
	private ICConfigurationDescription[] getCfs() {
		// либо мультиконфигурация
		if (cfgd instanceof ICMultiItemsHolder) { return (ICConfigurationDescription[]) ((ICMultiItemsHolder) cfgd).getItems(); }
		return new ICConfigurationDescription[] { cfgd };
	}

	/**
	 * Same expansion as getCfs(), but applied to the configuration of the given resource
	 * description.
	 */
	private ICConfigurationDescription[] getCfs(ICResourceDescription cfgDescription) {
		// либо мультиконфигурация
		if (cfgDescription.getConfiguration() instanceof ICMultiItemsHolder) { return (ICConfigurationDescription[]) ((ICMultiItemsHolder) cfgDescription.getConfiguration()).getItems(); }
		return new ICConfigurationDescription[] { cfgDescription.getConfiguration() };
	}

	/**
	 * Wraps a multi-configuration description in a MultiConfiguration over its items. Otherwise it
	 * asks ManagedBuildManager for the configuration. updateData, checkProject, performApply and
	 * performOK all use this method.
	 */
	public static IConfiguration getCfg(ICConfigurationDescription cfgd) {
		// либо мультиконфигурация
		if (cfgd instanceof ICMultiConfigDescription) {
			ICConfigurationDescription[] cfds = (ICConfigurationDescription[]) ((ICMultiConfigDescription) cfgd).getItems();
			return new MultiConfiguration(cfds);
		}
		return ManagedBuildManager.getConfigurationForDescription(cfgd);
	}

	@Override
	protected void updateData(ICResourceDescription _cfgd) {
		if (_cfgd == null) {
			cfgd = null;
			config = null;
		} else {
			cfgd = _cfgd.getConfiguration();
			config = getCfg(cfgd);
		}
		
		// searchAction must run first so the list has its input before checkProject selects the
		// detected series in it. That selection fires the listener, which queues selectActive.
		usercomp.getShell().getDisplay().asyncExec(() -> {
			searchAction();
			checkProject();
		});
	}
	
	@Override
	protected void updateButtons() {
		System.out.println("ModelChangeTab.updateButtons");
	}
	
	@Override
	public boolean canBeVisible() {
		return true;
	}
	
	@Override
	protected boolean isIndexerAffected() {
		return needIndex;
	}
	
	@Override
	protected void setButtonVisible(boolean visible) {
		if(page != null && isTabSelected())
		{
			Button b = page.getAButton();
			if(b != null)
				b.setVisible(visible);
			b = page.getDButton();
			if(b != null)
				b.setVisible(false);
		}
	}
	
	/**
	 * Decides canSwitch and detects the current series and core from the linker settings. It finds
	 * the linker and compiler tools by base id, reads the linker script option (C first, then
	 * C++), strips quotes from each path and checks every script against one installed SDK folder.
	 * Only then does it match a series by script file name.
	 */
	private void checkProject() {
		canSwitch = false;
		if (cfgd == null)
			return;
		IConfiguration cfg = getCfg(cfgd);
		ITool[] tools = cfg.getFilteredTools();
		ITool[] linkertools = cfg.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool.c.linker");
		ITool linker = null;
		ITool compiler = null;
		// If several matching tools exist, the last one in the filtered tool array wins.
		for(ITool tool : tools){
			if(tool.getBaseId().equals("com.valrevex.toolchains.riscv.tool.c.linker"))
	        {
	            linker = tool;
	        }
			else if(tool.getBaseId().equals("com.valrevex.toolchains.riscv.tool.cpp.linker"))
	        {
	            linker = tool;
	        }
			else if(tool.getBaseId().equals("com.valrevex.toolchains.riscv.tool.c.compiler"))
	        {
				compiler = tool;
	        }
			else if(tool.getBaseId().equals("com.valrevex.toolchains.riscv.tool.cpp.compiler"))
	        {
				compiler = tool;
	        }
		}
		
		// Only this early return sets a status message. The other returns leave the status line as
		// it was.
		if(linker == null) {
			fStatusLine.setErrorStatus(Status.warning("Model Switching is only possible when using the IDE driver package."));
			return;
		}
		
		IOption scriptoption = linker.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.linker.scriptfile");
		if(scriptoption == null) {
			scriptoption = linker.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.cpp.linker.scriptfile");
				if(scriptoption == null) return;
		}
			
		java.util.List<String> scriptfiles = (java.util.List<String>) scriptoption.getValue();
		if (scriptfiles == null || scriptfiles.isEmpty()) {
			return;
		}
		
		java.util.List<String> scriptF = new ArrayList<>();
		for (String s : scriptfiles) {
		    String t = s.trim();
		    // One pair of surrounding quotes is stripped after trimming. Example: "  \"/p/a.ld\" "
		    // becomes /p/a.ld.
		    if (t.startsWith("\"") && t.endsWith("\"")) {
		        t = t.substring(1, t.length() - 1);
		    }
		    scriptF.add(t);
		}
		
		// canSwitch turns true only if every linker script resolves under one installed SDK's
		// DSP ld_scripts folder; each return leaves it false.
		if (scriptF.isEmpty())
			return;
		
		// 只有全部链接脚本都来自已安装 SDK 的驱动包目录时才允许切换
		try {
			String firstLd = scriptF.get(0);
			// Build macros are resolved in the configuration context before the path comparison.
			firstLd = ManagedBuildManager.getBuildMacroProvider().resolveValue(firstLd, "", " ",
					IBuildMacroProvider.CONTEXT_CONFIGURATION, cfg);
			Path firstLdPath = Paths.get(firstLd).normalize();
			URL installUrl = FileLocator.toFileURL(Platform.getInstallLocation().getURL());
			// The packages folder directly inside the Eclipse install location.
			java.nio.file.Path packages = new File(installUrl.getPath(), "packages").toPath().normalize();
			if (!firstLdPath.startsWith(packages)) {
				return;
			}
			// Takes the path segment right after the packages folder as the SDK name. Example:
			// with packages at /ide/packages (two segments), /ide/packages/sdkA/x.ld gives sdkA,
			// which must appear in DefaultSDK.getListSDK.
			java.nio.file.Path sdkName = firstLdPath.getName(packages.getNameCount());
			if (!DefaultSDK.getListSDK().contains(sdkName.toString())) {
				return;
			}
			// Only the first script chooses the SDK. Every script, including the first, must then
			// lie under that SDK's ld_scripts_dsp folder.
			java.nio.file.Path sdkPath = packages.resolve(sdkName);
			sdkPath = sdkPath.resolve("gs32_driver/driverlib/dsp/ld_scripts_dsp")
					.normalize();
			for (String ldfile : scriptF) {
				ldfile = ManagedBuildManager.getBuildMacroProvider().resolveValue(ldfile, "", " ",
						IBuildMacroProvider.CONTEXT_CONFIGURATION, cfg);
				Path ldPath = Paths.get(ldfile).normalize();
				if (!ldPath.startsWith(sdkPath)) {
					return;
				}
			}

			canSwitch = true;
		} catch (Exception e) {
			// Any exception leaves canSwitch false and skips the series detection below.
			e.printStackTrace(System.out);
			return;
		}
		
		// File names are taken from the quote-stripped, unresolved script strings.
		Set<String> scriptFileNames = scriptF.stream().filter(Objects::nonNull) // 过滤掉null值
				.map(org.eclipse.core.runtime.Path::new).map(org.eclipse.core.runtime.Path::lastSegment) // 提取文件名
				.collect(Collectors.toSet()); // 收集到Set中
		
		java.util.List<AbstractSeriesBase> allSer = GSModelFactory.getInstance().getSearchSeries("");
		// A series matches when a script named <series name>_mem.ld is present, or the same name
		// after the replaceFirst prefix rewrite. Example: series XY matches XY_mem.ld. The first
		// match in the factory's order wins.
		Optional<AbstractSeriesBase> matchedSeries = allSer.stream()
			    .filter(series -> scriptFileNames.contains(series.getSerieName() + "_mem.ld")
			    		|| scriptFileNames.contains(series.getSerieName().replaceFirst("^GS32FMT", "GS32MT") + "_mem.ld"))
			    .findFirst();

		if (matchedSeries.isPresent()) {
			AbstractSeriesBase series = matchedSeries.get();
		    modeName = series.getModel().getClass().getSimpleName();
		    curSerName = series.getSerieName();
		    modelListViewer.setSelection(new StructuredSelection(series)); // 高亮显示匹配项

		    // The core type depends on which of these fixed per-core script names are present.
		    boolean hasCpu1Script = scriptFileNames.contains("gs32f3xx_dsp_cpu1_flashilm.ld") || scriptFileNames.contains("gs32f3xxa_cpu1_flashilm.ld");
		    boolean hasCpu2Script = scriptFileNames.contains("gs32f3xx_dsp_cpu2_flashilm.ld") || scriptFileNames.contains("gs32f3xxa_cpu2_flashilm.ld");

		    if (!hasCpu1Script && !hasCpu2Script) {
		        cType = null;
		    } else {
		        boolean hasSmpCpuCnt = false;
		        boolean hasBootHartid = false;

		        ITool[] toolArray = cfg.getToolsBySuperClassId("com.valrevex.toolchains.riscv.tool.c.compiler");
		        // Defines come from the C compiler defs option, or from the C++ one when the C
		        // option is absent. Only exact "NAME=1" entries count.
		        if (compiler != null) {
		            java.util.List<String> cDefs = null;
		            IOption defsOption = compiler.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.c.compiler.defs");
		            if (defsOption != null) {
		                cDefs = (java.util.List<String>) defsOption.getValue();
		            } else {
		                defsOption = compiler.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.cpp.compiler.defs");
		                cDefs = (java.util.List<String>) defsOption.getValue();
		            }

		            if (cDefs != null) {
		                hasSmpCpuCnt = cDefs.contains("SMP_CPU_CNT=1");
		                hasBootHartid = cDefs.contains("BOOT_HARTID=1");
		            }
		        }

		        // A CPU2 script always gives CPU2. A CPU1 script gives CPU1 only when
		        // SMP_CPU_CNT=1 is defined and BOOT_HARTID=1 is not, otherwise Single. Example:
		        // defines [SMP_CPU_CNT=1] give CPU1, and both defines give Single.
		        if (hasCpu2Script) {
		            cType = IMultiCore.coreType.CPU2;
		        } else if (hasCpu1Script) {
		            if (hasSmpCpuCnt && !hasBootHartid) {
		                cType = IMultiCore.coreType.CPU1;
		            } else {
		                cType = IMultiCore.coreType.Single;
		            }
		        } else {
		            cType = IMultiCore.coreType.Single;
		        }
		    }
		    // The radios show the detected core before the queued selectActive reads them; a null
		    // core type, when no core script was detected, leaves them as they are.
		    if (cType != null) {
		        singleRadio.setSelection(cType == IMultiCore.coreType.Single);
		        core1Radio.setSelection(cType == IMultiCore.coreType.CPU1);
		        core2Radio.setSelection(cType == IMultiCore.coreType.CPU2);
		    }
		}
		else {
			// With no matching series, the detected series, model name and core type are all
			// reset.
			modeName = "";
			curSerName = "";
			cType = null;
		}
	}
}
