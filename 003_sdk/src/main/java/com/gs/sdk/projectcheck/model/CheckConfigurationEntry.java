/*
 * Inspects one C/C++ build configuration against a fixed set of firmware build rules, and can
 * repair some of the problems it finds. The constructor reads the preprocessor macros of every
 * language setting once and stores what it finds in fields. check() creates twenty
 * CheckOptionEntry records in list1, each with a type number, an auto-fix flag and display text.
 * It then runs the matching checkN on each record, which reads linker scripts, toolchain options,
 * builder state or the stored macros and sets isInProblem and checked. fix() later turns an
 * entry's type number into a call to the private fix_<type> method by reflection. Every lookup
 * goes back to the owning CheckProjectEntry by configuration name.
 */
package com.gs.sdk.projectcheck.model;

import com.gs.sdk.util.CprojectUtils;
import com.gs.sdk.util.FWAndDriverManager;
import com.gs.ui.preferences.DefaultPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.IProgressMonitor;

public class CheckConfigurationEntry
{
	/**
	 * Holds the results of check() in creation order, one entry per option method; each call to
	 * check() appends another twenty entries instead of replacing the earlier ones.
	 */
	public List<CheckOptionEntry> list1 = new ArrayList<CheckOptionEntry>();

	/**
	 * Copied from the configuration description; getCFGD and getCFG find the live objects by
	 * comparing this name with equals, so a configuration renamed after construction no longer
	 * matches.
	 */
	public String cfgName = "";
	
	//assembly和c的GS32F相同时才记录
	public String GS32F_ALL = "";
	/**
	 * check19 picks the required extension string from this value, and check15 reports it when it
	 * is empty.
	 */
	public String GS32FValue_ALL = "";
	
	/**
	 * Holds the name of the last macro starting with GS32F found in an Assembly setting (and on
	 * the next line in a C Source File setting); a later macro of the same kind overwrites an
	 * earlier one, and the two lines after hold the matching values.
	 */
	public String GS32F_Ass = "";
	public String GS32F_C = "";
	public String GS32FValue_Ass = "";
	public String GS32FValue_C = "";
	/**
	 * Filled only from C Source File settings; check16 and check17 report them while they stay
	 * empty.
	 */
	public String GS32_PART_NUM = "";
	public String GS32_PIN_COUNT = "";
	
	/**
	 * Set when a macro whose name starts with FLASH_TARGET exists in an Assembly or a C Source
	 * File setting; check2 compares these flags with the linker scripts.
	 */
	public boolean isAssemblyFlash = false;
	public boolean isCFlash = false;
	/**
	 * Copied from the configuration description at construction and not refreshed afterwards.
	 */
	public boolean isActive = false;
	
	/**
	 * Starts true; within this class only getPartAttrs changes it, and only ever to false.
	 */
	public boolean isCPU1 = true;
	
	/**
	 * Owning project entry; supplies the configuration lists, the C project and the project
	 * description used by the lookups and the fixes.
	 */
	public CheckProjectEntry proj = null;
	/**
	 * Reads the name, the active flag and the macro-derived fields right away, so later edits to
	 * the configuration's symbols are not seen by the macro-based checks until a new entry is
	 * built.
	 */
	public CheckConfigurationEntry(CheckProjectEntry proj,ICConfigurationDescription cfgd)
	{
		this.proj = proj;
		cfgName = cfgd.getName();
		isActive = cfgd.isActive();
		getPartAttrs(cfgd);
	}
	
	/**
	 * Scans the MACRO entries of every language setting and sorts them by name prefix; because of
	 * the else-if chain, each macro feeds at most one field. A language counts as assembly when
	 * its name contains Assembly and as C when it starts with C Source File; any other language
	 * only matters for BOOT_HARTID and cpu2.
	 */
	private void getPartAttrs(ICConfigurationDescription cfgd)
	{
		ICLanguageSetting[] langs = CprojectUtils.getLangSettings(cfgd);
		for(ICLanguageSetting lang : langs)
		{
			List<ICLanguageSettingEntry> entrys = CprojectUtils.getEntry(lang, ICSettingEntry.MACRO);
			
			String langName = lang.getName();
			for(ICLanguageSettingEntry entry : entrys)
			{
				// This is a prefix match, so a name such as FLASH_TARGET_X counts too; the macro's
				// value is never read.
				if(entry.getName().startsWith("FLASH_TARGET"))
				{
					if(langName.contains("Assembly"))
					{
						isAssemblyFlash = true;
					}
					else if(langName.startsWith("C Source File"))
					{
						isCFlash = true;
					}
				}
				else if(entry.getName().startsWith("GS32F"))
				{
					if(langName.contains("Assembly"))
					{
						GS32F_Ass = entry.getName();
						GS32FValue_Ass = entry.getValue();
					}
					else if(langName.startsWith("C Source File"))
					{
						GS32F_C  =  entry.getName();
						GS32FValue_C =  entry.getValue();
					}
				}
				else if(entry.getName().startsWith("GS32_PART_NUM"))
				{
					if(langName.startsWith("C Source File"))
					{
						GS32_PART_NUM = entry.getValue();
					}
				}
				else if(entry.getName().startsWith("GS32_PIN_COUNT"))
				{
					if(langName.startsWith("C Source File"))
					{
						GS32_PIN_COUNT =  entry.getValue();
					}
				}
				else if(entry.getName().equalsIgnoreCase("BOOT_HARTID"))
				{
					// This tests for a substring of the value, so 1, 0x1 and 10 all clear isCPU1,
					// while 0 leaves it true.
					if(entry.getValue().contains("1"))
					{
						isCPU1 = false;
					}
				}
				else if(entry.getName().equalsIgnoreCase("cpu2"))
				{
					isCPU1 = false;
				}
			}
		}
		
		
		// Names and values are compared separately, and both pairs start empty. If neither
		// language defines a GS32F macro, the merged fields stay empty; if only one defines it,
		// the pair differs and the merged field also stays empty. Example: Assembly GS32F_A=1 and
		// C GS32F_A=1 give GS32F_ALL GS32F_A and GS32FValue_ALL 1; the same name with values 1 and
		// 2 sets only the name.
		if(GS32F_Ass.equals(GS32F_C))
		{
			GS32F_ALL = GS32F_Ass;
		}
		
		if(GS32FValue_Ass.equals(GS32FValue_C))
		{
			GS32FValue_ALL = GS32FValue_Ass;
		}
	}
	
