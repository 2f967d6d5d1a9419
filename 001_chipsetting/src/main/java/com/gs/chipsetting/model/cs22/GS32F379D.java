/*
 * Describes a two-core chip model and lets the caller choose which core a project targets.
 * initOption adds the base options: part-number and pin-count definitions for the assembler and
 * both compilers, a series-named memory script for both linkers, and the model name for OpenOCD.
 * selectCore calls cleanList and then initOption itself, then layers on core-specific definitions,
 * linker script, reset commands and OpenOCD config file.
 */
package com.gs.chipsetting.model.cs22;

import com.gs.chipsetting.model.AbstractSeriesBase;
import com.gs.chipsetting.model.IMultiCore;
import com.gs.chipsetting.toolchain.AssemblerOptions;
import com.gs.chipsetting.toolchain.CCompilerOptions;
import com.gs.chipsetting.toolchain.CLinkerOptions;
import com.gs.chipsetting.toolchain.CppCompilerOptions;
import com.gs.chipsetting.toolchain.CppLinkerOptions;

public class GS32F379D extends AbstractSeriesBase implements IMultiCore {
    private final String SERIES = "GS32F379D";
    public GS32F379D(){
        setSeries(SERIES);
        setSeriesDetail("Core: 300MHz, 2 Cores\n" +
                "Memory: eFlash 2048KB, ILM 256KB×2, DLM 64KB×2, Shared SRAM 128KB\n" +
                "Peripherals: DMA 16ch, eCLB 4, ePWM 24ch, HRPWM 16ch\n" +
                "Interfaces: ADC 4(24 ch), CMPSS 8, eQEP 3, SDFM 8, I2C 2, SCI/UART 4, CAN/CAN-FD 2, SPI 3, EMIF/FSMC 1");
    }

    @Override
    public void initOption() {
        String GS32_PART_NUM = "GS32_PART_NUM=0x0379";
        String GS32_PIN_COUNT = "GS32_PIN_COUNT=176";
        String mem_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/" + SERIES + "_mem.ld";
        addOPT(AssemblerOptions.DEFS,GS32_PART_NUM);
        addOPT(AssemblerOptions.DEFS,GS32_PIN_COUNT);
        addOPT(CCompilerOptions.DEFS,GS32_PART_NUM);
        addOPT(CppCompilerOptions.DEFS,GS32_PART_NUM);
        addOPT(CCompilerOptions.DEFS,GS32_PIN_COUNT);
        addOPT(CppCompilerOptions.DEFS,GS32_PIN_COUNT);

        addOPT(CLinkerOptions.SCRIPTFILE,mem_ld);
        addOPT(CppLinkerOptions.SCRIPTFILE,mem_ld);

        // No -f config file is given here; selectCore supplies cfg_single or cfg_smp through a
        // second addOpenOCDLaunchOPT call on the same key, so initOption alone yields only -c "set
        // gs32_model GS32F379D" .
        addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",String.format("-c \"set gs32_model %s\" ",SERIES));
    }

    @Override
    public void selectCore(coreType ct) {
        // cleanList runs before initOption on every call, so each selection regains the base
        // options before the branch for ct adds its own.
        cleanList();
        initOption();
        // Both definitions carry the value 1: CPU1 builds get only SMP_CPU_CNT=1, while CPU2 and
        // SingleCPU2 builds get both, in assembler, C and C++ definitions.
        String SMP_CPU_CNT="SMP_CPU_CNT=1";
        String BOOT_HARTID="BOOT_HARTID=1";

        String cpu1_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu1_flashilm.ld";
        String cpu2_ld = "${GS32_DRIVER_PATH}/driverlib/dsp/ld_scripts_dsp/gs32f3xx_dsp_cpu2_flashilm.ld";
        String cfg_single = "-f \"cs22_ftdi_dsp.cfg\" ";
        String cfg_smp = "-f \"cs22_ftdi_dsp_smp.cfg\" ";

        String reset_dsp = "halt GS32F3xx.dsp";
        String reset_dsp0 = "halt GS32F3xx.dsp0";
        String reset_dsp1 = "halt GS32F3xx.dsp1";

        // A ct matching no branch, null included since == on null is just false, keeps only the
        // base options. Single and CPU1 add cpu1_ld after the mem_ld that initOption already
        // added, so both linkers get two script entries.
        if (ct == coreType.Single){
            addOPT(CLinkerOptions.SCRIPTFILE,cpu1_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE,cpu1_ld);

            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",reset_dsp);
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_single);
        }
        else if (ct == coreType.CPU1) {
            // CPU1 differs from Single by the SMP_CPU_CNT=1 definition, a first reset halting
            // GS32F3xx.dsp0 instead of GS32F3xx.dsp, and the SMP config file.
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
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doDebugInRam","true");

            addOPT(AssemblerOptions.DEFS,SMP_CPU_CNT);
            addOPT(AssemblerOptions.DEFS,BOOT_HARTID);
            addOPT(CCompilerOptions.DEFS,SMP_CPU_CNT);
            addOPT(CCompilerOptions.DEFS,BOOT_HARTID);
            addOPT(CppCompilerOptions.DEFS,SMP_CPU_CNT);
            addOPT(CppCompilerOptions.DEFS,BOOT_HARTID);
            addOPT(CLinkerOptions.SCRIPTFILE,cpu2_ld);
            addOPT(CppLinkerOptions.SCRIPTFILE,cpu2_ld);

            // This launch starts no GDB server and skips both resets, though both reset types are
            // still set to halt GS32F3xx.dsp1; it connects on port 3334.
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doStartGdbServer","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doFirstReset","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.firstResetType",reset_dsp1);
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.doSecondReset","false");
            setOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.secondResetType",reset_dsp1);
            setOpenOCDLaunchOPT("org.eclipse.cdt.debug.gdbjtag.core.portNumber","3334");
            addOpenOCDLaunchOPT("ilg.gnumcueclipse.debug.gdbjtag.openocd.gdbServerOther",cfg_smp);
        }
        else if (ct == coreType.SingleCPU2){
            // SingleCPU2 sets the same definitions, linker script and launch values as CPU2; only
            // the final config file differs, cs22_ftdi_dsp.cfg instead of the SMP one.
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
