/*
 * Describes the dual-core GS32F374DX chip for the build and debug setup. The constructor records
 * the series name and detail text. initOption adds the chip-wide assembler, C and C++ defines, the
 * memory linker script and the OpenOCD model command. selectCore calls cleanList and then
 * initOption, and only then adds one core's settings, so each core setup starts from the same
 * chip-wide base. initOption on its own leaves out the OpenOCD -f config file, which only
 * selectCore adds. The chosen coreType decides the core linker script, the SMP defines, the reset
 * targets and whether the launch starts its own GDB server.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F374DX extends AbstractSeriesBase implements IMultiCore {
    /**
     * Used both as the series name and inside the OpenOCD "set gs32_model" command, so within this
     * class the two always match.
     */
    private final String SERIES = "GS32F374DX";

    public GS32F374DX(){
        setSeries(SERIES);
        // Detail text is five newline-separated lines, keyed CPU, MEMORY, IO, PERIPH and SECURE.
        setSeriesDetail("CPU: 300MHz 2*GS-DSP300 300MIPS FPU32 FPU64 TMU CLU CRC\n" +
                "MEMORY: eFlash 1024KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\n" +
                "IO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\n" +
                "PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(24ch 4MSPS 12bit) CMPSS8 DAC3 SDFM8 EPWM24(HRPWM16 1.67ns 100ps) ECAP6 EQEP3 ABS2 I2C2 SCI4 CAN2 SPI3 EMIF1\n" +
                "SECURE: OSC Y EPG Y AHB150 APB75");
    }
    /**
     * Each define goes to the assembler, C and C++ alike, so all three see the same part number
     * and a pin count of 176. The C and C++ linkers get the same memory script.
     */
    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x0374";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F374DX_mem.ld";
        addOPT(AssemblerOptions.DEFS, GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS, GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS, GS32_PIN_COUNT);
        addOPT(CLinkerOptions.SCRIPTFILE, mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE, mem_ld);
        // The value ends in a space, as do cfg_single and cfg_smp, which selectCore later adds
        // under the same gdbServerOther key.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",String.format("-c \"set gs32_model %s\" ",SERIES));
    }

    /**
     * If s matches none of the four branches, including null (== never throws), only the cleanList
     * and initOption entries remain: there is no core linker script and no -f config.
     */
    @Override
    public void selectCore(coreType s){
        cleanList();
        initOption();
        // Single sets neither define, CPU1 sets only SMP_CPU_CNT, and CPU2 and SingleCPU2 set
        // both.
        String SMP_CPU_CNT = "SMP_CPU_CNT=1";
        String BOOT_HARTID = "BOOT_HARTID=1";
        String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
        String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
        String cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
        String cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";
        String reset_dsp = "halt GS32F3xx.dsp";
        String reset_dsp0 = "halt GS32F3xx.dsp0";
        String reset_dsp1 = "halt GS32F3xx.dsp1";
        // Adds the cpu1 linker script after initOption's memory script and halts the plain dsp
        // target on first reset.
        if(s == coreType.Single){
            addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",reset_dsp);
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_single);
        }
        else if(s == coreType.CPU1){
            // Same linker script as Single, but adds SMP_CPU_CNT to all three languages, halts
            // dsp0 and loads the SMP config.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "false");
            addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CLinkerOptions.SCRIPTFILE, cpu1_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu1_ld);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",reset_dsp0);
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_smp);
        }
        else if(s == coreType.CPU2){
            // Uses the cpu2 script, sets both defines, debugs in RAM and halts dsp1.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam", "true");
            addOPT(AssemblerOptions.DEFS, SMP_CPU_CNT);
            addOPT(AssemblerOptions.DEFS, BOOT_HARTID);
            addOPT(CCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CppCompilerOptions.DEFS, SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS, BOOT_HARTID);
            addOPT(CLinkerOptions.SCRIPTFILE, cpu2_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE, cpu2_ld);
            // With server start and both resets off, and port 3334, this launch attaches to a GDB
            // server it does not start itself.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType", reset_dsp1);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset", "false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType", reset_dsp1);
            setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber", "3334");
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_smp);
        }
        else if(s == coreType.SingleCPU2){
            // Identical to CPU2 except that the last step adds the single-core config instead of
            // the SMP one.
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
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_single);
        }
    }
}
