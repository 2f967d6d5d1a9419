/*
 * Converts a CDT managed-build project's ARM and RISC-V build configurations onto the default
 * configuration template, then rewrites the project's build-system records. For each configuration
 * that ProjResourceManager matches, fixToolChains creates a copy from the first default
 * configuration under a temporary name. It sets the copy's toolchain commands from
 * ToolchainDefinition index 0 and copies option values from the old toolchain and its tools. It
 * then carries over CDT variables, source entries and build steps, deletes the old configuration
 * and gives the copy the old name. Afterwards it saves and reloads the project, edits the
 * .cproject XML directly, and closes and reopens the project.
 */
package com.gs.sdk.projecteditor.action;

import com.gs.sdk.util.ConfigurationUtils;
import com.gs.sdk.util.CprojectUtils;
import com.gs.sdk.util.FWAndDriverManager;
import com.valrevex.toolchains.arm.core.ToolchainDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.cdtvariables.CdtVariableException;
import org.eclipse.cdt.core.cdtvariables.ICdtVariable;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.ICStorageElement;
import org.eclipse.cdt.core.settings.model.XmlStorageUtil;
import org.eclipse.cdt.internal.core.XmlUtil;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuilder;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;

public class ProblemCheckAndFixAction {

    /**
     * Always returns true, whatever the project holds.
     */
    public boolean checkTest(ProjResourceManager util) {
        return true;
    }

    /**
     * Hands fixed literal arguments, with false as the third, to FWAndDriverManager.action for
     * this project.
     */
    public void fixTest(ProjResourceManager util) {
        FWAndDriverManager mm = new FWAndDriverManager(util.projectHandler);
        mm.action("V01", "gs32f0025_1", false);
    }

    /**
     * Returns false only when both getARMCfg(true) and getRiscvCfg(true) are empty, that is, when
     * fixToolChains would have no configuration to convert; these are the same lists that
     * fixToolChains iterates.
     */
    public boolean checkToolChains(ProjResourceManager util) {
        List<IConfiguration> cfgList1 = util.getARMCfg(true);
        List<IConfiguration> cfgList2 = util.getRiscvCfg(true);
        if (cfgList1.isEmpty() && cfgList2.isEmpty()) return false;
        return true;
    }

    /**
     * Each pass builds the replacement before deleting the original, because every copy step reads
     * from the old configuration. Only after the delete is the name free for the rename.
     */
    public void fixToolChains(ProjResourceManager util) {
        List<IConfiguration> armCfgList = util.getARMCfg(true);
        for (IConfiguration armcfg : armCfgList) {
            // The first default ARM configuration is the template for every copy; an empty array
            // from getDefArmCfgs would throw an index exception here.
            IConfiguration armDefCfg = util.getDefArmCfgs()[0];
            String cfgName = armcfg.getName();
            // The temporary suffix lets the copy exist next to the original of the same name:
            // "Debug" becomes "Debug_HPEC^_^" while both exist, and is renamed back to "Debug"
            // after the original is deleted.
            String newcfgName = cfgName + "_HPEC^_^";
            ICConfigurationDescription newCfgd = util.createConfiguration(armDefCfg, newcfgName);
            IConfiguration newCfg = ConfigurationUtils.getConfiguration(newCfgd);
            // Sets the toolchain commands on the fresh copy. The option copy that follows can
            // overwrite toolchain options whose names or superclasses match old ones, so the same
            // update is applied again after the delete.
            updateARMOptions(newCfg);
            replaceConfigOPtions(armcfg, newCfg);
            // Runs after the option copy, so the opt_level check sees the other-optimization text
            // copied from the old configuration.
            adjutstARMConfig(newCfg);
            // Looking up by the original name finds the old description, because the copy still
            // carries the suffix.
            ICConfigurationDescription oldCfgd = util.getCfgdByName(cfgName);
            // The active flag has to move before the old description is deleted, or the project
            // would lose its active selection.
            if (oldCfgd.isActive()) newCfgd.setActive();
            replaceConfigVar(oldCfgd, newCfgd);
            replaceConfigSource(oldCfgd, newCfgd);
            // Reads the macros of the new description after options and sources were copied; the
            // result decides whether replaceConfigBuild clears the post-build step.
            boolean is12 = is1_2(newCfgd);
            replaceConfigBuild(armcfg, newCfg, is12);

            util.delConfiguration(oldCfgd);
            // Reapplies the toolchain id, name and commands, replacing any old values the option
            // copy wrote over them.
            updateARMOptions(newCfg);
            newCfgd.setName(cfgName);
        }

        List<IConfiguration> riscvCfgList = util.getRiscvCfg(true);
        for (IConfiguration riscvcfg : riscvCfgList) {
            // Same sequence as the ARM loop, using the first default RISC-V configuration and the
            // RISC-V option ids.
            IConfiguration riscvDefCfg = util.getDefRiscvCfgs()[0];

            String cfgName = riscvcfg.getName();
            String newcfgName = cfgName + "_HPEC^_^";
            ICConfigurationDescription newCfgd = util.createConfiguration(riscvDefCfg, newcfgName);
            IConfiguration newCfg = ConfigurationUtils.getConfiguration(newCfgd);

            updateRiscvOptions(newCfg);
            replaceConfigOPtions(riscvcfg, newCfg);
            adjutstRiscvConfig(newCfg);
            ICConfigurationDescription oldCfgd = util.getCfgdByName(cfgName);
            if (oldCfgd.isActive()) newCfgd.setActive();
            replaceConfigVar(oldCfgd, newCfgd);
            replaceConfigSource(oldCfgd, newCfgd);
            boolean is12 = is1_2(newCfgd);
            replaceConfigBuild(riscvcfg, newCfg, is12);

            util.delConfiguration(oldCfgd);
            // For RISC-V this second call also overwrites the target-other and optimization-other
            // strings with fixed values, so those end as set in updateRiscvOptions.
            updateRiscvOptions(newCfg);
            newCfgd.setName(cfgName);
        }
        // Saves and reloads the model before fixBuildSystem edits .cproject on disk; a second
        // reload after the file is rewritten and the project reopened picks up the edited file.
        util.saveChanged();
        util.reloadALL();
        fixBuildSystem(util.projectHandler);
        util.clearMark();
        util.reloadALL();
    }

