/*
 * Describes a two-core chip model and lets the caller pick the target core. initOption adds the
 * base options: part-number and pin-count definitions for the assembler and both compilers, a
 * series-named memory script for both linkers, and the OpenOCD model name. selectCore resets
 * through cleanList, rebuilds the base with initOption, then adds the chosen core's definitions,
 * linker script, reset commands and OpenOCD config, so its results depend on that call order.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F379DH extends AbstractSeriesBase implements IMultiCore {
    private final String SERIES = "GS32F379DH";
    public GS32F379DH(){
        setSeries(SERIES);
        setSeriesDetail("CPU: 400MHz 2*GS-DSP300 400MIPS FPU32 FPU64 TMU CLU CRC\n" +
                "MEMORY: eFlash 2048KB ICACHE 32KB*2 DCACHE 32KB*2 ILM 256KB*2 DLM 64KB*2 Shared 128KB Total 896KB\n" +
                "IO: GPIO 172 AIO 172 PIN 337 Temp -40~105/-40~125\n" +
                "PERIPH: DMA16 Timers8 WD4 NMI2 ADC4(24ch 4MSPS 12bit) CMPSS12 DAC3 SDFM16 EPWM36(HRPWM16 2.5ns 100ps) ECAP6 EQEP6 ECLB4 ABS3 I2C3 PMBUS1 SCI6 LIN2 CAN3 SPI5 EMIF1\n" +
                "SECURE: OSC Y EPG Y");
    }

    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x0379";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
        // Resolves to ${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/GS32F379DH_mem.ld, with the
        // variable kept as literal text.
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + SERIES + "_mem.ld";
        addOPT(AssemblerOptions.DEFS,GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS,GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS,GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS,GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS,GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS,GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE,mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE,mem_ld);

        // Only the model command -c "set gs32_model GS32F379DH" is added here; the -f config file
        // comes from selectCore through another add call on the same gdbServerOther key.
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",String.format("-c \"set gs32_model %s\" ",SERIES));
    }

    @Override
    public void selectCore(coreType ct) {
        // Calling initOption after cleanList means every selection, including a repeated one,
        // begins from the base options before the branch for ct adds to them.
        cleanList();
        initOption();
        // SMP_CPU_CNT=1 goes to CPU1, CPU2 and SingleCPU2 builds; BOOT_HARTID=1 goes only to CPU2
        // and SingleCPU2.
        String SMP_CPU_CNT="SMP_CPU_CNT=1";
        String BOOT_HARTID="BOOT_HARTID=1";

        String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
        String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
        String cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
        String cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";

        String reset_dsp = "halt GS32F3xx.dsp";
        String reset_dsp0 = "halt GS32F3xx.dsp0";
        String reset_dsp1 = "halt GS32F3xx.dsp1";

        // Each branch is tested with ==, so a null ct or a value matching none of the four leaves
        // only the base options. The Single and CPU1 branches add cpu1_ld on top of the mem_ld
        // already added, leaving two script entries per linker.
        if (ct == coreType.Single){
            addOPT(CLinkerOptions.SCRIPTFILE,cpu1_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE,cpu1_ld);

            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",reset_dsp);
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_single);
        }
        else if (ct == coreType.CPU1) {
            // Compared with Single, CPU1 adds SMP_CPU_CNT=1, halts GS32F3xx.dsp0 on first reset
            // rather than GS32F3xx.dsp, and uses cs22_ftdi_dsp_smp.cfg.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","false");

            addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
            addOPT(CLinkerOptions.SCRIPTFILE,cpu1_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE,cpu1_ld);

            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",reset_dsp0);
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_smp);
        }
        else if (ct == coreType.CPU2){
            // CPU2 is the only SMP branch that sets doDebugInRam to true, and it links with
            // cpu2_ld instead of cpu1_ld.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","true");

            addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
            addOPT(AssemblerOptions.DEFS,BOOT_HARTID);
            addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS,BOOT_HARTID);
            addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS,BOOT_HARTID);
            addOPT(CLinkerOptions.SCRIPTFILE,cpu2_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE,cpu2_ld);

            // No GDB server is started and both resets are disabled, yet both reset types are set
            // to halt GS32F3xx.dsp1; the launch connects on port 3334.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",reset_dsp1);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType",reset_dsp1);
            setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber","3334");
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_smp);
        }
        else if (ct == coreType.SingleCPU2){
            // SingleCPU2 repeats every CPU2 setting exactly; its last step names cs22_ftdi_dsp.cfg
            // instead of the SMP config file.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","true");

            addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
            addOPT(AssemblerOptions.DEFS,BOOT_HARTID);
            addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS,BOOT_HARTID);
            addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS,BOOT_HARTID);
            addOPT(CLinkerOptions.SCRIPTFILE,cpu2_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE,cpu2_ld);

            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",reset_dsp1);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType",reset_dsp1);
            setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber","3334");
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_single);
        }
    }
}