	/**
	 * Returns the first configuration description in the project's list whose name equals cfgName,
	 * or null when none does.
	 */
	private ICConfigurationDescription getCFGD()
	{
		for(ICConfigurationDescription cfgd : proj.cfgdList)
		{
			if(cfgd.getName().equals(cfgName))
			{
				return cfgd;
			}
		}
		
		return null;
	}
	
	/**
	 * Does the same lookup over the managed-build configurations; the check and fix methods call
	 * it again each time instead of keeping the result.
	 */
	private IConfiguration getCFG()
	{
		for(IConfiguration cfg : proj.cfgList)
		{
			if(cfg.getName().equals(cfgName))
			{
				return cfg;
			}
		}
		
		return null;
	}
	
	//检查Project的Configuration界面的设置
	public void check(IProgressMonitor monitor)
	{
		// All twenty entries are created and appended to list1 before any check runs. The type
		// number that option_init gives each entry is what fix() later turns into a method name.
		CheckOptionEntry op1 = option1();
		CheckOptionEntry op2 = option2();
		CheckOptionEntry op3 = option3();
		CheckOptionEntry op4 = option4();
		CheckOptionEntry op5 = option5();
		CheckOptionEntry op6 = option6();
		CheckOptionEntry op7 = option7();
		CheckOptionEntry op8 = option8();
		CheckOptionEntry op9 = option9();
		CheckOptionEntry op10 = option10();
		
		CheckOptionEntry op11 = option11();
		CheckOptionEntry op12 = option12();
		CheckOptionEntry op13 = option13();
		CheckOptionEntry op14 = option14();
		CheckOptionEntry op15 = option15();
		CheckOptionEntry op16 = option16();
		CheckOptionEntry op17 = option17();
		CheckOptionEntry op18 = option18();
		CheckOptionEntry op19 = option19();
		CheckOptionEntry op20 = option20();
		
		// The checks run in number order; each one writes only to its own entry and only reads
		// this object and the configuration, so their order does not affect the results.
		check1(op1,monitor);
		check2(op2,monitor);
		check3(op3,monitor);
		check4(op4,monitor);
		check5(op5,monitor);
		check6(op6,monitor);
		check7(op7,monitor);
		check8(op8,monitor);
		check9(op9,monitor);
		check10(op10,monitor);
		
		check11(op11,monitor);
		check12(op12,monitor);
		check13(op13,monitor);
		check14(op14,monitor);
		check15(op15,monitor);
		check16(op16,monitor);
		check17(op17,monitor);
		check18(op18,monitor);
		check19(op19,monitor);
		check20(op20,monitor);
	}
	
