/*
 * Describes one chip model to the tool settings: the constructor stores the series name and a
 * labelled summary of the chip, initOption adds the compiler defines, memory linker script and
 * OpenOCD model command, and selectCore adds the options of one core on top. selectCore runs
 * cleanList and then initOption before branching, so repeated calls start again from the base
 * options instead of piling up entries from earlier core choices. The branch picks the core linker
 * script, extra defines, reset halt target, debug-in-RAM flag and the OpenOCD config file.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

/**
 * GS32F377DH model
 *
 */
public class GS32F377DH extends AbstractSeriesBase implements IMultiCore{
    ////////////////////////////////////////////////////////////
    //
    // Variable definition.
    //
    ////////////////////////////////////////////////////////////

    // Series
    private final String SERIES = "GS32F377DH";

    ////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    ////////////////////////////////////////////////////////////

    /**
     * GS32F377DH constructor
     */
    public GS32F377DH() {
        // The same SERIES text is formatted into the OpenOCD command in initOption, so the name
        // shown and the model sent to OpenOCD cannot differ.
        setSeries(SERIES);
        // Five \n-separated lines, each led by a label: CPU, MEMORY, IO, PERIPH, SECURE.
        setSeriesDetail("CPU: 400MHz 2*GS-DSP300 400MIPS FPU32 FPU64 TMU CLU CRC\nMEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\nIO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\nPERIPH: DMA16 Timers8 WD4 NMI2 ADC4(24ch 4MSPS 12bit) CMPSS12 DAC3 SDFM16 EPWM36(HRPWM16 2.5ns 100ps) ECAP6 EQEP6 ABS3 I2C3 PMBUS1 SCI6 LIN2 CAN3 SPI5 EMIF1\nSECURE: OSC Y EPG Y");
    }

    ////////////////////////////////////////////////////////////
    //
    // Inherit function
    //
    ////////////////////////////////////////////////////////////

    /**
     * Init option specify toolchain option.
     */
    @Override
    public void initOption() {
        final String GS32_PART_NUM    = "GS32_PART_NUM=0x0377";
        final String GS32_PIN_COUNT   = "GS32_PIN_COUNT=176";
        // The memory script path carries ${GS32_DRIVER_PATH} as literal text; nothing in this
        // class substitutes it.
        final String mem_ld     = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F377DH_mem.ld";

        // Part number and pin count go to the assembler and to both compilers, so every language
        // builds against the same two defines.
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);

        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);

        // The memory script is added to both linkers before selectCore adds the core-specific
        // script.
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);

        // Yields -c "set gs32_model GS32F377DH" followed by a space, which separates it from the
        // -f fragment that selectCore adds to the same key.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",
            String.format("-c \"set gs32_model %s\" ", SERIES));
    }

    /**
     * For multicore select CPU
     *
     * @param coreType the core to configure
     */
    @Override
    public void selectCore(IMultiCore.coreType coreType) {
        // clean data
        cleanList();
        // initialization
        initOption();

        // Both defines are fixed at 1; BOOT_HARTID is added only in the two CPU2 branches,
        // SMP_CPU_CNT in CPU1 and both CPU2 branches.
        final String SMP_CPU_CNT = "SMP_CPU_CNT=1";
        final String BOOT_HARTID = "BOOT_HARTID=1";
        // cpu1_ld links Single and CPU1 builds, cpu2_ld links CPU2 and SingleCPU2 builds.
        final String cpu1_ld      = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
        final String cpu2_ld      = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
        // The single config goes with Single and SingleCPU2, the SMP config with CPU1 and CPU2.
        final String cfg_single   = "-f \"cs22_ftdi_dsp.cfg\" ";
        final String cfg_smp      = "-f \"cs22_ftdi_dsp_smp.cfg\" ";
        // First-reset halt targets: dsp for Single, dsp0 for CPU1, dsp1 for CPU2 and SingleCPU2.
        final String reset_dsp    = "halt GS32F3xx.dsp";
        final String reset_dsp0   = "halt GS32F3xx.dsp0";
        final String reset_dsp1   = "halt GS32F3xx.dsp1";

        // With a null or unmatched coreType no branch runs, and the options are just those
        // initOption added.
        if (coreType == IMultiCore.coreType.Single) {
            addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);

            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp);
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);


        } else if (coreType == IMultiCore.coreType.CPU1) {
            // CPU1 shares Single's cpu1 script and RAM setting but adds SMP_CPU_CNT, halts dsp0
            // and switches to the SMP config.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
            addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);

            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp0);
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);

        } else if (coreType == IMultiCore.coreType.CPU2) {
            // Only the two CPU2 branches enable debug in RAM, disable starting a GDB server and
            // both resets, and set port 3334.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
            addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
            addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
            addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);

            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
            setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_smp);

        } else if (coreType == IMultiCore.coreType.SingleCPU2) {
            // SingleCPU2 matches CPU2 in every setting except the config file, where it appends
            // the single config.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
            addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
            addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
            addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);

            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
            setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
        }
    }
}
