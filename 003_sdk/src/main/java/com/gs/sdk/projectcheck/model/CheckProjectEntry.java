/*
 * Checks one CDT project against twelve fixed project-level rules and repairs the rules that can
 * be repaired. An entry is built either by importing a project from a folder path (read-only
 * description) or from an open ICProject (editable description). Both constructors load the
 * configurations into cfgList/cfgdList, build one CheckConfigurationEntry per configuration into
 * list2, and load the project's launch configurations. check() rebuilds list1 and runs the project
 * checks; it runs the per-configuration checks only when the toolchain, .cproject and
 * folder/file-setting checks pass. getFix selects rows to repair, and fix dispatches each row by
 * reflection to the private fix_<type> method, so a row's type number must match a method name.
 */
package com.gs.sdk.projectcheck.model;

import com.gs.sdk.model.FWRootEntry;
import com.gs.sdk.projecteditor.action.ProblemCheckAndFixAction;
import com.gs.sdk.projecteditor.action.ProjResourceManager;
import com.gs.sdk.util.ConfigurationUtils;
import com.gs.sdk.util.ProjectUtils;
import com.gs.sdk.wizards.createproject.GSModelUtil;
import com.gs.ui.preferences.DefaultPreferences;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFileDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.core.settings.model.XmlStorageUtil;
import org.eclipse.cdt.internal.core.XmlUtil;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.w3c.dom.Document;

/**
 * Fields are public; option_init hands this instance to every project row through entry.proj.
 */
public class CheckProjectEntry {

	/**
	 * Project-scope rows, cleared and refilled by check() in the order option1 to option12 create
	 * them.
	 */
	public List<CheckOptionEntry> list1 = new ArrayList<CheckOptionEntry>();
	/**
	 * One entry per element of cfgdList, rebuilt by setConfiguration; check7 and check9 read
	 * device macro values from these entries.
	 */
	public List<CheckConfigurationEntry> list2 = new ArrayList<CheckConfigurationEntry>();
	/**
	 * Stays "ERROR" until setCProject copies the workspace project name; isExistInIDE and
	 * reConnectExistProject derive a name from projectPath only when this is empty.
	 */
	public String name = "ERROR";
	public ICProject cproject = null;
	/**
	 * Fetched with the editability in isEditable; save and fix_8 write this object back to the
	 * project.
	 */
	public ICProjectDescription projDesc = null;
	/**
	 * cfgList and cfgdList are filled together, so index i in both refers to the same
	 * configuration.
	 */
	public List<IConfiguration> cfgList = new ArrayList<IConfiguration>();
	public List<ICConfigurationDescription> cfgdList = new ArrayList<ICConfigurationDescription>();
	/**
	 * Stays empty for entries built from an ICProject.
	 */
	public String projectPath = "";
	public boolean isEditable = false;
	/**
	 * Launch configurations of the project, filled by setOther and read by checks 1 to 4, 9 and
	 * 12.
	 */
	private List<ILaunchConfiguration> lcfgs = new ArrayList<ILaunchConfiguration>();

	
	
	/**
	 * setCProject runs inside importProject while isEditable is still false, so the description is
	 * fetched read-only. If the import fails, cproject stays null, both configuration lists and
	 * list2 stay empty, and setOther returns early.
	 */
	public CheckProjectEntry(String path, IProgressMonitor monitor) {
		projectPath = path;
		importProject(monitor);
		isEditable = false;
		setConfiguration();
		setOther();
	}	
	
	/**
	 * isEditable must be true before setCProject, because setCProject passes it on to
	 * setCfgEditable and that call fetches the description writable.
	 */
	public CheckProjectEntry(ICProject proj) {
		isEditable = true;
		setCProject(proj);
		setConfiguration();
		setOther();
	}
	
	/**
	 * Level 0 takes every auto-fixable row the user left switched on; level 1 takes only warnings
	 * (errorFlag false) and level 2 only errors. Project rows must also be checked and in problem,
	 * while rows from list2 are filtered by level and the auto-fix switches alone. Any other level
	 * yields an empty list. Example: at level 2, option5 (error, auto-fixable) is included when
	 * checked and in problem, and option11 (errorFlag false) is not.
	 */
	public List<CheckOptionEntry> getFix(int level){
		List<CheckOptionEntry> tmpList = new ArrayList<CheckOptionEntry>();
		for(CheckOptionEntry opEntry: list1) {
			if(level == 0) {
				if(opEntry.checked && opEntry.isInProblem && opEntry.isAutoFix && opEntry.shouldAutoFix)
					tmpList.add(opEntry);
			}
			else {
				if(opEntry.checked && opEntry.isInProblem && 
						(
						  ((level == 1) && !opEntry.errorFlag)
				           ||
						  ((level == 2) && opEntry.errorFlag)
						)
					)
				{
					if(opEntry.isAutoFix && opEntry.shouldAutoFix)
						tmpList.add(opEntry);
				}
			}
		}
		for(CheckConfigurationEntry coEntry: list2) {
			for(CheckOptionEntry opEntry: coEntry.list1) {
				if(level == 0) {
					if(opEntry.isAutoFix && opEntry.shouldAutoFix)
						tmpList.add(opEntry);
				}
				else {
					if(
						  ((level == 1) && !opEntry.errorFlag)
				           ||
						  ((level == 2) && opEntry.errorFlag)
					)
					{	
						if(opEntry.isAutoFix && opEntry.shouldAutoFix)
							tmpList.add(opEntry);
					}	
				}	
			}
		}
		return tmpList;
	}	
	
