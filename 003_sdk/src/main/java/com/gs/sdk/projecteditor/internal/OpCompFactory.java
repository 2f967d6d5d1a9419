/*
 * Builds SWT widgets that edit options of one CDT managed-build configuration and keeps them in
 * step with that configuration. Tools are looked up by a short key and options by name per tool,
 * and both lookups are cached until setInput or updateData clears them and asks every created
 * composite to re-read its value. Each composite shows a control chosen by the option's value
 * type. On a user edit it writes through cfg.setOption, caches the returned option and calls the
 * caller's listener with a null event. setInput must come before createComp, since the composite
 * constructors query the configuration.
 */
package com.gs.sdk.projecteditor.internal;

import com.gs.sdk.util.CprojectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICResourceDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.utils.ui.controls.FileListControl;
import org.eclipse.cdt.utils.ui.controls.IFileListChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;

public class OpCompFactory {    
	
	/**
	 * Keys understood by getTool: "ToolChain" resolves to the configuration's tool chain, and "C
	 * Linker" resolves to the first tool whose name starts or ends with that text.
	 */
	public static final String ToolChain="ToolChain";
	public static final String CLinker="C Linker";
    
    /**
     * Key for the single-argument createComp that selects the macro table; any other key gives an
     * empty composite.
     */
    public static final String OPSymbol = "Symbol";
    public static final String OPLinkScript = "Script files (-T)";
    
	private IConfiguration cfg;
	/**
	 * Tool lookups keyed by getTool's key. Only successful lookups are stored, so an unknown key
	 * is rescanned on every call.
	 */
	private Map<String,IHoldsOptions> toolCache = new HashMap<>();
	/**
	 * Per-tool map from option name (or base id when the name is null) to option. setOption
	 * replaces entries after a write so later reads see the option returned by the configuration.
	 */
	private Map<IHoldsOptions,Map<String,IOption>> optionCache = new HashMap<>();
	/**
	 * Every composite made by createComp, kept so updateData can refresh each one.
	 */
	private List<OpComposite> createdComp = new ArrayList<>();
	private IWorkbenchPart editorPart;
	
	/**
	 * Cached tools and options belong to the old configuration, so they are dropped before the
	 * composites refresh against the new one.
	 */
	public void setInput(IConfiguration _cfg){
		this.cfg = _cfg;
		this.toolCache.clear();
		this.optionCache.clear();
		this.updateData();
	}
	
	public void setEditorPart(IWorkbenchPart editPart){
		this.editorPart = editPart;
	}
	
	public IConfiguration getInput(){
		return this.cfg;
	}
	
	/**
	 * Asks ManagedBuildManager on each call; the description is not kept here.
	 */
	public ICConfigurationDescription getCfgd(){
		return ManagedBuildManager.getDescriptionForConfiguration(cfg);
	}
	
	/**
	 * Clearing first makes each composite's refresh look its option up again in the current
	 * configuration instead of reusing a stale cached object.
	 */
	public void updateData(){
		this.toolCache.clear();
		this.optionCache.clear();
		for(OpComposite opComposite : this.createdComp){
			opComposite.updateData();
		}
	}
	
	/**
	 * Resolves lazily and caches the hit. For example, a tool named "GNU C Linker" matches the "C
	 * Linker" key through endsWith. Any other key, or a linker key with no matching tool, returns
	 * null.
	 */
	public IHoldsOptions getTool(String toolName){
		if(toolCache.containsKey(toolName)){
			return toolCache.get(toolName);
		}
		if(ToolChain.equals(toolName)){
			toolCache.put(ToolChain, cfg.getToolChain());
		}else if(CLinker.equals(toolName)){
			// The break makes the first matching tool win when several names contain the key.
			for( ITool tool : cfg.getTools() ) {
				if( tool.getName().endsWith(CLinker) ||
						tool.getName().startsWith(CLinker)) {
					toolCache.put(CLinker, tool);
					break;
				}
			}
		}
		if(toolCache.containsKey(toolName)){
			return toolCache.get(toolName);
		}else{
			return null;
		}
	}
	
