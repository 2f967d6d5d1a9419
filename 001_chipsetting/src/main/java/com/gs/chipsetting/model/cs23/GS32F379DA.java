/*
 * Describes the dual-core GS32F379DA part and lets a project target one core at a time. initOption
 * registers what every core choice shares: part defines, the part memory script and the OpenOCD
 * model command. selectCore, required by IMultiCore, clears the option lists, reruns initOption
 * and then adds the linker script, defines and launch settings for the chosen coreType. A full
 * core-specific setup therefore comes from calling selectCore alone. initOption on its own leaves
 * out the per-core script and any OpenOCD -f config file.
 */
package com.gs.chipsetting.model.cs23;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F379DA extends AbstractSeriesBase implements IMultiCore {
    
    /**
     * Series name, reused in the OpenOCD "set gs32_model" command.
     */
    private final String SERIES = "GS32F379DA";
    
    public GS32F379DA() {
        setSeries(SERIES);
        // Multi-line summary, one line each for CPU, MEMORY, IO, PERIPH and SECURE, joined with
        // \n.
        setSeriesDetail("CPU: 300MHz 2*GS-DSP300 FPU32 FPU64 TMU CLU FFT CRC\n"
                        + "MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 128KB*2 Shared 128KB Total 1024KB\n"
                        + "IO: AIO 196 PIN 337 Temp -40~105/-40~125\n"
                        + "PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(29ch 4/0.3MSPS 12/16bit) CMPSS12 DAC3 SDFM16 EPWM36(HRPWM36 150ps) ECAP6 EQEP6 ECLB6 Core4 ABS3 I2C3 PMBUS1 SCI5 LIN2 CAN3 SPI4+2 EMIF1 USB1 AES\n"
                        + "SECURE: Boot Y MPOST Y JTAG Y OSC Y VREFHI Y EPG Y ERAD Y");
    }
    
    @Override
    public void initOption() {
        // Part number 0x0379 and pin count 176 reach the assembler, C and C++ compilers whichever
        // core is chosen later.
        String GS32_PART_NUM  = "GS32_PART_NUM=0x0379";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F379DA_mem.ld";
        
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        
        // Per-part memory script. selectCore later gives the same SCRIPTFILE keys a per-core
        // script as well.
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
        
        // Only the model command is set here, ending in a space. The -f config file is added under
        // the same key by selectCore. For example, Single adds "-f
        // \"gs32f3xxa_ftdi_singlecore.cfg\" " after "-c \"set gs32_model GS32F379DA\" ".
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther", String.format("-c \"set gs32_model %s\" ", SERIES));
    }

    @Override
    public void selectCore(coreType type) {
        // initOption comes after cleanList, so the base defines, memory script and model command
        // are present again on every call. Entries from an earlier core choice are not kept.
        cleanList();
        initOption();
        
        String SMP_CPU_CNT    = "SMP_CPU_CNT=1";
        String BOOT_HARTID    = "BOOT_HARTID=1";
        String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu1_flashilm.ld";
        String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xxa_cpu2_flashilm.ld";
        String cfg_single = "-f \"gs32f3xxa_ftdi_singlecore.cfg\" ";
        String cfg_dual = "-f \"gs32f3xxa_ftdi_dualcore.cfg\" ";
        String reset_init_cpu1 = "init GS32F3xx.cpu1";
        String reset_halt_cpu1 = "halt GS32F3xx.cpu1";
        String reset_halt_cpu2 = "halt GS32F3xx.cpu2";
        // Single and CPU1 differ only in the OpenOCD config. Both link with the cpu1 script, keep
        // debug-in-RAM off, and reset with init then halt of cpu1. Single loads the single-core
        // file and CPU1 the dual-core file.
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
            // CPU2 debugs in RAM and links with the cpu2 script. Only the two CPU2 branches define
            // SMP_CPU_CNT=1 and BOOT_HARTID=1, for all three tools.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
            addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
            addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
            addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
            // This launch starts no GDB server of its own, skips both resets and uses port 3334.
            // The reset type keys still name a halt of cpu2.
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