	/**
	 * Takes over the auto-fix switches of an earlier check of this project (the rows the user
	 * switched off stay off), matching options by scope, configuration name and type.
	 */
	public void keepAutoFix(CheckProjectEntry shown) {
		// Project rows and configuration rows are flattened into one list on each side. A row with
		// no configuration matches on type and scope alone. When several earlier rows match, the
		// last one visited sets the switch.
		List<CheckOptionEntry> ops = new ArrayList<CheckOptionEntry>(list1), was = new ArrayList<CheckOptionEntry>(shown.list1);
		list2.forEach(c -> ops.addAll(c.list1));
		shown.list2.forEach(c -> was.addAll(c.list1));
		for(CheckOptionEntry op: ops)
			for(CheckOptionEntry w: was)
				if(w.type == op.type && w.scope.equals(op.scope) && (op.config == null || op.config.cfgName.equals(w.config.cfgName)))
					op.shouldAutoFix = w.shouldAutoFix;
	}
	
	/**
	 * getFix already applies the auto-fix switches; the extra checked and isInProblem test here
	 * matters for rows from list2, which getFix does not filter on those flags. The result is true
	 * as soon as one row qualifies.
	 */
	public boolean needQuickFix(int level) {
		boolean needFix = false;
		List<CheckOptionEntry> tmpList = this.getFix(level);
		for(CheckOptionEntry checkOptionEntry: tmpList) {
			if(checkOptionEntry.checked && checkOptionEntry.isInProblem && checkOptionEntry.isAutoFix && checkOptionEntry.shouldAutoFix) {
				needFix = true;
				break;
			}
		}		
		return needFix;
	}
	
	/**
	 * Reloads the configurations with the current isEditable, so callers set that flag before
	 * calling.
	 */
	private void setCProject(ICProject proj) {
		this.cproject = proj;
		this.name = this.cproject.getProject().getName();
		setCfgEditable(isEditable);
	}
	
	/**
	 * Clearing first keeps repeated calls from duplicating entries; each entry gets this project
	 * entry and its own configuration description.
	 */
	private void setConfiguration() {
		this.list2.clear();
		for(ICConfigurationDescription cfgd: this.cfgdList) {
			CheckConfigurationEntry entry = new CheckConfigurationEntry(this, cfgd);
			this.list2.add(entry);
		}
	}	

	/**
	 * The launch list is replaced only after getLaunchs succeeds; on IOException or CoreException
	 * the previous list stays and the trace goes to standard output.
	 */
	private void setOther() {
		if(this.cproject == null)
			return;
		try {
			List<ILaunchConfiguration> tempList = ProjectUtils.getLaunchs(this.cproject.getProject());
			this.lcfgs.clear();
			this.lcfgs.addAll(tempList);
		} catch (IOException | CoreException e) {
			e.printStackTrace(System.out);
		}
	}	
	
	/**
	 * cproject must be set. Configurations for which ConfigurationUtils returns no managed-build
	 * configuration are dropped from both lists, which keeps the lists aligned. A null or empty
	 * array leaves both lists empty. list2 is not rebuilt here, so setConfiguration must follow
	 * for the configuration rows to reflect the new lists.
	 */
	public void setCfgEditable(boolean editable) {
		System.out.println("setCfgEditable:" + this.cproject.getProject().getName());
		this.isEditable = editable;
		this.cfgList.clear();
		this.cfgdList.clear();
		this.projDesc = ConfigurationUtils.getProjectDescription(this.cproject.getProject(), editable);
		ICConfigurationDescription[] cfgds = this.projDesc.getConfigurations();
		if(cfgds == null || cfgds.length <= 0)
			return;
		
		for(ICConfigurationDescription cfgd: cfgds) {
			IConfiguration cfg = ConfigurationUtils.getConfiguration(cfgd);
			if(cfg != null) {
				this.cfgList.add(cfg);
				this.cfgdList.add(cfgd);	
			}
		}
	}
	
	/**
	 * Returns false only when both the path and the name are empty; either one alone is enough.
	 */
	public boolean isVaildEntry() {
		if(this.projectPath.isEmpty() && this.name.isEmpty())
			return false;
		
		return true;
	}
	