	/**
	 * Scans the tool's options once per miss and caches the first whose name, or base id when the
	 * name is null, equals opName. A null tool or no match returns null without touching the
	 * cache.
	 */
	public IOption getOption(IHoldsOptions tool, String opName){
		if(tool == null){
			return null;
		}
		if(optionCache.containsKey(tool) && optionCache.get(tool).containsKey(opName)){
			return optionCache.get(tool).get(opName);
		}
		final IHoldsOptions _tool = tool;
		for( IOption op : tool.getOptions() ) {
			String name = op.getName() != null ? op.getName() : op.getBaseId();
			if(name.equals(opName)){
				// Creates the tool's inner map on its first hit.
				if(!optionCache.containsKey(_tool) || optionCache.get(_tool)==null){
					optionCache.put(_tool, new HashMap<>());
				}
				optionCache.get(_tool).put(opName, op);
				break;
			}
		}
		if(optionCache.containsKey(tool) && optionCache.get(tool).containsKey(opName)){
			return optionCache.get(tool).get(opName);
		}else{
			return null;
		}
	}
	
	/**
	 * An unknown tool key yields null, because the other overload returns null for a null tool.
	 */
	public IOption getOption(String toolName, String opName){
		IHoldsOptions tool = this.getTool(toolName);
		IOption option = this.getOption(tool, opName);
		return option;
	}
	
	/**
	 * Precondition: the option was found before through getOption, so the tool's inner map exists
	 * to receive the replacement.
	 */
	public void setOption(String toolName, String opName, IOption op){
		IHoldsOptions tool = this.getTool(toolName);
		optionCache.get(tool).put(opName, op);
	}
	

	/**
	 * Registers the composite so later updateData calls refresh it.
	 */
	public OpComposite createComp(String toolName, String opName,Composite parent, int style, Listener listener){
		OpComposite comp  = new OpComposite(toolName, opName, parent, style, listener);
		createdComp.add(comp);
		return comp;
	}
	
	
	/**
	 * Same registration for the special-key variant, which has no tool or option name.
	 */
	public OpComposite createComp(String specialOP,Composite parent, int style, Listener listener){
        OpComposite comp = new OpComposite(specialOP, parent, style, listener);
        createdComp.add(comp);
        return comp;
    }
	
	/**
	 * Inner class that reads and writes through the enclosing factory's configuration and caches.
	 * toolName and opName stay null for the special and not-found cases, and updateData relies on
	 * that to skip the option refresh.
	 */
	public class OpComposite extends Composite {
	    
        private String toolName;
		private String opName;
		private Listener listener;
		
		private Text text;
		private Button btnCheckButton;
		private Combo combo;
		private FileListControl fileListControl;
		
		private TableCompSymbol symbolComp;
		
