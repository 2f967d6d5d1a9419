/*
 * Collects the build options shown for the ProjResourceManager's current build configuration,
 * split into a core set and an "other" set. Each public getter picks an ARM or RISC-V list of
 * option IDs from the configuration's toolchain type, and adds nothing for any other type.
 * getOptions then resolves each ID against the configuration's tools, falling back to the
 * toolchain itself. Found options are appended to the caller's list in ID order. Each is also
 * mapped to the tool or toolchain that holds it, which callers need in order to read or set its
 * value.
 */
package com.gs.sdk.projecteditor.action;

import com.gs.sdk.util.ConfigurationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

public class ToolChainAction {
	/**
	 * Supplies the current configuration name and the lookup by name; both are consulted on every
	 * getter call.
	 */
	private ProjResourceManager  manager;
	public ToolChainAction(
			ProjResourceManager          _manager){
		this.manager = _manager;
	}
	
	public void getOptions_Core(
			List<IOption> opList,
			Map<IOption, IHoldsOptions> opMap){
		
		// Looked up afresh each call, so switching the manager's current configuration changes
		// what the next call returns.
		IConfiguration cfg = this.manager.getCfgByName(this.manager.getCurConfigName());
		IToolChain     tc = cfg.getToolChain();
		
		if(ConfigurationUtils.isHPECARM(cfg)){
			getARMOptions_Core(cfg, tc, opList, opMap);
		}else if(ConfigurationUtils.isHPECRiscv(cfg)){
			getRiscvOptions_Core(cfg, tc, opList, opMap);
		}
		
	}
	
	public void getOptions_Other(
			List<IOption> opList,
			Map<IOption, IHoldsOptions> opMap){
		
		IConfiguration cfg = this.manager.getCfgByName(this.manager.getCurConfigName());
		IToolChain     tc = cfg.getToolChain();
		
		if(ConfigurationUtils.isHPECARM(cfg)){
			getARMOptions_Other(cfg, tc, opList, opMap);
		}else if(ConfigurationUtils.isHPECRiscv(cfg)){
			getRiscvOptions_Other(cfg, tc, opList, opMap);
		}
		
	}
	
	private void getARMOptions_Core(
			IConfiguration              cfg, 
			IToolChain                  tc, 
			List<IOption>               opList,
			Map<IOption, IHoldsOptions> opMap){
		List<String>                idList = new ArrayList<String>();
		// The order of these adds is the order in which the found options are appended to opList.
		idList.add("com.valrevex.arm.option.architecture");
		idList.add("com.valrevex.arm.option.addtools.createasm");
		idList.add("com.valrevex.arm.option.arm.target.architecture");
		idList.add("com.valrevex.arm.option.arm.target.fpu.abi");
		idList.add("com.valrevex.arm.option.optimization.level");
		idList.add("com.valrevex.arm.option.debugging.level");
		
		getOptions(idList, cfg, tc, opList, opMap);
	}
	
	private void getRiscvOptions_Core(
			IConfiguration              cfg, 
			IToolChain                  tc, 
			List<IOption>               opList,
			Map<IOption, IHoldsOptions> opMap){
		
		List<String>                idList = new ArrayList<String>();
		idList.add("com.valrevex.toolchains.riscv.option.target.isa.base");
		idList.add("com.valrevex.toolchains.riscv.option.addtools.createasm");
		idList.add("com.valrevex.toolchains.riscv.option.target.fdiv");
		idList.add("com.valrevex.toolchains.riscv.option.optimization.level");
		idList.add("com.valrevex.toolchains.riscv.option.target.abi.integer");
		idList.add("com.valrevex.toolchains.riscv.option.target.abi.fp");
		idList.add("com.valrevex.toolchains.riscv.option.debugging.level");

		getOptions(idList, cfg, tc, opList, opMap);
	}
	
	private void getARMOptions_Other(
			IConfiguration              cfg, 
			IToolChain                  tc, 
			List<IOption>               opList,
			Map<IOption, IHoldsOptions> opMap){
		List<String>                idList = new ArrayList<String>();
		idList.add("com.valrevex.arm.option.debugging.other");
		idList.add("com.valrevex.arm.option.assembler.other");
		idList.add("com.valrevex.arm.option.c.compiler.other");
		idList.add("com.valrevex.arm.option.c.linker.other");

		getOptions(idList, cfg, tc, opList, opMap);
	}
	
	private void getRiscvOptions_Other(
			IConfiguration              cfg, 
			IToolChain                  tc, 
			List<IOption>               opList,
			Map<IOption, IHoldsOptions> opMap){
	
		List<String>                idList = new ArrayList<String>();
		idList.add("com.valrevex.toolchains.riscv.option.target.other");
		idList.add("com.valrevex.toolchains.riscv.option.optimization.other");
		idList.add("com.valrevex.toolchains.riscv.option.debugging.other");
		idList.add("com.valrevex.toolchains.riscv.option.assembler.other");
		
		getOptions(idList, cfg, tc, opList, opMap);
	}
	
	private void getOptions(
			List<String>                idList,
			IConfiguration              cfg, 
			IToolChain                  tc, 
			List<IOption>               opList,
			Map<IOption, IHoldsOptions> opMap){
		// Keys each tool by its ID minus the last dot-separated segment. For example, the tool ID
		// "a.compiler.42" gives "a.compiler", so option IDs beginning with that prefix match that
		// tool. Tools sharing a prefix overwrite each other, and the last one stays.
		Map<String,ITool>   toolMap = new HashMap<String, ITool>();
		for(ITool tool : cfg.getTools()){
			String id = tool.getId();
			String curID = id.substring(0,id.lastIndexOf('.'));
			toolMap.put(curID, tool);
		}
		
		List<String>         finishedList = new ArrayList<String>();
		// For each ID, the first prefix-matching tool that actually holds the option wins. When
		// several prefixes match, HashMap iteration order decides which tool is tried first.
		for(String opID: idList){
			for(String toolID: toolMap.keySet()){
				if(opID.startsWith(toolID)){
					ITool   _tool = toolMap.get(toolID);
					IOption tmpOP = _tool.getOptionById(opID);
					if(tmpOP != null && !opList.contains( tmpOP ))/* add unique tmpOP */{
						opList.add( tmpOP );
						opMap.put( tmpOP, _tool );
						// Recorded so the toolchain pass below skips IDs already resolved by a
						// tool.
						finishedList.add(opID);
						break;
					}
				}
			}
		}
		
		// Second pass: IDs that no tool held are looked up on the toolchain itself. An ID found in
		// neither place is left out without any error.
		for(String opID: idList){
			if(finishedList.contains( opID )){
				continue;
			}
			IOption tmpOP = tc.getOptionById(opID);
			// As in the first pass, the contains check keeps opList free of duplicates, including
			// options the caller put there before this call.
			if(tmpOP != null && !opList.contains( tmpOP ))/* add unique tmpOP */{
				opList.add( tmpOP );
				opMap.put( tmpOP, tc );
			}
			
		}
	}
}