	/**
	 * Without a linked ICProject, asks the workspace by name. The name comes from the projectPath
	 * folder only when name is empty. cproject is not set by this call.
	 */
	public boolean isExistInIDE() {
		if(this.cproject == null) {
			if(this.name.isEmpty() && !this.projectPath.isEmpty())
				this.name = GSModelUtil.getCProjName(new File(this.projectPath));
			return ProjectUtils.isProjectExistsIntoWorkspace(this.name);
		}
		else
			return true;
	}	
	
	
	/**
	 * Opens the workspace project if it is closed. A failure to open is logged, and cproject is
	 * still set. Configurations and launches are not reloaded, so setCfgEditable, setConfiguration
	 * and setOther must be called for the lists to follow the reconnected project.
	 */
	public boolean reConnectExistProject(IProgressMonitor monitor) {
		if(this.name.isEmpty() && !this.projectPath.isEmpty())
			this.name = GSModelUtil.getCProjName(new File(this.projectPath));
		
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IProject p = ws.getRoot().getProject(this.name);
		if(p.exists()) {
			if(!p.isOpen())
				try {
					p.open(monitor);
				} catch (CoreException e) {
					e.printStackTrace(System.out);
				}
			this.cproject = CoreModel.getDefault().create(p);
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/**
	 * Returns false when the import returns null or throws CoreException; on success setCProject
	 * fills the configuration lists.
	 */
	public boolean importProject(IProgressMonitor monitor) {
			try {
				this.cproject = ProjectUtils.importCProject(projectPath, monitor);
				if(this.cproject == null)
					return false;
				
				setCProject(this.cproject);
				return true;
			} catch (CoreException e) {
				e.printStackTrace(System.out);
				return false;
			}
	}
	
	
	/**
	 * Does nothing when no project is linked; a failure to close is only logged.
	 */
	public void closeProject(IProgressMonitor monitor) {
		if(this.cproject != null) {
			try {
				this.cproject.getProject().close(monitor);
			} catch (CoreException e) {
				e.printStackTrace(System.out);
			}
		}
	}	
	
	
	/**
	 * The first false passed to delete keeps the project contents on disk, so only the workspace
	 * entry goes. cproject is cleared even when the delete throws.
	 */
	public void removeProject(IProgressMonitor monitor) {
		
		if(this.cproject != null) {
			try {
				this.cproject.getProject().delete(false, false, monitor);
			} catch (CoreException e) {
				e.printStackTrace(System.out);
			}
		}
		this.cproject = null;
	}	
	
	/**
	 * Requires cproject and projDesc to be set; projDesc must have been fetched writable for
	 * changes to be saved.
	 */
	public void save() {
		ConfigurationUtils.saveProject(this.cproject.getProject(), this.projDesc);
	}
	
	

	/**
	 * All rows are created first, so list1 keeps the numbering order even though check12 runs
	 * before check8. Checks 1 to 7 and 12 always run. check8 reports whether the project already
	 * uses the new toolchain, and checks 9 to 11 run only then. The configuration checks also need
	 * a correct .cproject and no folder or file overrides. Each check only ever sets isInProblem
	 * to true, so it relies on the fresh rows created here.
	 */
	public void check(IProgressMonitor monitor) {
		list1.clear();
		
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
		
		check1(op1, monitor);
		check2(op2, monitor);
		check3(op3, monitor);
		check4(op4, monitor);
		check5(op5, monitor);
		check6(op6, monitor);
		check7(op7, monitor);
		check12(op12, monitor);
		
		boolean isNewProj = check8(op8, monitor);
		if(isNewProj) {
			check9(op9, monitor);
			boolean isCprojCorrect = check10(op10, monitor);
			boolean isSingleConfig = check11(op11, monitor);
			if(isCprojCorrect && isSingleConfig) {
				for(CheckConfigurationEntry cEntry:this.list2) {
					cEntry.check(monitor);
				}
			}
		}
	}
	
	
	/**
	 * Example: a row of type 5 calls fix_5. setAccessible is needed because every fix_ method is
	 * private. A missing method, or an exception thrown inside the fix, is printed to standard
	 * output and swallowed.
	 */
	public void fix(CheckOptionEntry entry, IProgressMonitor monitor) {
		String funcName = "fix_" + entry.type;
		try {
			Class<?> thisClass = this.getClass();
			Method func = thisClass.getDeclaredMethod(funcName, CheckOptionEntry.class, IProgressMonitor.class);
			func.setAccessible(true);
			Object result = func.invoke(this, entry, monitor);
			if(result != null && result instanceof Boolean) {
			}
		} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException  | InvocationTargetException e) {
			e.printStackTrace(System.out);
		} 		
	}
	
	/**
	 * The errorFlag chosen here decides the getFix level of a row: true places it at level 2,
	 * false at level 1.
	 */
	private void option_init(CheckOptionEntry entry, boolean errorFlag, boolean isAutoFix, int type) {
		entry.scope = "Project";
		entry.proj = this;
		entry.isAutoFix = isAutoFix;
		entry.errorFlag = errorFlag;
		entry.type = type;
	}
	
	private CheckOptionEntry option1() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, false, false, 1);
		entry.name = "有且只有两个launch文件xxxx_jlink.launch与xxxx_openocd.launch，显示名称也要对齐";
		entry.info = "工程中只有2个launch文件xxxx_jlink.launch与xxxx_openocd.launch，其中xxxx是工程名";
		list1.add(entry);	
		