		/**
		 * Only the "Symbol" key builds content, a one-column macro table; any other key leaves the
		 * composite empty.
		 */
		public OpComposite(String specialOP,Composite parent, int style, Listener _listener) {
			super(parent, style);
			setLayout(new GridLayout(1, false));
			listener = _listener;
			if(OPSymbol.equals(specialOP)){
				// Macro entries are gathered from every language setting of the configuration, and
				// distinct() drops entries that are equal, so a macro defined for both C and C++
				// appears once.
				symbolComp = new TableCompSymbol(this, 0) {
					@Override
					public List<ICLanguageSettingEntry> getDefInput() {
						List<ICLanguageSettingEntry> list = new ArrayList<>();
						ICConfigurationDescription cfgd = OpCompFactory.this.getCfgd();
						ICLanguageSetting[] langs = CprojectUtils.getLangSettings(cfgd);
						for(ICLanguageSetting lang : langs){
							List<ICLanguageSettingEntry> entrys = CprojectUtils.getEntry(lang, ICSettingEntry.MACRO);
							list.addAll(entrys);
						}
						List<ICLanguageSettingEntry> newList = list.stream().distinct().collect(Collectors.toList());
						return newList;
					}
					
					@Override
					public void doEvent(List<ICLanguageSettingEntry> list) {
						ICConfigurationDescription cfgd = OpCompFactory.this.getCfgd();
						ICLanguageSetting[] langs = CprojectUtils.getLangSettings(cfgd);
						for(ICLanguageSetting lang : langs){
							CprojectUtils.setEntry(lang, ICSettingEntry.MACRO, list);
						}
						OpComposite.this.listener.handleEvent(null);
					}

					@Override
					public ICResourceDescription getResDesc() {
						return OpCompFactory.this.getCfgd().getRootFolderDescription();
					}
				};
				symbolComp.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, true, 1, 1));
			}
		}
		
		/**
		 * Two-column layout: a name label on the left and an editor on the right, chosen by the
		 * option's value type.
		 */
		public OpComposite(String _toolName,String _opName,Composite parent, int style, Listener _listener) {
			super(parent, style);
			setLayout(new GridLayout(2, false));
			IOption option = getOption(_toolName, _opName);
			// When the option can't be found, a message label spans both columns and the fields
			// stay null, so updateData later does nothing for this composite.
			if(option == null){
			    Label lblName = new Label(this, SWT.NONE);
		        lblName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
		        lblName.setText("Option " + _opName + " isn't found.");
				return;
			}
			toolName = _toolName;
			opName = _opName; 
			listener = _listener;
			Label lblName = new Label(this, SWT.NONE);
			lblName.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
			lblName.setText(getOption(toolName, opName).getName()+" : ");
			try {
				switch(option.getValueType()){
				case IOption.STRING:
					createSTRING();
					break;
				case IOption.STRING_LIST:
                    // A string list drops the left label because createSTRING_LIST switches to a
                    // single column and passes opName to the FileListControl instead.
                    lblName.dispose();
					createSTRING_LIST();
					break;
				case IOption.BOOLEAN:
					createBOOLEAN();
					break;
				case IOption.ENUMERATED:
					createENUMERATED();
					break;
				case IOption.TREE:
					createTREE();
					break;
				// Other value types get only the name label.
				default:
					break;
				}
			} catch (BuildException e) {
				e.printStackTrace();
			}
		}

		/**
		 * The text starts with the stored value. Each modification is written back only when it
		 * differs from the stored value, so setText from updateData with the same value causes no
		 * write and no listener call.
		 */
		private void createSTRING() throws BuildException {
			String strvalue = getOption(toolName, opName).getStringValue();
			text = new Text(this, SWT.BORDER);
            text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			text.setText(strvalue);
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent arg0) {
					try {
						if(!text.getText().equals(getOption(toolName, opName).getStringValue())){
							// The option returned by setOption is cached so later comparisons read
							// the value just stored.
							IOption opt1 = cfg.setOption(getTool(toolName), getOption(toolName, opName), text.getText());
							setOption(toolName, opName, opt1);
							listener.handleEvent(null);
						}
					} catch (BuildException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		/**
		 * The current values are read now, but the list control is built later on the UI thread.
		 * Until that runs fileListControl is null, which updateData checks, and the isDisposed
		 * guard covers a composite closed before the runnable executes.
		 */
		private void createSTRING_LIST() throws BuildException {
		    setLayout(new GridLayout());
		    final String[] values = getOption(toolName, opName).getStringListValue();
		    getDisplay().asyncExec(new Runnable() {
                @Override
                public void run() {
                    if(isDisposed()){
                        return;
                    }
                    fileListControl = new FileListControl(OpComposite.this, opName, 1);
                    // The first entry is selected after the list is filled.
                    fileListControl.setList(values);
                    fileListControl.setSelection(0);
                    fileListControl.addChangeListener(new IFileListChangeListener() {
                        public void fileListChanged(FileListControl fileList, String[] oldValue, String[] newValue) {
                            try {
                                // Each change writes the complete new list, not a difference.
                                IOption opt1 = cfg.setOption(getTool(toolName), getOption(toolName, opName), newValue);
                                setOption(toolName, opName, opt1);
                                listener.handleEvent(null);
                            } catch (BuildException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Lays out again so the child added after construction gets its size.
                    layout();
                }
            });
		}
		
		/**
		 * A check box mirrors the boolean value. A click writes only when the new state differs
		 * from the stored one.
		 */
		private void createBOOLEAN() throws BuildException {
			boolean booleanValue = getOption(toolName, opName).getBooleanValue();
			btnCheckButton = new Button(this, SWT.CHECK);
            btnCheckButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			btnCheckButton.setSelection(booleanValue);
			btnCheckButton.addListener(SWT.Selection, event->{
				boolean curSel = btnCheckButton.getSelection();
				try {
					if(curSel != getOption(toolName, opName).getBooleanValue()){
						IOption opt1 = cfg.setOption(getTool(toolName), getOption(toolName, opName), curSel);
						setOption(toolName, opName, opt1);
						listener.handleEvent(null);
					}
				} catch (BuildException e) {
					e.printStackTrace();
				}
			});
		}
		
		/**
		 * Only values the option's value handler accepts for this configuration are offered, and
		 * the combo items follow enumValidList's order, so a combo index is also an index into
		 * that list. If the current value was filtered out, indexOf returns -1 and SWT ignores the
		 * out-of-range select, leaving the combo empty.
		 */
		private void createENUMERATED() throws BuildException {
			IOption op = getOption(toolName, opName);
			String[] enumNames = op.getApplicableValues();
			String selId = op.getSelectedEnum();
			String sel = op.getEnumName(selId);
			Vector<String> enumValidList = new Vector<>();
			for (int i = 0; i < enumNames.length; i++) {
				if(op.getValueHandler().isEnumValueAppropriate(cfg, op.getOptionHolder(), op,op.getValueHandlerExtraArgument(), enumNames[i])){
					enumValidList.add(enumNames[i]);
				}
			}
			combo = new Combo(this, SWT.READ_ONLY);
            combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			combo.setItems(enumValidList.toArray(new String[enumValidList.size()]));
			combo.select(enumValidList.indexOf(sel));
			combo.addListener(SWT.Selection, event->{
				String curSel = enumValidList.get(combo.getSelectionIndex());
				try {
					IOption opt = getOption(toolName, opName);
					if(!curSel.equals(op.getEnumName(opt.getSelectedEnum()))){
						// The configuration stores the enumerated id matching the chosen display
						// name, not the name itself.
						IOption opt1 = cfg.setOption(getTool(toolName), opt, opt.getEnumeratedId(curSel));
						setOption(toolName, opName, opt1);
						listener.handleEvent(null);
					}
				} catch (BuildException e) {
					e.printStackTrace();
				}
			});
			// Keep the mouse wheel from changing the combo selection
			final Listener wheelFilter = new Listener() {
				@Override
				public void handleEvent(Event event) {
					if(event.widget == combo){
						event.type = SWT.None;
						event.doit = false;
					}
				}
			};
			// A display filter sees wheel events before any widget does. Only events aimed at this
			// combo are cancelled, and the filter is removed when the composite is disposed so it
			// doesn't outlive it.
			getDisplay().addFilter(SWT.MouseWheel, wheelFilter);
			addListener(SWT.Dispose, event -> getDisplay().removeFilter(SWT.MouseWheel, wheelFilter));
		}

		/**
		 * A tree option is shown as its value's toString() and written back as plain text, with
		 * the same compare-before-write guard as the string editor.
		 */
		private void createTREE() throws BuildException {
			String strvalue = getOption(toolName, opName).getValue().toString();
			text = new Text(this, SWT.BORDER);
            text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			text.setText(strvalue);
			text.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent arg0) {
					try {
						if(!text.getText().equals(getOption(toolName, opName).getValue().toString())){
							IOption opt1 = cfg.setOption(getTool(toolName), getOption(toolName, opName), text.getText());
							setOption(toolName, opName, opt1);
							listener.handleEvent(null);
						}
					} catch (BuildException e) {
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * The empty override lets this class extend Composite, because SWT's default rejects
		 * subclasses made outside its own package.
		 */
		protected void checkSubclass() {
		}
		
		/**
		 * Pushes the configuration's current values into the widgets, after the factory has
		 * cleared its caches.
		 */
		public void updateData(){
			if(this.symbolComp != null ){
				this.symbolComp.refresh();
			}
			
			if(this.toolName == null || this.opName == null){
				return;
			}
			
            final IOption option = getOption(toolName, opName);
            try {
                switch(option.getValueType()){
                case IOption.STRING:
                    // This flags field is rewritten so it agrees with the "Optimization Level"
                    // choice and is written back. For example, "-O0 -g" with a level command of
                    // "-O2" splits into ["-O0","-g"], becomes ["-O2","-g"] and joins as "-O2 -g".
                    // With no "-O" token, "-g" becomes "-g -O2".
                    if(this.opName.equals("Other optimization flags")){
                        String command = option.getStringValue();
                        String commands[] = command.split(" ");
                        IOption opt_level = getOption(toolName, "Optimization Level");
                        String optLevelFlag = opt_level.getEnumCommand(opt_level.getSelectedEnum());
                        boolean isCoontains = false;
                        for(int i=0; i<commands.length; i++) {
                            if(commands[i].startsWith("-O")){
                                commands[i] = optLevelFlag;
                                isCoontains = true;
                            }
                        }
                        if(isCoontains){
                            // The join starts from the first token and appends each later token
                            // that differs from it, so copies of the first token are dropped:
                            // ["-O2","-g","-O2"] gives "-O2 -g".
                            command = commands[0];
                            for(String part : commands){
                                if(!command.equals(part)){
                                    command = command + " " + part;
                                }
                            }
                        }else{
                            command = command + " "+ optLevelFlag;
                        }
                        // Applied only when the tool has this boolean option. For example, "-O2
                        // -g" with the box set becomes "-O2 -g --opt_level=on", and an existing
                        // "--opt_level=..." token is replaced in place instead.
                        IOption opt_level_onOff = getOption(toolName, "Opt Level(--opt_level=on)");
                        if(opt_level_onOff != null){
                            boolean optLevelOn = opt_level_onOff.getBooleanValue();
                            isCoontains = false;
                            commands = command.split(" ");
                            for(int i=0;i<commands.length;i++){
                                if(commands[i].startsWith("--opt_level")){
                                    commands[i] = optLevelOn ? "--opt_level=on" : "--opt_level=off";
                                    isCoontains = true;
                                }
                            }
                            if(isCoontains){
                                command = commands[0];
                                for(String part : commands){
                                    if(!command.equals(part)){
                                        command = command + " " + part;
                                    }
                                }
                            }else{
                                command = command + " "+ (optLevelOn ? "--opt_level=on" : "--opt_level=off");
                            }
                        }
                        // The rebuilt value is written even when unchanged. The setText that
                        // follows triggers the modify listener, which then finds the text equal to
                        // the stored value and does nothing.
                        IOption opt1 = cfg.setOption(getTool(toolName), getOption(toolName, opName), command);
                        setOption(toolName, opName, opt1);
                        text.setText(command);
                    }else{
                        String strvalue = option.getStringValue();
                        text.setText(strvalue);
                    }
                    break;
                case IOption.STRING_LIST:
                    // Skipped while the asynchronous build of the list control hasn't run yet.
                    if(fileListControl == null){
                        break;
                    }
                    final String[] values = getOption(toolName, opName).getStringListValue();
                    fileListControl.setList(values);
                    fileListControl.setSelection(0);
                    break;
                case IOption.BOOLEAN:
                    boolean booleanValue = option.getBooleanValue();
                    btnCheckButton.setSelection(booleanValue);
                    break;
                case IOption.ENUMERATED:
                    String selId = option.getSelectedEnum();
                    String sel = option.getEnumName(selId);
                    // Falls back to the first item when the stored name isn't among the offered
                    // items.
                    int index=0;
                    for(int i = 0;i<combo.getItems().length;i++){
                        if(combo.getItems()[i].equals(sel)){
                            index = i;
                            break;
                        }
                    }
                    combo.select(index);
                    break;
                case IOption.TREE:
                    String strvalue = option.getValue().toString();
                    text.setText(strvalue);
                    break;
                }
            } catch (BuildException e) {
                e.printStackTrace();
            }
		}
	}
}