	//通过反射调用对应的fix_<type>方法修复该检查项
	public void fix(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		// An entry of type 5 resolves to fix_5. getDeclaredMethod searches only the runtime
		// class's own declarations for exactly these two parameter types, which is why every type
		// here, even one without an automatic repair, has a fix_ method.
		String  funcName = "fix_" + entry.type;
		try
		{
			Class <?> thisClass = this.getClass();
			Method func = thisClass.getDeclaredMethod(funcName,CheckOptionEntry.class,IProgressMonitor.class);
			// Needed because the fix_ methods are private; without it, invoke throws
			// IllegalAccessException.
			func.setAccessible(true);
			Object object = func.invoke(this, entry,monitor);
			if(object != null && (object instanceof Boolean))
			{
					Boolean value = (Boolean)object;
			}
		}catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e)
		{
			// Any failure, including an exception thrown inside the fix method and wrapped as
			// InvocationTargetException, is printed to standard output and not rethrown.
			e.printStackTrace(System.out);
		}
	}
	
	/**
	 * Collects the Script files (-T) values of every tool whose name begins or ends with C Linker,
	 * in option order; when several tools match, their scripts are added one after another. The
	 * list is empty when no such tool or option exists.
	 */
	private List<String> getLDFiles()
	{
		List<String> ldList = new ArrayList<String>();
		for(ITool tool : getCFG().getTools())
		{
			if(tool.getName().endsWith("C Linker") || tool.getName().startsWith("C Linker"))
			{
				for(IOption op : tool.getOptions())
				{
					// An option without a display name is matched by its base id, so the equals
					// test below always has a string to work on.
					String name = op.getName()==null? op.getBaseId() :  op.getName();
		
					if(name.equals("Script files (-T)"))
					{
						try
						{
							String sList[] = op.getStringListValue();
							if(sList!= null && sList.length>0)
							{
								for(String ldFile : sList)
								{
									ldList.add(ldFile);
								}
							}
						}
						catch (BuildException e)
						{
							// An option that fails to read is skipped, so the checks then treat
							// its scripts as not configured.
							e.printStackTrace(System.out);
						}
					}
				}
			}
		}
		return ldList;
	}
	
	/**
	 * Fills the fields that every rule shares: scope is always Configuration, config points back
	 * to this object, and type must equal the number in the fix_ method name.
	 */
	private void option_init(CheckOptionEntry entry,boolean errorFlag,boolean isAutoFix,int type)
	{
		entry.scope = "Configuration";
		entry.config = this;
		entry.isAutoFix = isAutoFix;
		entry.errorFlag = errorFlag;
		entry.type = type;
	}
	//检查配置名称和ld链接脚本是否符合
	private CheckOptionEntry option1()
	{
		// Report only: isAutoFix is false and fix_1 does nothing.
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,false,false,1);
		
		entry.name = "检查配置名称与ld链接脚本是否符合";
		entry.info = "位置1：C/C++ Build->Configuration\n位置2：C/C++ Build->Settings->Tool Settings->RISC-V Linker->General->Script files (-T)\n"
					+"检查配置名称与ld链接脚本是否符合，规则：\nFlash_ILM+xxxflashilm.ld + regs.ld\n"
					+"Flash+xxxflash.ld+regs.ld\n"
					+"RAM+xxxram.ld+regs.ld";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Classifies the configuration by its name, then requires exactly that kind of script plus
	 * regs.ld, and neither of the other two kinds. Example: Flash_ILM with gs32flashilm.ld and
	 * gs32regs.ld passes, and adding gs32ram.ld makes it fail. A name that mentions neither flash
	 * nor RAM never reads the scripts and always fails.
	 */
	private void check1(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查配置名称与ld链接脚本是否符合");
		boolean isFlash_ILM = false;
		boolean isFlash = false;
		boolean isRAM = false;;
			
		//确认是否是flash
		if(cfgName.contains("Flash") || cfgName.contains("flash"))
		{
			// ILM is matched case-sensitively; a name containing both flash and RAM is classed as
			// flash, because that test comes first.
			if(cfgName.contains("ILM"))
			{
				isFlash_ILM = true;
			}
			else
			{
				isFlash = true;
			}
		}
		else if(cfgName.contains("RAM") || cfgName.contains("ram"))
		{
			isRAM = true;
		}
		
		//获取ld文件,检查是否存在flashilm ld文件。
		boolean checkflashilmLD = false;
		boolean checkflashLD = false;
		boolean checkregsLD = false;
		boolean checkramLD = false;
		
		if(isFlash_ILM || isFlash || isRAM)
		{
			List<String> ldFiles = getLDFiles();
			// Each script sets at most one flag: the first pattern in this order that it contains.
			// Several scripts of the same kind give the same result as one, since the flags are
			// only ever set.
			for(String ld : ldFiles)
			{
				if(ld.contains("flashilm.ld"))
				{
					checkflashilmLD = true;
				}
				else if(ld.contains("regs.ld"))
				{
					checkregsLD = true;
				}
				else if(ld.contains("flash.ld"))
				{
					checkflashLD = true;
				}
				else if(ld.contains("ram.ld"))
				{
					checkramLD = true;
				}
			}
		}

		// The empty branch is the pass case; any other combination, including none of the three
		// kinds, marks the entry.
		if((isFlash_ILM && checkflashilmLD &&checkregsLD &&!checkramLD && !checkflashLD ) || //使用flash ilm
			(isFlash && checkflashLD && checkregsLD && !checkramLD && !checkflashilmLD ) ||
			(isRAM&& checkramLD && checkregsLD && !checkflashLD && !checkflashilmLD ))
		{
			
		}
		else
		{
			entry.isInProblem = true;
		}
		// checked is set whatever the outcome, so it means the rule ran, not that it passed.
		entry.checked = true;
	}
	/**
	 * Empty: type 1 is created with isAutoFix false, and the method exists so that fix() finds a
	 * fix_1 method.
	 */
	private void fix_1(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		
	}
	
	//检查配置目标Target与ld链接脚本是否符合
	private CheckOptionEntry option2()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,false,false,2);
		
		entry.name = "检查配置目标Target与ld链接脚本是否符合";
		entry.info = "位置1：C/C++ Build->Settings->Tool Settings->RISC-V Linker->General->Script files (-T)\n位置2："
					+"C/C++ General->Paths and Symbols->Symbols\n"
					+"如果 Assembly和GNU C的宏定义存在FLASH_TARGET，Link必须使用flash.ld或者flashilm.ld链接脚本。\n"
					+"如果Link使用了flash.ld或者flashilm.ld链接脚本，Assembly和GNU C的宏定义FLASH_TARGET必须存在。";
		
		list1.add(entry);
		return entry;
	}
	
	
	/**
	 * Treats the Assembly macro flag, the C macro flag and the presence of any flash-type script
	 * as three facts that must be all true or all false. Example: FLASH_TARGET in both languages
	 * with flashilm.ld passes; FLASH_TARGET only in C with flash.ld fails; no macro and only
	 * ram.ld passes.
	 */
	private void check2(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查配置目标Target与ld链接脚本是否符合");
		boolean isFlashLD = false;
			
		//获取ld文件,检查是否存在flash类的ld文件。
		List<String> ldFiles = getLDFiles();
		// Only flash.ld and flashilm.ld scripts set the flag here; matches on regs.ld and ram.ld
		// fall into empty branches.
		for(String ld : ldFiles)
		{
			if(ld.contains("flashilm.ld"))
			{
				isFlashLD = true;
			}
			else if(ld.contains("regs.ld"))
			{
			}
			else if(ld.contains("flash.ld"))
			{
				isFlashLD = true;
			}
			else if(ld.contains("ram.ld"))
			{
				
			}
		}

		// Reports a problem when at least one of the three facts is true and at least one is
		// false, that is, when they disagree.
		if((isAssemblyFlash ||isCFlash||isFlashLD )&&(!isAssemblyFlash ||!isCFlash||!isFlashLD))
		{
			entry.isInProblem = true;
		}
	
		entry.checked = true;
	}
	/**
	 * Empty: type 2 is report only.
	 */
	private void fix_2(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		
	}
	
	//检查当前配置的build的环境变量
	private CheckOptionEntry option3()
	{
		// The SDK name from the preferences is used only inside the help text.
		String sdk_name = DefaultPreferences.getInstance().getPreferenceSDKName();
		
		CheckOptionEntry entry = new CheckOptionEntry();
		// Marked as auto-fixable; fix_3 rewrites the variables through FWAndDriverManager.
		option_init(entry,true,true,3);
		
		entry.name = "检查当前配置的build环境变量";
		entry.info = "位置：C/C++ Build->Build Variables\n"
					+"检查当前配置的build环境变量是否指向GS32_FW_LOC的固件（如"+sdk_name+"）：\n"
					+"GS32_DRIVER_PATH=${GS32_FW_PATH}/gs32_driver（或工程内的gs32_driver）\n"
					+"GS32_FLM_PATH=${GS32_FW_PATH}/utilities/flashloader\n"
					+"GS32_FW_PATH=GS32_FW_LOC所指的固件文件夹\n"
					+"GS32_SCR_PATH=${GS32_FW_PATH}/utilities/scripts"
					;
		
		list1.add(entry);
		return entry;
	}
	
	private void check3(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的build环境变量");
		
		// The variables are compared resolved, as the rest of the code reads them, with the parts
		// of the firmware that GS32_FW_LOC points at; the driver may also be the project's own copy
		// (${ProjDirPath}/gs32_driver, as FWAndDriverManager writes it for a single project).
		IProject project = proj.cproject.getProject();
		IPathVariableManager pathVariableManager = project.getPathVariableManager();
		// GS32_FW_LOC is a project path variable, and resolveURI expands it into a location; when
		// the result is null, the condition below reports every one of the four variables.
		URI fwLoc = pathVariableManager.resolveURI(pathVariableManager.getURIValue("GS32_FW_LOC"));
		IPath fw = new Path(fwLoc == null ? "" : fwLoc.getPath());
		// expected and names are aligned by index: element i of each array belongs together.
		// Example: with GS32_FW_LOC at /opt/fw, GS32_FLM_PATH must resolve to
		// /opt/fw/utilities/flashloader.
		IPath[] expected = {fw.append("gs32_driver"), fw.append("utilities/flashloader"), fw, fw.append("utilities/scripts")};
		String[] names = {"GS32_DRIVER_PATH", "GS32_FLM_PATH", "GS32_FW_PATH", "GS32_SCR_PATH"};
		for(int i = 0; i < names.length; i++)
		{
			try
			{
				// Resolves the variable in the context of this configuration's description; a
				// resolution failure raises CdtVariableException, which is counted as a problem
				// below.
				String value = CCorePlugin.getDefault().getCdtVariableManager().resolveValue("${" + names[i] + "}", "", null, getCFGD());
				// Trailing separators are removed on both sides, so /opt/fw/ and /opt/fw compare
				// as equal.
				IPath resolved = new Path(value).removeTrailingSeparator();
				// && binds tighter than ||. A variable fails when GS32_FW_LOC is unknown, or when
				// it differs from its expected path and is not the project-local driver folder.
				// That second way out applies only to index 0, GS32_DRIVER_PATH.
				if(fwLoc == null || !resolved.equals(expected[i].removeTrailingSeparator()) && !(i == 0 && resolved.equals(project.getLocation().append("gs32_driver"))))
				{
					entry.isInProblem = true;
				}
			}
			catch (CdtVariableException e)
			{
				entry.isInProblem = true;
			}
		}
		entry.checked = true;
	}
	
	private void fix_3(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复Build环境变量错误");
		
		// Writes the variables of every configuration in FWAndDriverManager's form.
		try
		{
			new FWAndDriverManager(proj.cproject.getProject()).setBuildVariable(proj.projDesc);
		}
		catch (CoreException e)
		{
			// A CoreException from writing the variables is printed, and the entry itself is not
			// changed.
			e.printStackTrace(System.out);
		}
	}
	
	
	//检查当前配置的路径设置问题
	private CheckOptionEntry option4()
	{
		// Report only: fix_4 does nothing.
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,false,false,4);
		
		entry.name = "Path，不能勾选Is a workspace path，需要使用${ProjDirPath}";
		entry.info = "位置1：C/C++ General->Paths and Symbols->Includes：\n"
					+"位置2：C/C++ General->Paths and Symbols->Libraries\n"
					+"位置3：C/C++ General->Paths and Symbols->Library Paths\n"
					+"不能勾选Is a workspace path，需要使用${ProjDirPath}";
		
		list1.add(entry);
		return entry;
	}

	/**
	 * Checks include paths, library paths and library files of every language, and fails if any
	 * entry carries the VALUE_WORKSPACE_PATH flag, the setting behind the Is a workspace path
	 * checkbox named in the help text.
	 */
	private void check4(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的路径设置问题");
		
		ICLanguageSetting[] langs = CprojectUtils.getLangSettings(getCFGD());
		boolean isWorkspacePath = false;
		
		for(ICLanguageSetting lang : langs)
		{
			//检查include
			List<ICLanguageSettingEntry> tmpList = lang.getSettingEntriesList(ICSettingEntry.INCLUDE_PATH);
			for(ICLanguageSettingEntry setEnt : tmpList)
			{
				// Each break leaves only the loop over the current kind of entry; the flag is
				// never cleared, so one hit anywhere is enough.
				if((setEnt.getFlags() & ICSettingEntry.VALUE_WORKSPACE_PATH)!= 0)
				{
					isWorkspacePath = true;
					break;
				}
			}
			
			//检查Library Paths
			tmpList = lang.getSettingEntriesList(ICSettingEntry.LIBRARY_PATH);
			for(ICLanguageSettingEntry setEnt : tmpList)
			{
				if((setEnt.getFlags() & ICSettingEntry.VALUE_WORKSPACE_PATH)!= 0)
				{
					isWorkspacePath = true;
					break;
				}
			}
			
			//检查LIBRARY_FILE
			tmpList = lang.getSettingEntriesList(ICSettingEntry.LIBRARY_FILE);
			for(ICLanguageSettingEntry setEnt : tmpList)
			{
				if((setEnt.getFlags() & ICSettingEntry.VALUE_WORKSPACE_PATH)!= 0)
				{
					isWorkspacePath = true;
					break;
				}
			}
		}
		
		if(isWorkspacePath)
		{
			entry.isInProblem = true;
		}
		entry.checked = true;
	}
	/**
	 * Empty: type 4 is report only.
	 */
	private void fix_4(CheckOptionEntry entry,IProgressMonitor monitor)
	{

	}
	
	//检查当前配置的Target Processor
	private CheckOptionEntry option5()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,true,5);
		
		entry.name = "每个工程都要在Other target flags加上“--gsdi_ext1p2h -mgs_aux”";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Target Processor->Other target flags\n"
					+"每个工程都要在Other target flags加上“--gsdi_ext1p2h -mgs_aux”";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Uses substring tests, so the two flags may appear anywhere and in any order. If reading the
	 * option throws, value stays empty and the rule fails.
	 */
	private void check5(CheckOptionEntry entry,IProgressMonitor monitor)
	{		
		monitor.subTask("检查当前配置的Target Processor");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.target.other");
		
		String value = "";
		try
		{
			value =option.getStringValue();
		}
		catch (BuildException e)  { }
			
		if(value.contains("--gsdi_ext1p2h") && value.contains("-mgs_aux"))
		{
			
		}
		else
		{
			entry.isInProblem = true;
		}
		
		entry.checked = true;
	}
	
	/**
	 * Appends only the missing flags, each with a leading space, so running it twice changes
	 * nothing. Example: -march=x becomes -march=x --gsdi_ext1p2h -mgs_aux, and -mgs_aux alone
	 * becomes -mgs_aux --gsdi_ext1p2h.
	 */
	private void fix_5(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的Target Processor");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.target.other");
		
		try
		{
			String value =option.getStringValue();
			
			if(!value.contains("--gsdi_ext1p2h"))
			{
				value += " --gsdi_ext1p2h";
			}
			
			if(!value.contains("-mgs_aux"))
			{
				value += " -mgs_aux";
			}
			// The new string is stored through the configuration, with the toolchain as the option
			// holder.
			getCFG().setOption(toolchain, option, value);
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}

	}
	
	//检查当前配置是否启动多线程编译
	private CheckOptionEntry option6()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		// errorFlag is false here, but isAutoFix is true, so fix_6 is offered.
		option_init(entry,false,true,6);
		
		entry.name = "检查当前配置是否启动了多线程编译";
		entry.info = "位置：C/C++ Build->Behavior->Enable parallel build\n"
					+"检查当前配置是否启动了多线程编译";
		
		list1.add(entry);
		return entry;
	}
	
	private void check6(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置是否启动了多线程编译");
		
		IBuilder builder = getCFG().getBuilder();
		// Prints the current state to standard output before deciding.
		System.out.println("Enable Parallel Build:"+builder.isParallelBuildOn());
		if(!builder.isParallelBuildOn())
		{
			entry.isInProblem = true;
		}
		
		entry.checked = true;
	}
	
	private void fix_6(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的Parallel Build");
		
		try
		{
			IBuilder builder = getCFG().getBuilder();
			// After enabling parallel build, writes back the job count the builder already
			// reports, leaving that number unchanged.
			builder.setParallelBuildOn(true);
			builder.setParallelizationNum(builder.getParallelizationNum());
		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
	}
	
	
	//检查当前配置的Message length被勾选
	private CheckOptionEntry option7()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,true,7);
		
		entry.name = "确认当前配置的Message length被勾选";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Optimization->Message length (-fmessage-length=0)\n"
					+"确认当前配置的Message length被勾选";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Same pattern as checks 8 to 10: a boolean option that must be on. If reading it throws,
	 * isInProblem is not set, while checked still is.
	 */
	private void check7(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Message length");
	
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.messagelength");
		
		try
		{
			boolean value = option.getBooleanValue();
			
			if(value == false)
			{
				entry.isInProblem = true;
			}
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
		
		entry.checked = true;
	}
	
	/**
	 * Turns the option on without first reading it, which changes nothing when it is already on.
	 */
	private void fix_7(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的Message length");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.messagelength");
		
		try
		{
			getCFG().setOption(toolchain, option, true);
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
	}
	
	//检查当前配置的Function sections
	private CheckOptionEntry option8()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,true,8);
		
		entry.name = "确认当前配置的Function sections被勾选";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Optimization->Function sections (-ffunction-sections)\n"
					+"确认当前配置的Function sections被勾选";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Requires -ffunction-sections to be on; the option is found by the id of its superclass, as
	 * in the other optimization checks.
	 */
	private void check8(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Function sections");

		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.functionsections");
		
		try
		{
			boolean value = option.getBooleanValue();
			
			if(value == false)
			{
				entry.isInProblem = true;
			}
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
		
		entry.checked = true;
	}
	
	private void fix_8(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的Function sections");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.functionsections");
		
		try
		{
			getCFG().setOption(toolchain, option, true);
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
	}
	
	//检查当前配置的Data sections
	private CheckOptionEntry option9()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,true,9);
		
		entry.name = "确认当前配置的Data sections被勾选";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Optimization->Data sections (-fdata-sections)\n"
					+"确认当前配置的Data sections被勾选";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Requires -fdata-sections to be on, with the same read and error handling as check8.
	 */
	private void check9(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Data sections");
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.datasections");
		
		try
		{
			boolean value = option.getBooleanValue();
			
			if(value == false)
			{
				entry.isInProblem = true;
			}
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
		
		entry.checked = true;
	}
	
	private void fix_9(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的Data sections");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.datasections");
		
		try
		{
			getCFG().setOption(toolchain, option, true);
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
	}
	
	//检查当前配置的Single precision constants
	private CheckOptionEntry option10()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,true,10);
		
		entry.name = "确认当前配置的Single precision constants被勾选";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Optimization->Single precision constants (-fsingle-precision-constant)\n"
					+"确认当前配置的Single precision constants被勾选";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Requires -fsingle-precision-constant to be on, with the same read and error handling as
	 * check8.
	 */
	private void check10(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Single precision constants");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.spconstant");
		
		try
		{
			boolean value = option.getBooleanValue();
			
			if(value == false)
			{
				entry.isInProblem = true;
			}
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
		
		entry.checked = true;
	}
	
	private void fix_10(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的Single precision constants");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.spconstant");
		
		try
		{
			getCFG().setOption(toolchain, option, true);
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
	}
	
	
	//检查当前配置的char is signed不被勾选
	private CheckOptionEntry option11()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,true,11);
		
		entry.name = "确认当前配置的char is signed不被勾选";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Optimization->char is signed (-fsigned-char)\n"
					+"确认当前配置的char is signed不被勾选";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * The inverse of checks 7 to 10: this option must be off, and fix_11 sets it to false.
	 */
	private void check11(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的char is signed");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.signedchar");
		
		try
		{
			boolean value = option.getBooleanValue();
			
			if(value == true)
			{
				entry.isInProblem = true;
			}
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
		
		entry.checked = true;
	}
	
	private void fix_11(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的char is signed");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.signedchar");
		
		try
		{
			getCFG().setOption(toolchain, option, false);
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
	}
	
	//检查当前配置的Other optimization flags
	private CheckOptionEntry option12()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,true,12);
		
		entry.name = "确认当前配置的Other optimization flags存在-Wfatal-errors --opt_level=on -funsigned-char";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Optimization->Other optimization flags\n"
					+"确认当前配置的Other optimization flags存在-Wfatal-errors --opt_level=on -funsigned-char";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * All three flags must occur as substrings, and missing any one of them fails. A
	 * BuildException leaves isInProblem unset.
	 */
	private void check12(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Other optimization flags");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.other");
		
		try
		{
			String value = option.getStringValue();
			if(!value.contains("--opt_level=on") || !value.contains("-Wfatal-errors") || !value.contains("-funsigned-char"))
			{
				entry.isInProblem = true;
			}
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
		
		entry.checked = true;
	}
	
	/**
	 * Appends the missing flags in a fixed order. Example: an empty value becomes " -Wfatal-errors
	 * --opt_level=on -funsigned-char" with a leading space, while "-O2 -Wfatal-errors" gains only
	 * the last two.
	 */
	private void fix_12(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的Other optimization flags");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.other");
		
		try
		{
			String value = option.getStringValue();
			
			if(!value.contains("-Wfatal-errors"))
			{
				value += " -Wfatal-errors";
			}
			
			if(!value.contains("--opt_level=on"))
			{
				value += " --opt_level=on";
			}
			
			if(!value.contains("-funsigned-char"))
			{
				value += " -funsigned-char";
			}
			
			getCFG().setOption(toolchain, option, value);
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
	}
	
	
	//检查当前配置的优化等级为Optimize (-O1)
	private CheckOptionEntry option13()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,false,true,13);
		
		entry.name = "检查当前配置的优化等级为Optimize (-O1)";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Optimization->Optimization Level\n"
					+"检查当前配置的优化等级为Optimize (-O1)";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * The level option holds the id of the selected enumerated value, not the flag text; any value
	 * containing the id of the optimize entry passes.
	 */
	private void check13(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的优化等级为Optimize (-O1)");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.level");
		
		try
		{
			String value = option.getStringValue();
			if(!value.contains("com.valrevex.toolchains.riscv.option.optimization.level.optimize"))
			{
				entry.isInProblem = true;
			}
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
		
		entry.checked = true;
	}
	
	/**
	 * Selects that enumerated value by its id; the subtask text is the same as the check's.
	 */
	private void fix_13(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的优化等级为Optimize (-O1)");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.level");
		
		try
		{
			getCFG().setOption(toolchain, option, "com.valrevex.toolchains.riscv.option.optimization.level.optimize");
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
	}
	
	
	//检查当前配置的Opt Level
	private CheckOptionEntry option14()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,true,14);
		
		entry.name = "检查当前配置是否开启GS的优化开关(如果存在此选项)";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Optimization->Opt Level (--opt level=on)\n"
					+"检查当前配置是否开启GS的优化开关(如果存在此选项)";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Looks up an option that some toolchains lack; when it is missing, the entry keeps checked
	 * false instead of passing or failing.
	 */
	private void check14(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置是否开启GS的优化开关(如果存在此选项)");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.optlevel");
		
		if(option != null)
		{
			try
			{
				boolean value = option.getBooleanValue();
				if(value == false)
				{
					entry.isInProblem = true;
				}
			}
			catch (BuildException e)  
			{
				e.printStackTrace(System.out);
			}
			entry.checked = true;
		}
	
	}
	
	/**
	 * Uses the same null test as check14, so nothing is written when the toolchain lacks the
	 * option.
	 */
	private void fix_14(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的Opt");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.optlevel");
		
		if(option != null)
		{
			try
			{
				getCFG().setOption(toolchain, option, true);
			}
			catch (BuildException e)  
			{
				e.printStackTrace(System.out);
			}
		}
	}
	
	//检查当前配置的Assembly和GNU C宏定义型号GS32F00xx 或 GS32F3xx是否存在
	private CheckOptionEntry option15()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		// Not auto-fixable: the rule depends on the symbols, which fix_15 does not touch.
		option_init(entry,true,false,15);
		
		entry.name = "检查当前配置的Assembly和GNU C宏定义型号GS32F00xx 或 GS32F3xx是否存在";
		entry.info = "位置：C/C++ General->Paths and Symbols->Symbols\n"
					+"工程配置的Assembly和GNU C宏定义中型号GS32F00xx 或 GS32F3xx必须存在";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Uses only the macros stored at construction. It fails when the Assembly and C GS32F macro
	 * names or values differ or are missing, since any of these leaves a merged field empty.
	 */
	private void check15(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Symbols GS32F00xx 或 GS32F3xx 有 ");
		
		if(GS32F_ALL.isEmpty() || GS32FValue_ALL.isEmpty())
		{
			entry.isInProblem = true;
		}

		entry.checked = true;
	}
	
	/**
	 * Empty: type 15 is report only.
	 */
	private void fix_15(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		
	}
	
	//检查当前配置的宏定义GS32_PART_NUM是否存在
	private CheckOptionEntry option16()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,false,16);
	
		entry.name = "检查当前配置的宏定义GS32_PART_NUM是否存在";
		entry.info = "位置：C/C++ General->Paths and Symbols->Symbols\n"
					+"工程配置的宏定义中GS32_PART_NUM必须存在";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Fails when no C Source File setting defined GS32_PART_NUM, or when it was defined with an
	 * empty value.
	 */
	private void check16(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Symbols GS32_PART_NUM ");
		
		if(GS32_PART_NUM == null || GS32_PART_NUM.isEmpty())
		{
			entry.isInProblem = true;
		}

		entry.checked = true;
	}
	
	/**
	 * Empty: type 16 is report only.
	 */
	private void fix_16(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		
	}
	
	//检查当前配置的宏定义GS32_PIN_COUNT是否存在
	private CheckOptionEntry option17()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,false,17);
		
		entry.name = "检查当前配置的宏定义GS32_PIN_COUNT是否存在";
		entry.info = "位置：C/C++ General->Paths and Symbols->Symbols\n"
					+"工程配置的宏定义中GS32_PIN_COUNT必须存在";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Fails when no C Source File setting defined GS32_PIN_COUNT, or when it was defined with an
	 * empty value.
	 */
	private void check17(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Symbols GS32_PIN_COUNT ");
		
		if(GS32_PIN_COUNT == null || GS32_PIN_COUNT.isEmpty())
		{
			entry.isInProblem = true;
		}

		entry.checked = true;
	}
	
	/**
	 * Empty: type 17 is report only.
	 */
	private void fix_17(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		
	}
	
	//检查当前配置的Create Gcc ASM File
	private CheckOptionEntry option18()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,false,true,18);
		
		entry.name = "检查当前配置的Create Gcc ASM File";
		entry.info = "位置：C/C++ Build->Settings->Tool Settings->Toolchains->Create GCC ASM File\n"
					+"当前配置的Create Gcc ASM File推荐关闭，影响编译速度";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Passes when the option is off; as in check14, a missing option leaves checked false.
	 */
	private void check18(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Create Gcc ASM File");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.addtools.createasm");
		
		if(option != null)
		{
			try
			{
				boolean value = option.getBooleanValue();
				if(value == true)
				{
					entry.isInProblem = true;
				}
			}
			catch (BuildException e)  
			{
				e.printStackTrace(System.out);
			}
			entry.checked = true;
		}
	
	}
	
	/**
	 * Switches the option off only when the toolchain has it.
	 */
	private void fix_18(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("修复当前配置的Create Gcc ASM File");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.addtools.createasm");
		
		if(option != null)
		{
			try
			{
				getCFG().setOption(toolchain, option, false);
			}
			catch (BuildException e)  
			{
				e.printStackTrace(System.out);
			}
		}
	
	}
	
	//检查当前配置的Other extensions与器件型号是否匹配
	private CheckOptionEntry option19()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,false,19);
		
		entry.name = "检查当前配置的Other extensions与器件型号是否匹配";
		entry.info = "位置1：C/C++ Build->Settings->Tool Settings->Target Processor->Other extensions\n"
					+"位置2：C/C++ General->Paths and Symbols->Symbols\n"
					+"检查当前配置的Other extensions与宏定义中的设置器件型号是否匹配，包括Assembly和GNU C的器件型号,对于1.1是：_xgsdibb；对于1.2是：_xgsdibc；对于2.0是：_xgsdica；对于2.2是：_xgsdicc；对于2.3是：_xgsdicd；对于3.0是：_xgsdida";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Maps the merged device value to one required extension string and compares with exact
	 * equality. Example: with GS32FValue_ALL 0x2000 the option must be exactly _xgsdica, so
	 * _xgsdica_x fails. A value outside the six listed, including the empty one left by a
	 * mismatch, sets no requirement, and the rule passes.
	 */
	private void check19(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的Other extensions与器件型号是否匹配");
		
		IToolChain  toolchain = getCFG().getToolChain();
		IOption option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.target.isa.extensions");
		
		try
		{
			String value = option.getStringValue();
			if(GS32FValue_ALL.equals("0x1100"))
			{
				if(!value.equals("_xgsdibb"))
				{
					entry.isInProblem = true;
				}
			}
			else if(GS32FValue_ALL.equals("0x1200"))
			{
				if(!value.equals("_xgsdibc"))
				{
					entry.isInProblem = true;
				}
			}
			else if(GS32FValue_ALL.equals("0x2000"))
			{
				if(!value.equals("_xgsdica"))
				{
					entry.isInProblem = true;
				}
			}
			else if(GS32FValue_ALL.equals("0x2200"))
			{
				if(!value.equals("_xgsdicc"))
				{
					entry.isInProblem = true;
				}
			}
			else if(GS32FValue_ALL.equals("0x2300"))
			{
				if(!value.equals("_xgsdicd"))
				{
					entry.isInProblem = true;
				}
			}
			else if(GS32FValue_ALL.equals("0x3000"))
			{
				if(!value.equals("_xgsdida"))
				{
					entry.isInProblem = true;
				}
			}
		}
		catch (BuildException e)  
		{
			e.printStackTrace(System.out);
		}
		entry.checked = true;
	
	}
	
	/**
	 * Empty: type 19 is report only.
	 */
	private void fix_19(CheckOptionEntry entry,IProgressMonitor monitor)
	{
	
	}
	
	//检查当前配置的include是否相对路径
	private CheckOptionEntry option20()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,false,false,20);
		
		entry.name = "检查当前配置的include是否相对路径";
		entry.info = "位置：C/C++ General->Paths and Symbols->Includes\n"
					+"检查当前配置的include是否相对路径，推荐使用相对路径，以${开头";
		
		list1.add(entry);
		return entry;
	}
	
	/**
	 * Every include path of every language must begin with ${: ${ProjDirPath}/inc passes, while
	 * /opt/inc or inc fail. The break ends only the current language's loop.
	 */
	private void check20(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		monitor.subTask("检查当前配置的include是否相对对路径");
		
		ICLanguageSetting[] langs = CprojectUtils.getLangSettings(getCFGD());
		
		for(ICLanguageSetting lang : langs)
		{
			//检查include
			List<ICLanguageSettingEntry> tmpList = lang.getSettingEntriesList(ICSettingEntry.INCLUDE_PATH);
			for(ICLanguageSettingEntry setEnt : tmpList)
			{
				if(!setEnt.getName().startsWith("${"))
				{
					entry.isInProblem = true;
					break;
				}
			}
		}

		entry.checked = true;
	}
	
	/**
	 * Empty: type 20 is report only.
	 */
	private void fix_20(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		
	}
	
	//检查Configuration配置
	private CheckOptionEntry option21()
	{
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry,true,false,21);
		
		entry.name = "";
		entry.info = "";
		
		list1.add(entry);
		return null;
	}
	
	private void check21(IProgressMonitor monitor)
	{
		
	}
	
	private void fix_21(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		
	}
	
	private void check22(IProgressMonitor monitor)
	{

	}
	
	private void fix_22(CheckOptionEntry entry,IProgressMonitor monitor)
	{
		
	}
}