		return entry;
	}
	
	/**
	 * Passes only with exactly two launches named <name>_jlink and <name>_openocd. For project
	 * "demo" these are "demo_jlink" and "demo_openocd". Three launches fail, and so do two
	 * launches that share a name.
	 */
	private void check1(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查launch名称");
		
		if(this.lcfgs.size() == 2) {
			String jlink = this.name + "_jlink";
			String openocd = this.name + "_openocd";
			boolean isjlinkNameVail = false;
			boolean isopenocdNameVail = false;
			for(ILaunchConfiguration lcfg: this.lcfgs) {
				if(lcfg.getName().equals(jlink)) {
					isjlinkNameVail = true;
				} else if(lcfg.getName().equals(openocd)) {
					isopenocdNameVail = true;
				}
			}
			
			if(isjlinkNameVail && isopenocdNameVail) {
				//do nothing, correct
			}
			else {
				entry.isInProblem = true;
			}			
		}
		else {
			entry.isInProblem = true;
		}
		
		entry.checked = true;
	}	
	
	/**
	 * The empty fix_ methods exist so that fix() finds a method for every type; they are reached
	 * only by reflection, hence the warning suppression.
	 */
	@SuppressWarnings("unused")
	private void fix_1(CheckOptionEntry entry, IProgressMonitor monitor) {
		//do nothing, cannot fix
	}

	
	private CheckOptionEntry option2() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, true, false , 2);
		entry.name = "检查launch设置中，svd文件路径正确";
		entry.info = "位置：launch配置->SVD Path\nlaunch文件中，svd文件的路径是以${GS32_FW_PATH}\\utilities\\svd开始的相对路径";
		list1.add(entry);	
		
		return entry;
	}
	
	/**
	 * Every launch must start its SVD path with the prefix written with backslashes, so a
	 * forward-slash path fails. A missing attribute or a read failure gives "" and fails as well.
	 * One bad launch flags the row, and a project with no launches passes.
	 */
	private void check2(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查launch中svd路径");
		
		for(ILaunchConfiguration lcfg: this.lcfgs) {
			String value = "";
			try {
				value = lcfg.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.svdPath", "");
			} catch (CoreException e) {
			}
			if(!value.startsWith("${GS32_FW_PATH}\\utilities\\svd")) {
				entry.isInProblem = true;
			}
		}
		
		entry.checked = true;
	}	
	
	@SuppressWarnings("unused")
	private void fix_2(CheckOptionEntry entry, IProgressMonitor monitor) {
		//do nothing, cannot fix
	}
	
		
	private CheckOptionEntry option3() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, true, false, 3);
		entry.name = "Jlink launch文件中scriptfile设置正确";
		entry.info = "位置：Jlink launch配置->Debugger->Other options:\nJlink launch文件scriptfile中不应该存在RV32.JLinkScript";
		list1.add(entry);	
		
		return entry;
	}	
	
	/**
	 * Only the first launch whose type id contains "jlink" is inspected; if there is none, the row
	 * passes.
	 */
	private void check3(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查JLink launch中scriptfile");
		ILaunchConfiguration curlcfg = null;
		for(ILaunchConfiguration lcfg: this.lcfgs) {
			try {
				String lcfg_type = lcfg.getType().getIdentifier();
				if(lcfg_type.contains("jlink")) {
					curlcfg = lcfg;
					break;
				}
			} catch (CoreException e) {
			}
		}
		// A read failure leaves the options empty, which passes.
		if(curlcfg != null) {
			String value = "";
			try {
				value = curlcfg.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.jlink.gdbServerOther", "");
			} catch (CoreException e) {
			}
			if(value.contains("RV32.JLinkScript"))
				entry.isInProblem = true;
		}
		
		entry.checked = true;
	}	
	
	@SuppressWarnings("unused")
	private void fix_3(CheckOptionEntry entry, IProgressMonitor monitor) {
		//do nothing, cannot fix
	}
	
	private CheckOptionEntry option4() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, true, false, 4);
		entry.name = "OpenOCD launch设置Config options中，cfg文件名设置正确";
		entry.info = "位置：OpenOCD launch配置->Debugger->Config options\nOpenOCD launch文件Config options中，如果存在gs32f0039a_xxx.cfg，需要改为gs32f0039_xxx.cfg";
		list1.add(entry);	
		
		return entry;
	}	
	
	/**
	 * Only the first launch whose type id contains "openocd" is inspected. Example: options naming
	 * gs32f0039a_x.cfg are flagged, and gs32f0039_x.cfg passes.
	 */
	private void check4(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查OpenOCD launch中script");
		ILaunchConfiguration curlcfg = null;
		for(ILaunchConfiguration lcfg: this.lcfgs) {
			try {
				String lcfg_type = lcfg.getType().getIdentifier();
				if(lcfg_type.contains("openocd")) {
					curlcfg = lcfg;
					break;
				}
			} catch (CoreException e) {
			}
		}
		if(curlcfg != null) {
			String value = "";
			try {
				value = curlcfg.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", "");
			} catch (CoreException e) {
			}
			if(value.contains("gs32f0039a_"))
				entry.isInProblem = true;
		}		
		entry.checked = true;
	}	
	
	@SuppressWarnings("unused")
	private void fix_4(CheckOptionEntry entry, IProgressMonitor monitor) {
		//do nothing, cannot fix
	}
	
	private CheckOptionEntry option5() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, true, true, 5);
		entry.name = "工程中的c文件后缀名必须小写";
		entry.info = "在工程中的c文件后缀名必须小写，不支持大写C文件";
		list1.add(entry);	
		
		return entry;
	}	
	
	/**
	 * Walks every subfolder of the project's file-system location. SuffixFileFilter is
	 * case-sensitive by default, so "main.C" is flagged and "main.c" or "main.cpp" are not.
	 */
	private void check5(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("工程中的c文件后缀名必须小写");
		File baseFile =  this.cproject.getProject().getLocation().toFile();
		Collection<File> projFiles = FileUtils.listFiles(baseFile, new SuffixFileFilter(".C"), TrueFileFilter.INSTANCE);
		if(projFiles != null && !projFiles.isEmpty())
			entry.isInProblem = true;

		entry.checked = true;
	}	
	
	/**
	 * Lists the same files as check5 and renames each one in place.
	 */
	private void fix_5(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("修复C源文件后缀名");
		File baseFile =  this.cproject.getProject().getLocation().toFile();
		Collection<File> projFiles = FileUtils.listFiles(baseFile, new SuffixFileFilter(".C"), TrueFileFilter.INSTANCE);
		if(projFiles != null && !projFiles.isEmpty()) {
            for (File file : projFiles) {
            	// replace the upper-case ".C" suffix with ".c"
            	String oldName = file.getName();
            	// Drops the two characters ".C" and appends ".c", e.g. "Startup.C" becomes
            	// "Startup.c". renameTo reports failure only through its return value, so a file
            	// that cannot be renamed keeps its name while the row is still marked finished.
            	String newName = oldName.substring(0, oldName.length() - 2)+".c";
                File newFile = new File(file.getParent(), newName);
                file.renameTo(newFile);
            }
		}
		
		entry.isFinished = true;
	}
	
	private CheckOptionEntry option6() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, true, true, 6);
		// The SDK name is read from the preferences when the row is created, so the info text
		// shows the name current at check time.
		String sdk_name = DefaultPreferences.getInstance().getPreferenceSDKName();
		entry.name = "检查Resource环境变量GS32_FW_LOC定义正确";
		entry.info = "位置：Resource->Linked Resources->Path Variables\nResource环境变量GS32_FW_LOC应该指向SDK的固件，默认是${ECLIPSE_HOME}/packages/" + sdk_name;
		list1.add(entry);	
		
		return entry;
	}	
	
	private void check6(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查Resource环境变量GS32_FW_LOC");
		boolean ifail = false;
		// Read resolved, as the rest of the code reads it: GS32_FW_LOC must point at a firmware of
		// the SDK (the default or a chosen one). Here ifail is true when it does.
		if(!FWRootEntry.getFWFlag(this.cproject.getProject()).isEmpty())
			ifail = true;
		
		// An empty flag from FWRootEntry flags the row; any non-empty flag passes.
		if(!ifail)
			entry.isInProblem = true;

		entry.checked = true;
	}	
	
	/**
	 * Sets the project path variable GS32_FW_LOC to the default location named in option6's info.
	 * A CoreException is logged, and the row is still marked finished.
	 */
	private void fix_6(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("修复Resource环境变量错误");
		String sdk_name = DefaultPreferences.getInstance().getPreferenceSDKName();
		IPath destination = new Path("${ECLIPSE_HOME}/packages/" + sdk_name);
		URI uri = URIUtil.toURI(destination);
		try {
			ProjectUtils.addVariableToList(this.cproject.getProject(), "GS32_FW_LOC", uri);
		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
		
		entry.isFinished = true;
	}
	
	private CheckOptionEntry option7() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, true, false, 7);
		entry.name = "工程中不同Configuration的器件型号宏定义一致";
		entry.info = "位置：C/C++ General->Paths and Symbols->Symbols\n一个工程的多个配置应该是同一个器件型号，GS32F00xx 或者 GS32F3xx的宏定义值要相同";
		list1.add(entry);	
		
		return entry;
	}		

	/**
	 * Compares the device macro name and value of each configuration with the first one found.
	 * While both stored values are null, the next entry replaces them. With ("A","1") and
	 * ("A","2") the values differ, so ifail turns false and the row is flagged. The row is also
	 * flagged when list2 is empty or when no entry set both values.
	 */
	private void check7(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查工程中不同Configuration的器件型号宏定义一致");
		String firstGs32f = null;
		String firstGs32fValue = null;
		boolean ifail = true;
		for(CheckConfigurationEntry cfgEntry: this.list2) {
			String cfgGs32f = cfgEntry.GS32F_ALL;
			String cfgGs32fValue = cfgEntry.GS32FValue_ALL;
			if(firstGs32f == null && firstGs32fValue == null) {
				firstGs32f = cfgGs32f;
				firstGs32fValue = cfgGs32fValue;
			}
			else {
				if(((firstGs32f != null) && !firstGs32f.equals(cfgGs32f)) || ((firstGs32fValue != null) && !firstGs32fValue.equals(cfgGs32fValue))) {
					ifail = false;
					break;
				}
			}
		}
		if(!ifail || (firstGs32f == null) || (firstGs32fValue == null))
			entry.isInProblem = true;

		entry.checked = true;
	}		
	
	@SuppressWarnings("unused")
	private void fix_7(CheckOptionEntry entry, IProgressMonitor monitor) {
		//do nothing, cannot fix
	}
	
	private CheckOptionEntry option8() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, true, true, 8);
		entry.name = "已经是新版本IDE的工程，无需进行转换";
		entry.info = "已经是新版本IDE的工程，无需进行转换";
		list1.add(entry);	
		
		return entry;
	}	
	
	/**
	 * The return value is true when checkToolChains finds nothing to change, i.e. the project is
	 * already converted; check() uses it to decide whether checks 9 to 11 run.
	 */
	private boolean check8(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查是否新工程");
		boolean needChange = false;
		ProjResourceManager util = new ProjResourceManager(this.cproject);
		ProblemCheckAndFixAction fixUtil = new ProblemCheckAndFixAction();
		needChange = fixUtil.checkToolChains(util);
		if(needChange) {
			entry.isInProblem = true;
		}
		entry.checked = true;
		return !needChange;
	}
	
	/**
	 * Detection is repeated, so the call does nothing on a project that is already converted.
	 * After the conversion the held description is saved, then an editable one is reloaded so
	 * later saves start from the converted state.
	 */
	private void fix_8(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("转换新工程");
		boolean needChange = false;
		ProjResourceManager util = new ProjResourceManager(this.cproject);
		ProblemCheckAndFixAction fixUtil = new ProblemCheckAndFixAction();
		needChange = fixUtil.checkToolChains(util);
		if (needChange) {
			fixUtil.fixToolChains(util);
			ConfigurationUtils.saveProject(this.cproject.getProject(), this.projDesc);
			this.projDesc = ConfigurationUtils.getProjectDescription(this.cproject.getProject(), true);	
		}
	}	
	
	
	private CheckOptionEntry option9() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, true, false, 9);
		entry.name = "工程配置的器件型号GS32F00xx或GS32F3xx，与JLink Launch中的器件型号一致";
		entry.info = "位置1：C/C++ General->Paths and Symbols->Symbols\n位置2：Jlink Launch配置->Debugger->Device Name\n工程配置的器件型号GS32F00xx或GS32F3xx与Jlink Launch的Device Name需要对应";
		list1.add(entry);	
		
		return entry;
	}	
	
	/**
	 * list2 must hold at least one entry; the macro name of the first configuration stands for the
	 * whole project. The device name of the first jlink-type launch must contain that name as a
	 * substring. A null macro name is flagged, and a project with no jlink-type launch passes.
	 */
	private void check9(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查工程配置的GS32F00xx or GS32F3xx与Jlink Launch是否对应");
		CheckConfigurationEntry firstEntry = this.list2.get(0);
		String projNum = firstEntry.GS32F_ALL;
		
		ILaunchConfiguration curlcfg = null;
		for(ILaunchConfiguration lcfg: this.lcfgs) {
			try {
				String lcfg_type = lcfg.getType().getIdentifier();
				if(lcfg_type.contains("jlink")) {
					curlcfg = lcfg;
					break;
				}
			} catch (CoreException e) {
			}
		}
		if(curlcfg != null) {
			String devname = "";
			try {
				devname = curlcfg.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.jlink.gdbServerDeviceName", "");
			} catch (CoreException e) {
			}
			if(projNum == null || !devname.contains(projNum))
				entry.isInProblem = true;
		}		
		entry.checked = true;
	}	
	
	@SuppressWarnings("unused")
	private void fix_9(CheckOptionEntry entry, IProgressMonitor monitor) {
		//do nothing, cannot fix
	}	
	
	private CheckOptionEntry option10() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, true, true, 10);
		entry.name = "工程配置的工程cproject的storageModule存在问题";
		entry.info = "工程cproject的storageModule moduleId=\"cdtBuildSystem\"中存在不是gs的错误";
		list1.add(entry);	
		
		return entry;
	}	
		
	/**
	 * Reads .cproject as XML from the file, not through projDesc. The first loop takes name and
	 * projectType from the first project child of the cdtBuildSystem module. Only for an
	 * "Executable" with a riscv project type are the project ids tested for the target id. One
	 * mismatch flags the row and returns false, which stops the configuration checks in check(). A
	 * load failure is logged and returns true.
	 */
	private boolean check10(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查工程配置的工程cproject的storageModule问题");
		IFile cf = cproject.getProject().getFile(".cproject");
		boolean ifail = true;
		try {
			Document doc = XmlUtil.loadXml(cf);
			new XmlStorageUtil();
			ICStorageElement ste = XmlStorageUtil.createCStorageTree(doc);
			ICStorageElement[] childSte = ste.getChildren();
			String buildSystemName = "";
			String buildSystemType = "";
			search:
			for(ICStorageElement icStorageElement: childSte) {
				String moduleId = icStorageElement.getAttribute("moduleId");
				if(moduleId.equals("cdtBuildSystem")) {
					buildSystemName = icStorageElement.getChildrenByName("project")[0].getAttribute("name");
					buildSystemType = icStorageElement.getChildrenByName("project")[0].getAttribute("projectType");
					break search;
				}
			}
	        for(ICStorageElement icStorageElement: childSte) {
	        	String moduleId = icStorageElement.getAttribute("moduleId");
	        	if(buildSystemName.equals("Executable") && buildSystemType.contains("riscv")) {
	        		if(moduleId.equals("cdtBuildSystem")) {
	        			for(ICStorageElement childElement: icStorageElement.getChildren()){
	        				if(childElement.getName().equals("project")) {
	        					String id = childElement.getAttribute("id");
	        					if(!id.contains("com.valrevex.toolchains.riscv.target.elf")) {
	        						entry.isInProblem = true;
	        						ifail = false;
	        						break;
	        					}
	        				}
	        			}
	        		}
	        	}
	        }

		} catch (CoreException e) {
			e.printStackTrace(System.out);
		}
		entry.checked = true;
    	return ifail;
	}

	/**
	 * Applies the same Executable/riscv condition as check10. The cdtBuildSystem module is rebuilt
	 * with a single project child whose id starts with the project name. scannerConfiguration is
	 * rebuilt with autodiscovery on and two fixed scannerConfigBuildInfo entries. Other modules
	 * are left untouched. The storage tree is built over doc, so serializing doc writes the edits
	 * back to .cproject.
	 */
	private void fix_10(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("修复工程配置的工程cproject的storageModule问题");
		IFile cf = cproject.getProject().getFile(".cproject");
		try {
			Document doc = XmlUtil.loadXml(cf);
			new XmlStorageUtil();
			ICStorageElement ste = XmlStorageUtil.createCStorageTree(doc);
			ICStorageElement[] childSte = ste.getChildren();
			String buildSystemName = "";
			String buildSystemType = "";
			search:
			for(ICStorageElement icStorageElement: childSte) {
				String moduleId = icStorageElement.getAttribute("moduleId");
				if(moduleId.equals("cdtBuildSystem")) {
					buildSystemName = icStorageElement.getChildrenByName("project")[0].getAttribute("name");
					buildSystemType = icStorageElement.getChildrenByName("project")[0].getAttribute("projectType");
					break search;
				}
			}
	        for(ICStorageElement icStorageElement: childSte) {
	        	String moduleId = icStorageElement.getAttribute("moduleId");
	        	if(buildSystemName.equals("Executable") && buildSystemType.contains("riscv")) {
	        		if(moduleId.equals("cdtBuildSystem")) {
		        		// clear drops the moduleId attribute as well, so it is set again right
		        		// after.
		        		icStorageElement.clear();
		        		icStorageElement.setAttribute("moduleId", "cdtBuildSystem");
		        		ICStorageElement childElement = icStorageElement.createChild("project");
		        		childElement.setAttribute("id", this.name + ".com.valrevex.toolchains.riscv.target.elf.404923738");
		        		childElement.setAttribute("name", "Executable");
		        		childElement.setAttribute("projectType", "com.valrevex.toolchains.riscv.target.elf");
	        		} else if(moduleId.equals("scannerConfiguration")) {
	        			icStorageElement.clear();
	        			icStorageElement.setAttribute("moduleId", "scannerConfiguration");
	        			ICStorageElement autodiscoveryChild = icStorageElement.createChild("autodiscovery");
	        			autodiscoveryChild.setAttribute("enabled", "true");
	        			autodiscoveryChild.setAttribute("problemReportingEnabled", "true");
	        			autodiscoveryChild.setAttribute("selectedProfileId", "");
	        			ICStorageElement scannerConfigBuildInfoChild1 = icStorageElement.createChild("scannerConfigBuildInfo");
	        			scannerConfigBuildInfoChild1.setAttribute("instanceId", "com.valrevex.toolchains.riscv.config.elf.debug.flash.1730665559;com.valrevex.toolchains.riscv.config.elf.debug.flash.1730665559.;com.valrevex.toolchains.riscv.tool.c.compiler.389815370;com.valrevex.toolchains.riscv.tool.c.compiler.input.1464667555");
	        			ICStorageElement autodiscoveryChild1 = scannerConfigBuildInfoChild1.createChild("autodiscovery");
	        			autodiscoveryChild1.setAttribute("enabled", "true");
	        			autodiscoveryChild1.setAttribute("problemReportingEnabled", "true");
	        			autodiscoveryChild1.setAttribute("selectedProfileId", "");
	        			ICStorageElement scannerConfigBuildInfoChild2 = icStorageElement.createChild("scannerConfigBuildInfo");
	        			scannerConfigBuildInfoChild2.setAttribute("instanceId", "com.valrevex.toolchains.riscv.config.elf.debug.ram.1674594032;com.valrevex.toolchains.riscv.config.elf.debug.ram.1674594032.;com.valrevex.toolchains.riscv.tool.c.compiler.261586357;com.valrevex.toolchains.riscv.tool.c.compiler.input.1518838804");
	        			ICStorageElement autodiscoveryChild2 = scannerConfigBuildInfoChild2.createChild("autodiscovery");
	        			autodiscoveryChild2.setAttribute("enabled", "true");
	        			autodiscoveryChild2.setAttribute("problemReportingEnabled", "true");
	        			autodiscoveryChild2.setAttribute("selectedProfileId", "");
	        		}
	        	}
	        }

	        XmlUtil.serializeXml(doc, cf);
		} catch (CoreException e) {
			e.printStackTrace();
		}		
	}	
	
	private CheckOptionEntry option11() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, false, true, 11);
		entry.name = "工程配置中存在其他配置项";
		entry.info = "工程不应该在配置中针对其他内容进行额外的配置处理，会大大增加工程的复杂程度，影响问题的排查和工具链选项的修改";
		list1.add(entry);	
		
		return entry;
	}	
	
	/**
	 * Checks each configuration for more than one folder description (the root folder alone
	 * passes) or any file description. Example: root plus a "src" override gives two and flags the
	 * row. Returns true when no configuration has such overrides; check() needs that before it
	 * runs the configuration checks.
	 */
	private boolean check11(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查配置中是否存在其他配置项");
		boolean ifail = false;
		for(ICConfigurationDescription cfgd: this.cfgdList) {
			ICFolderDescription[] folds = cfgd.getFolderDescriptions();
			if(folds.length > 1) {
				ifail = true;
				break;
			}
			ICFileDescription[] files = cfgd.getFileDescriptions();
			if(files.length > 0) {
				ifail = true;
				break;
			}
		}
		if(ifail)
			entry.isInProblem = true;		

		entry.checked = true;
		return !ifail;
	}		
	
	/**
	 * Edits .cproject directly. Under each cconfiguration's cdtBuildSystem module, it removes
	 * folderInfo entries with a non-empty resourcePath (only when there is more than one) and
	 * fileInfo entries with a non-empty resourcePath. The root folderInfo has an empty path and
	 * stays. projDesc and cfgdList are not reloaded here.
	 */
	private void fix_11(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("移除配置中是否存在其他配置项");
		IFile cf = cproject.getProject().getFile(".cproject");
		try {
			Document doc = XmlUtil.loadXml(cf);
			new XmlStorageUtil();
			ICStorageElement ste = XmlStorageUtil.createCStorageTree(doc);
			ICStorageElement[] childSte = ste.getChildren();
			for(ICStorageElement icStorageElement: childSte) {
				String moduleId = icStorageElement.getAttribute("moduleId");
				if(moduleId.equals("org.eclipse.cdt.core.settings")){
					ICStorageElement[] settingChildren = icStorageElement.getChildren();
					for(ICStorageElement cconfigurationSte: settingChildren) {
						//find storage modules
						ICStorageElement[] storageModules = cconfigurationSte.getChildrenByName("storageModule");
						for(ICStorageElement storageModuleSte: storageModules) {
							String storageModuleId = storageModuleSte.getAttribute("moduleId");
							if(storageModuleId.equals("cdtBuildSystem")) {
								ICStorageElement[] configurations = storageModuleSte.getChildrenByName("configuration");
								for(ICStorageElement configurationSte: configurations) {
									//remove old folder info and file info
									List<ICStorageElement> removeFolderFileInfos = new ArrayList<ICStorageElement>();
									ICStorageElement[] folderStes = configurationSte.getChildrenByName("folderInfo");
									if(folderStes != null && folderStes.length > 1) {
										for(int i=0; i< folderStes.length; i++) {
											ICStorageElement finfo = folderStes[i];
											String resourcePath = finfo.getAttribute("resourcePath");
											if(!resourcePath.isEmpty())
												removeFolderFileInfos.add(finfo);
										}
									}
									ICStorageElement[] fileStes = configurationSte.getChildrenByName("fileInfo");
									if(fileStes != null && fileStes.length > 0) {
										for(int i=0; i < fileStes.length ; i++) {
											ICStorageElement finfo = fileStes[i];
											String resourcePath = finfo.getAttribute("resourcePath");
											if(!resourcePath.isEmpty())
												removeFolderFileInfos.add(finfo);
										}
									}
									for(ICStorageElement finfo: removeFolderFileInfos) {
										configurationSte.removeChild(finfo);
									}
								}
							}
						}
					}
				}
			}
	        XmlUtil.serializeXml(doc, cf);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}	
	
	private CheckOptionEntry option12() {
		CheckOptionEntry entry = new CheckOptionEntry();
		option_init(entry, false, false, 12);
		entry.name = "Openocd Launch中的端口号设置应该保持一致";
		entry.info = "位置1：Openocd Launch GDB Port\n位置2：Openocd Launch Config Options中set dsp_gport \n位置3：Openocd Launch Port Number\nOpenocd Launch中的端口号设置应该保持一致\n双核时按核心模式比较：Core1/Single CPU2 与 dsp_gport1 一致";
		list1.add(entry);

		return entry;
	}

	/**
	 * Checks every launch whose type id contains "openocd". Attributes are read in sequence, so a
	 * failure leaves that value and the later ones at their defaults. The GDB server port must
	 * appear as "set dsp_gport <port>"; for port 3333 the options must contain "set dsp_gport
	 * 3333", otherwise the launch is flagged and skipped. The returned flag is never set, and
	 * check() ignores it.
	 */
	private boolean check12(CheckOptionEntry entry, IProgressMonitor monitor) {
		monitor.subTask("检查Openocd Launch中的端口号是否一致");
		boolean ifail = false;
		boolean hasOpenocd = false;
		for(ILaunchConfiguration lcfg: this.lcfgs) {
			try {
				String lcfg_type = lcfg.getType().getIdentifier();
				if(!lcfg_type.contains("openocd")) continue;

				hasOpenocd = true;
				int value_port = 0;
				String value_config = "";
				int value_gdb_port = 0;
				String core_mode = "";
				try {
					value_port = lcfg.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerGdbPortNumber", 0);
					value_config = lcfg.getAttribute("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", "");
					value_gdb_port = lcfg.getAttribute("org.eclipse.cdt.debug.gdbjtag.core.portNumber", 0);
					core_mode = lcfg.getAttribute("com.gs.debug.gdbjtag.openocd.coreMode", "");
				} catch (CoreException e) {
				}

				String value_config_port = "set dsp_gport " + value_port;
				if(!value_config.contains(value_config_port)) {
					entry.isInProblem = true;
					continue;
				}
				// The connect port must equal the server port, except in Core1 or SingleCPU2 mode.
				// There it must equal dsp_gport1, or server port plus one if that is absent.
				// Example: server 3333 with "set dsp_gport1 3340" expects 3340, and without it
				// 3334.
				int expected_port = value_port;
				if("Core1".equals(core_mode) || "SingleCPU2".equals(core_mode)) {
					expected_port = extractCpu2Port(value_config);
					if(expected_port <= 0) expected_port = value_port + 1;
				}
				if(value_gdb_port != expected_port)
					entry.isInProblem = true;

			} catch (CoreException e) {
				continue;
			}
		}

		entry.checked = true;
		return ifail;
	}

	/**
	 * Finds the first -c "set dsp_gport1 N" with any whitespace between the words and returns N.
	 * It returns 0 when the pattern is absent or when N overflows int, and the caller treats 0 as
	 * absent.
	 */
	private int extractCpu2Port(String text) {
		try {
			Matcher m = Pattern.compile("-c\\s+\"set\\s+dsp_gport1\\s+(\\d+)\"").matcher(text);
			return m.find() ? Integer.parseInt(m.group(1)) : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	@SuppressWarnings("unused")
	private void fix_12(CheckOptionEntry entry, IProgressMonitor monitor) {
		//do nothing, cannot fix
	}
}