    /**
     * Copies every CDT variable of the old description into the new one by name and string value.
     * A CdtVariableException stops the loop, so variables after the failing one are not copied;
     * the exception is only printed.
     */
    private void replaceConfigVar(ICConfigurationDescription otherCfg, ICConfigurationDescription hpecCfg) {
        ICdtVariable[] otherVars = CprojectUtils.getCVars(otherCfg);
        try {
            for (ICdtVariable cdtVar : otherVars) {
                CprojectUtils.setCVar(hpecCfg, cdtVar.getName(), cdtVar.getStringValue());
            }
        } catch (CdtVariableException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the new configuration's source entry list with the old one's, so the same source
     * folders and their exclusions apply.
     */
    public void replaceConfigSource(ICConfigurationDescription otherCfg, ICConfigurationDescription hpecCfg) {
        ICSourceEntry[] otherEntry = CprojectUtils.getSourceEntries(otherCfg);
        CprojectUtils.setSourceEntryList(hpecCfg, otherEntry);
    }

    /**
     * Copies the four pre-build and post-build command and announcement strings. It then adjusts
     * the post-build step: a default command goes in when the old one was blank, and the is1_2
     * flag clears it.
     */
    public void replaceConfigBuild(IConfiguration otherCfg, IConfiguration hpecCfg, boolean is1_2) {
        String postStep = otherCfg.getPostbuildStep();

        hpecCfg.setPrebuildStep(otherCfg.getPrebuildStep());
        hpecCfg.setPreannouncebuildStep(otherCfg.getPreannouncebuildStep());
        hpecCfg.setPostbuildStep(otherCfg.getPostbuildStep());
        hpecCfg.setPostannouncebuildStep(otherCfg.getPostannouncebuildStep());

        // A blank or whitespace-only old step, for example "  ", is replaced by an elf2img call
        // that turns ${ProjName}.elf into ${ProjName}.img.
        if (postStep.trim().isEmpty()) {
            hpecCfg.setPostbuildStep("${GS32_FW_PATH}/utilities/tools/elf2img.exe ${ProjName}.elf ${ProjName}.img");
        }

        // Applied last, so when the 0x1200 macro was found the post-build step ends empty, even if
        // the old configuration had its own command or the default was just set.
        if (is1_2) {
            hpecCfg.setPostbuildStep("");
        }

        // Turns parallel build on and writes back the builder's current parallelization number. A
        // CoreException is ignored, leaving the other build settings already copied.
        try {
            IBuilder builder = hpecCfg.getBuilder();
            hpecCfg.getBuilder().setParallelBuildOn(true);
            hpecCfg.getBuilder().setParallelizationNum(builder.getParallelizationNum());
        } catch (CoreException e) {
        }
    }

    /**
     * Reads the toolchain's other-optimization string and splits it on single spaces. Any token
     * starting with "--opt_level" counts as present, otherwise " --opt_level=on" is appended. For
     * example, "-Wall" becomes "-Wall --opt_level=on", while "-Wall --opt_level=off" is left
     * unchanged. The string is written back either way.
     */
    private void adjutstARMConfig(IConfiguration config) {
        try {
            IToolChain toolchain = config.getToolChain();
            IOption opt_other = toolchain
                    .getOptionBySuperClassId("com.valrevex.arm.option.optimization.other");
            String command = opt_other.getStringValue();
            String[] commands = command.split(" ");
            boolean isContains = false;
            for (int i = 0; i < commands.length; i++) {
                if (commands[i].startsWith("--opt_level")) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                command += " --opt_level=on";
            }
            config.setOption(toolchain, opt_other, command);

        } catch (BuildException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes id, name, prefix, suffix and each command name from ToolchainDefinition index 0 into
     * the matching toolchain-level options, then turns on the four extra-output flags. A
     * BuildException on any step skips the remaining steps and is only printed.
     */
    private void updateARMOptions(IConfiguration config) {
        try {
            IToolChain toolchain = config.getToolChain();
            IOption option = null;
            ToolchainDefinition td = ToolchainDefinition.getToolchain(0);
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.toolchain.id");
            config.setOption(toolchain, option, td.getId());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.toolchain.name");
            config.setOption(toolchain, option, td.getName());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.architecture");
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.prefix");
            config.setOption(toolchain, option, td.getPrefix());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.suffix");
            config.setOption(toolchain, option, td.getSuffix());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.c");
            config.setOption(toolchain, option, td.getCmdC());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.cpp");
            config.setOption(toolchain, option, td.getCmdCpp());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.ar");
            config.setOption(toolchain, option, td.getCmdAr());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.objcopy");
            config.setOption(toolchain, option, td.getCmdObjcopy());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.objdump");
            config.setOption(toolchain, option, td.getCmdObjdump());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.size");
            config.setOption(toolchain, option, td.getCmdSize());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.make");
            config.setOption(toolchain, option, td.getCmdMake());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.command.rm");
            config.setOption(toolchain, option, td.getCmdRm());
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.addtools.createflash");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.addtools.createlisting");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.addtools.printsize");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.arm.option.addtools.createasm");
            config.setOption(toolchain, option, true);
        } catch (BuildException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches only tokens that start with "--opt_level=on". So "-O1 --opt_level=off" becomes "-O1
     * --opt_level=off --opt_level=on", while "-O1 --opt_level=on" is written back unchanged.
     */
    private void adjutstRiscvConfig(IConfiguration config) {
        try {
            IToolChain toolchain = config.getToolChain();
            IOption opt_other = toolchain
                    .getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.other");
            String command = opt_other.getStringValue();
            String[] commands = command.split(" ");
            boolean isContains = false;

            for (int i = 0; i < commands.length; i++) {
                if (commands[i].startsWith("--opt_level=on")) {
                    isContains = true;
                    break;
                }
            }
            if (!isContains) {
                command += " --opt_level=on";
            }
            config.setOption(toolchain, opt_other, command);
        } catch (BuildException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies RISC-V toolchain definition 0 the same way as the ARM update, then fixes a set of
     * compiler settings. Assembly listing is off, signed char is off, the optimization level is
     * set to the optimize value, and the target and optimization extra flags are replaced
     * outright.
     */
    private void updateRiscvOptions(IConfiguration config) {
        try {
            IToolChain toolchain = config.getToolChain();
            IOption option = null;
            com.valrevex.toolchains.riscv.core.ToolchainDefinition td = com.valrevex.toolchains.riscv.core.ToolchainDefinition
                    .getToolchain(0);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.toolchain.id");
            config.setOption(toolchain, option, td.getId());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.toolchain.name");
            config.setOption(toolchain, option, td.getName());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.prefix");
            config.setOption(toolchain, option, td.getPrefix());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.suffix");
            config.setOption(toolchain, option, td.getSuffix());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.c");
            config.setOption(toolchain, option, td.getCmdC());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.cpp");
            config.setOption(toolchain, option, td.getCmdCpp());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.ar");
            config.setOption(toolchain, option, td.getCmdAr());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.objcopy");
            config.setOption(toolchain, option, td.getCmdObjcopy());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.objdump");
            config.setOption(toolchain, option, td.getCmdObjdump());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.size");
            config.setOption(toolchain, option, td.getCmdSize());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.make");
            config.setOption(toolchain, option, td.getCmdMake());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.command.rm");
            config.setOption(toolchain, option, td.getCmdRm());
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.addtools.createflash");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.addtools.createlisting");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.addtools.printsize");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.addtools.createasm");
            config.setOption(toolchain, option, false);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.messagelength");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.functionsections");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.datasections");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.spconstant");
            config.setOption(toolchain, option, true);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.signedchar");
            config.setOption(toolchain, option, false);
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.level");
            config.setOption(toolchain, option, "com.valrevex.toolchains.riscv.option.optimization.level.optimize");
            // Only this option is looked up with a null check; when the toolchain has no such
            // option the step is skipped.
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.optlevel");
            if (option != null) {
                config.setOption(toolchain, option, true);
            }
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.target.other");
            // Replaces the whole target-other string rather than appending, so any flags copied
            // from the old configuration are dropped.
            config.setOption(toolchain, option, "--gsdi_ext1p2h -mgs_aux");
            option = toolchain.getOptionBySuperClassId("com.valrevex.toolchains.riscv.option.optimization.other");
            // This also replaces the whole string; since fixToolChains calls this method again
            // after deleting the old configuration, these flags are the option's final value.
            config.setOption(toolchain, option, "-Wfatal-errors -funsigned-char --opt_level=on -O1");
        } catch (BuildException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers MACRO entries from every language setting of the description. Returns true as soon
     * as one is named GS32F00xx with a value exactly equal to "0x1200". The comparison is on
     * strings, so values such as "0x1200U" or "4608" do not match, and a description without that
     * macro returns false.
     */
    private boolean is1_2(ICConfigurationDescription newCfgd) {
        List<ICLanguageSettingEntry> list = new ArrayList<>();
        ICLanguageSetting[] langs = CprojectUtils.getLangSettings(newCfgd);
        for (ICLanguageSetting lang : langs) {
            List<ICLanguageSettingEntry> entrys = CprojectUtils.getEntry(lang, ICSettingEntry.MACRO);
            list.addAll(entrys);
        }
        boolean is1_2 = false;
        for (ICLanguageSettingEntry entry : list) {
            if (entry.getName().equals("GS32F00xx") && entry.getValue().equals("0x1200")) {
                is1_2 = true;
                break;
            }
        }
        return is1_2;

    }

    private void replaceSpecialConfigOPtions(IConfiguration otherCfg, IConfiguration hpecCfg) {

    }

    /**
     * Copies option values from the old configuration into the new one, first at toolchain level
     * and then tool by tool. Tools are paired by name after their prefixes are stripped. For
     * example, "GNU RISC-V Cross C Compiler" and "GS RISC-V C Compiler" both become "C Compiler"
     * and are paired. New tools with no partner keep their template values.
     */
    private void replaceConfigOPtions(IConfiguration otherCfg, IConfiguration hpecCfg) {
        IToolChain tc1 = otherCfg.getToolChain();
        IToolChain tc2 = hpecCfg.getToolChain();

        replaceConfigOptionsByName(hpecCfg, tc2, tc1.getOptions(), tc2.getOptions());
        // Runs after the by-name copy, so where an option matches both ways the superclass-based
        // value is the one left in place.
        replaceConfigOptionsBysuperClass(hpecCfg, tc2, tc1.getOptions(), tc2.getOptions());

        ITool[] tools1 = otherCfg.getFilteredTools();
        ITool[] tools2 = hpecCfg.getFilteredTools();

        Map<String, ITool> toolMapOld = new HashMap<>();
        Map<String, ITool> toolMapNew = new HashMap<>();

        for (ITool tool : tools1) {
            String toolName = tool.getName();
            String toolName1 = toolName.replace("GNU RISC-V Cross ", "");
            toolName1 = toolName1.replace("GNU Arm Cross ", "");
            // Tools with the same stripped name overwrite each other in the map, so only the last
            // such old tool supplies values.
            toolMapOld.put(toolName1, tool);
        }

        for (ITool tool : tools2) {
            String toolName = tool.getName();
            String toolName1 = toolName.replace("GS RISC-V ", "");
            toolName1 = toolName1.replace("GS Arm ", "");
            toolName1 = toolName1.replace("HPEC RISC-V ", "");
            toolName1 = toolName1.replace("HPEC Arm ", "");
            toolMapNew.put(toolName1, tool);
        }

        for (String name : toolMapNew.keySet()) {
            ITool newT = toolMapNew.get(name);
            if (toolMapOld.containsKey(name)) {
                ITool oldT = toolMapOld.get(name);
                replaceConfigOptionsByName(hpecCfg, newT, oldT.getOptions(), newT.getOptions());
                replaceConfigOptionsBysuperClass(hpecCfg, newT, oldT.getOptions(), newT.getOptions());
            }

        }
    }

    /**
     * Pairs options by their display name. Options without a name are skipped, and with duplicate
     * names the last option in the array wins. For each new option with an old option of the same
     * name, copyOPtionValue writes the old value into cfg under parent.
     */
    private void replaceConfigOptionsByName(IConfiguration cfg, IHoldsOptions parent, IOption[] olds, IOption[] news) {

        Map<String, IOption> opMapOld = new HashMap<>();
        Map<String, IOption> opMapNew = new HashMap<>();

        for (IOption option : olds) {
            String name = option.getName();
            if (name != null)
                opMapOld.put(name, option);
        }

        for (IOption option : news) {
            String name = option.getName();
            if (name != null)
                opMapNew.put(name, option);
        }

        for (String opName : opMapNew.keySet()) {

            IOption opNew = opMapNew.get(opName);
            if (opMapOld.containsKey(opName)) {
                IOption opOld = opMapOld.get(opName);
                CprojectUtils.copyOPtionValue(opOld, cfg, parent, opNew);
            }
        }
    }

    /**
     * Keys old options both by their superclass id and by their superclass's superclass id, and
     * keys new options by their superclass id only. A first pass copies where the direct
     * superclass ids are equal. A second pass copies where an old option's grandparent id equals a
     * new option's parent id. For example, an old option whose superclass X extends Y feeds a new
     * option whose superclass is Y. Because the grandparent pass runs second, its value is the one
     * kept when both passes match.
     */
    private void replaceConfigOptionsBysuperClass(IConfiguration cfg, IHoldsOptions parent, IOption[] olds,
            IOption[] news) {

        Map<String, IOption> opMapOld = new HashMap<>();
        Map<String, IOption> opMapOldOld = new HashMap<>();
        Map<String, IOption> opMapNew = new HashMap<>();

        for (IOption option : olds) {
            if (option.getSuperClass() != null) {
                String id = option.getSuperClass().getId();
                opMapOld.put(id, option);
            }
        }

        for (IOption option : olds) {
            if (option.getSuperClass() != null && option.getSuperClass().getSuperClass() != null) {
                String id = option.getSuperClass().getSuperClass().getId();
                opMapOldOld.put(id, option);
            }
        }

        for (IOption option : news) {
            if (option.getSuperClass() != null) {
                String id = option.getSuperClass().getId();
                opMapNew.put(id, option);
            }
        }

        for (String opName : opMapNew.keySet()) {
            IOption opNew = opMapNew.get(opName);
            if (opMapOld.containsKey(opName)) {
                IOption opOld = opMapOld.get(opName);
                CprojectUtils.copyOPtionValue(opOld, cfg, parent, opNew);
            }
        }

        for (String opName : opMapNew.keySet()) {
            IOption opNew = opMapNew.get(opName);
            if (opMapOldOld.containsKey(opName)) {
                IOption opOld = opMapOldOld.get(opName);
                CprojectUtils.copyOPtionValue(opOld, cfg, parent, opNew);
            }
        }
    }

    /**
     * Loads .cproject as a DOM document and views it as a CDT storage tree. It reads the name and
     * projectType of the first project child under the cdtBuildSystem module. When the name is
     * "Executable", each module element goes to the RISC-V or ARM rewrite, chosen by whether
     * projectType contains "riscv" or "arm". The document is then written back and the project
     * reopened.
     */
    private void fixBuildSystem(IProject projectHandler) {
        IFile cf = projectHandler.getFile(".cproject");
        try {
            Document doc = XmlUtil.loadXml(cf);
            new XmlStorageUtil();
            ICStorageElement ste = XmlStorageUtil.createCStorageTree(doc);
            ICStorageElement[] childSte = ste.getChildren();
            String buildSystemName = "";
            String buildSystemType = "";
            for (ICStorageElement icStorageElement : childSte) {
                String moduleId = icStorageElement.getAttribute("moduleId");
                // Stops at the first cdtBuildSystem module; if none is found both strings stay
                // empty, no rewrite branch runs, and the document is still serialized unchanged.
                if (moduleId.equals("cdtBuildSystem")) {
                    buildSystemName = icStorageElement.getChildrenByName("project")[0].getAttribute("name");
                    buildSystemType = icStorageElement.getChildrenByName("project")[0].getAttribute("projectType");
                    break;
                }
            }
            for (ICStorageElement icStorageElement : childSte) {
                String moduleId = icStorageElement.getAttribute("moduleId");

                // The "riscv" test comes first, so a projectType containing both substrings gets
                // the RISC-V rewrite.
                if (buildSystemName.equals("Executable") && buildSystemType.contains("riscv")) {
                    fixBuildSystem_exe_riscv(projectHandler.getName(), moduleId, icStorageElement);
                } else if (buildSystemName.equals("Executable") && buildSystemType.contains("arm")) {
                    fixBuildSystem_exe_arm(projectHandler.getName(), moduleId, icStorageElement);
                }

            }
            // Edits to the storage elements land in doc, which is why serializing doc writes them
            // to the .cproject file.
            XmlUtil.serializeXml(doc, cf);
            try {
                // Closing and reopening the project, batched in one workspace operation, makes the
                // rewritten .cproject the state the project opens with.
                ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {

                    @Override
                    public void run(IProgressMonitor monitor) throws CoreException {
                        projectHandler.close(monitor);
                        projectHandler.clearCachedDynamicReferences();
                        projectHandler.clearHistory(monitor);
                        projectHandler.open(monitor);
                    }
                }, null);
            } catch (CoreException e) {
                e.printStackTrace();
            }
        } catch (CoreException e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves every module other than cdtBuildSystem and scannerConfiguration untouched.
     * cdtBuildSystem is emptied and given a single project child; its id is the project name
     * followed by a fixed suffix, with the ARM ELF project type. scannerConfiguration is emptied
     * and rebuilt with a top-level autodiscovery entry and two scannerConfigBuildInfo entries, for
     * the ram and the flash debug configurations. Each entry has enabled autodiscovery and an
     * empty profile id.
     */
    private void fixBuildSystem_exe_arm(String projName, String moduleId, ICStorageElement icStorageElement) {
        if (moduleId.equals("cdtBuildSystem")) {
            icStorageElement.clear();
            // clear() also removes the attributes, so moduleId is set again; without it
            // fixBuildSystem could not find this module on the next run.
            icStorageElement.setAttribute("moduleId", "cdtBuildSystem");
            ICStorageElement childElement = icStorageElement.createChild("project");
            childElement.setAttribute("id", projName + ".arm.com.hpec.arm.target.elf.214718208");
            childElement.setAttribute("name", "Executable");
            childElement.setAttribute("projectType", "com.valrevex.arm.target.elf");

        } else if (moduleId.equals("scannerConfiguration")) {
            icStorageElement.clear();
            icStorageElement.setAttribute("moduleId", "scannerConfiguration");
            ICStorageElement autodiscoveryChild = icStorageElement.createChild("autodiscovery");
            autodiscoveryChild.setAttribute("enabled", "true");
            autodiscoveryChild.setAttribute("problemReportingEnabled", "true");
            autodiscoveryChild.setAttribute("selectedProfileId", "");

            ICStorageElement scannerConfigBuildInfoChild1 = icStorageElement.createChild("scannerConfigBuildInfo");
            scannerConfigBuildInfoChild1.setAttribute("instanceId",
                    "com.valrevex.arm.config.elf.debug.ram.231762229;com.valrevex.arm.config.elf.debug.ram.231762229.;com.valrevex.arm.tool.c.compiler.930476061;com.valrevex.arm.tool.c.compiler.input.144710779");
            ICStorageElement autodiscoveryChild1 = scannerConfigBuildInfoChild1.createChild("autodiscovery");
            autodiscoveryChild1.setAttribute("enabled", "true");
            autodiscoveryChild1.setAttribute("problemReportingEnabled", "true");
            autodiscoveryChild1.setAttribute("selectedProfileId", "");

            ICStorageElement scannerConfigBuildInfoChild2 = icStorageElement.createChild("scannerConfigBuildInfo");
            scannerConfigBuildInfoChild2.setAttribute("instanceId",
                    "com.valrevex.arm.config.elf.debug.flash.485386091;com.valrevex.arm.config.elf.debug.flash.485386091.;com.valrevex.arm.tool.c.compiler.1175318844;com.valrevex.arm.tool.c.compiler.input.679760801");
            ICStorageElement autodiscoveryChild2 = scannerConfigBuildInfoChild2.createChild("autodiscovery");
            autodiscoveryChild2.setAttribute("enabled", "true");
            autodiscoveryChild2.setAttribute("problemReportingEnabled", "true");
            autodiscoveryChild2.setAttribute("selectedProfileId", "");
        }
    }

    /**
     * Same rebuild as the ARM version but with RISC-V ids and project type; here the flash entry
     * comes before the ram entry.
     */
    private void fixBuildSystem_exe_riscv(String projName, String moduleId, ICStorageElement icStorageElement) {
        if (moduleId.equals("cdtBuildSystem")) {
            icStorageElement.clear();
            // moduleId is restored after clear() so the module is still identifiable by its id.
            icStorageElement.setAttribute("moduleId", "cdtBuildSystem");
            ICStorageElement childElement = icStorageElement.createChild("project");
            childElement.setAttribute("id", projName + ".com.valrevex.toolchains.riscv.target.elf.404923738");
            childElement.setAttribute("name", "Executable");
            childElement.setAttribute("projectType", "com.valrevex.toolchains.riscv.target.elf");
        } else if (moduleId.equals("scannerConfiguration")) {
            icStorageElement.clear();
            icStorageElement.setAttribute("moduleId", "scannerConfiguration");
            ICStorageElement autodiscoveryChild = icStorageElement.createChild("autodiscovery");
            autodiscoveryChild.setAttribute("enabled", "true");
            autodiscoveryChild.setAttribute("problemReportingEnabled", "true");
            autodiscoveryChild.setAttribute("selectedProfileId", "");

            ICStorageElement scannerConfigBuildInfoChild1 = icStorageElement.createChild("scannerConfigBuildInfo");
            scannerConfigBuildInfoChild1.setAttribute("instanceId",
                    "com.valrevex.toolchains.riscv.config.elf.debug.flash.1730665559;com.valrevex.toolchains.riscv.config.elf.debug.flash.1730665559.;com.valrevex.toolchains.riscv.tool.c.compiler.389815370;com.valrevex.toolchains.riscv.tool.c.compiler.input.1464667555");
            ICStorageElement autodiscoveryChild1 = scannerConfigBuildInfoChild1.createChild("autodiscovery");
            autodiscoveryChild1.setAttribute("enabled", "true");
            autodiscoveryChild1.setAttribute("problemReportingEnabled", "true");
            autodiscoveryChild1.setAttribute("selectedProfileId", "");

            ICStorageElement scannerConfigBuildInfoChild2 = icStorageElement.createChild("scannerConfigBuildInfo");
            scannerConfigBuildInfoChild2.setAttribute("instanceId",
                    "com.valrevex.toolchains.riscv.config.elf.debug.ram.1674594032;com.valrevex.toolchains.riscv.config.elf.debug.ram.1674594032.;com.valrevex.toolchains.riscv.tool.c.compiler.261586357;com.valrevex.toolchains.riscv.tool.c.compiler.input.1518838804");
            ICStorageElement autodiscoveryChild2 = scannerConfigBuildInfoChild2.createChild("autodiscovery");
            autodiscoveryChild2.setAttribute("enabled", "true");
            autodiscoveryChild2.setAttribute("problemReportingEnabled", "true");
            autodiscoveryChild2.setAttribute("selectedProfileId", "");
        }
    }

}
