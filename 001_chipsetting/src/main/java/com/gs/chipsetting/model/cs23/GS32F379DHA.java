/*
 * Describes the dual-core GS32F379DHA part with per-core build and debug setups. initOption adds
 * what all core choices share: the 0x0379 part number, pin count 176, this part's memory script
 * and the OpenOCD model command. selectCore clears the lists, calls initOption again, then layers
 * on the entries for one coreType. Only the series name, the 400MHz clock text and the memory
 * script name differ from GS32F379DA; the core branches are the same.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F379DHA extends AbstractSeriesBase implements IMultiCore {
    
    /**
     * Feeds both setSeries and the "set gs32_model" OpenOCD command.
     */
    private final String SERIES = "GS32F379DHA";
    
    public GS32F379DHA() {
        setSeries(SERIES);
        // Five \n-separated lines for CPU, MEMORY, IO, PERIPH and SECURE.
        setSeriesDetail("CPU: 400MHz 2*GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n"
                + "MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 128KB*2 Shared 128KB Total 1024KB\n"
                + "IO: AIO 196 PIN 337 Temp -40~105/-40~125\n"
                + "PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(29ch 4/0.3MSPS 12/16bit) CMPSS12 DAC3 SDFM16 EPWM36(HRPWM36 150ps) ECAP6 EQEP6 ECLB6 Core4 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 USB1 AES\n"
                + "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
    }
    
    @Override
    public void initOption() {
        // Defined alike for assembler, C and C++ so every source type sees the same part values.
        String GS32_PART_NUM  = "GS32_PART_NUM=0x0379";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
        // Per-part map. The per-core scripts added by selectCore go to the same SCRIPTFILE keys
        // after it.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F379DHA_mem.ld";
        
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
        
        // The command ends in a space and has no -f file. selectCore appends either the
        // single-core or the dual-core config under this key.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" ", SERIES));
    }

    @Override
    public void selectCore(coreType type) {
        // Clearing first and then rerunning initOption means each selectCore call rebuilds from
        // the shared base rather than stacking on a previous choice.
        cleanList();
        initOption();
        
        // These two defines are used only by the CPU2 and SingleCPU2 branches.
        String SMP_CPU_CNT    = "SMP_CPU_CNT=1";
        String BOOT_HARTID    = "BOOT_HARTID=1";
        String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu1_flashilm.ld";
        String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu2_flashilm.ld";
        String cfg_single = "-f \"gs32f3xxa_ftdi_singlecore.cfg\" ";
        String cfg_dual = "-f \"gs32f3xxa_ftdi_dualcore.cfg\" ";
        String reset_init_cpu1 = "init GS32F3xx.cpu1";
        String reset_halt_cpu1 = "halt GS32F3xx.cpu1";
        String reset_halt_cpu2 = "halt GS32F3xx.cpu2";
        // Single and CPU1 share the cpu1 script, RAM debugging off and an init-then-halt reset of
        // cpu1. Only the config file differs: single-core here, dual-core for CPU1.
        if (type == coreType.Single) {
            addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
        } else if (type == coreType.CPU1) {
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
            addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_init_cpu1);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu1);
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_dual);
        } else if (type == coreType.CPU2) {
            // CPU2 turns RAM debugging on, adds both defines to each tool and links with the cpu2
            // script.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
            addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
            addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
            addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
            // No GDB server is started by this launch and both resets are skipped. Port 3334 is
            // set only in the two CPU2 branches.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_halt_cpu2);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu2);
            setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_dual);
        } else if (type == coreType.SingleCPU2) {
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
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_halt_cpu2);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_halt_cpu2);
            setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", cfg_single);
        }
    }
    
}
