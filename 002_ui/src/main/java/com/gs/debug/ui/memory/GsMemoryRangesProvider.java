/*
 * Static helpers that gather address ranges, each a start and an exclusive end stored as longs,
 * from two asynchronous sources. One source is GDB's section dump, run as a console command over
 * MI; the other is the peripheral list of an IPeripheralsService. Each loader delivers its list
 * through a Consumer run on ImmediateExecutor, so the callback runs on whichever thread completes
 * the request. On failure the callback receives an empty list rather than null. mergeRanges
 * concatenates the lists it is given and hands them to LiveSectionMemoryRange for merging.
 */
package com.gs.debug.ui.memory;

import java.util.ArrayList;

/**
 * 收集合法内存 range, 用于给 GsMemoryBlock 装载 ranges.
 * 数据来源: GDB sections dump 和 SVD 外设 (IPeripheralsService).
 */
public final class GsMemoryRangesProvider {

    private GsMemoryRangesProvider() { }

    /**
     * 异步触发 GDB sections dump.
     * 完成后通过 onReady 回调 (在 ImmediateExecutor 上执行); 失败时回调空列表.
     */
    public static void loadGdbSectionsAsync(final org.eclipse.cdt.dsf.mi.service.IMICommandControl micm,
                                          final org.eclipse.cdt.dsf.debug.service.IMemory.IMemoryDMContext ctx,
                                          final java.util.function.Consumer<java.util.List<long[]>> onReady) {
        // Sent through interpreter-exec as a console command, so the dump arrives as console
        // stream text rather than as structured MI result fields.
        micm.queueCommand(
            micm.getCommandFactory().createMIInterpreterExecConsole(ctx, "maintenance info sections -all-objects"),
            new org.eclipse.cdt.dsf.concurrent.DataRequestMonitor<org.eclipse.cdt.dsf.mi.service.command.output.MIInfo>(
                org.eclipse.cdt.dsf.concurrent.ImmediateExecutor.getInstance(), null) {
                @Override protected void handleSuccess() {
                    onReady.accept(collectConsoleRanges(getData()));
                }
                // On failure the callback still fires, with an empty list, so callers waiting on
                // it are not left hanging.
                @Override protected void handleFailure() { onReady.accept(new ArrayList<long[]>()); }
            });
    }

    /** 从 SVD 外设 (IPeripheralsService) 取 ranges. */
    public static void loadSvdRanges(org.eclipse.embedcdt.debug.gdbjtag.core.services.IPeripheralsService svc,
                                     org.eclipse.cdt.dsf.debug.service.IRunControl.IContainerDMContext containerCtx,
                                     final java.util.function.Consumer<java.util.List<long[]>> onReady) {
        // With no service the callback fires at once, on the caller's thread, with an empty list.
        if (svc == null) { onReady.accept(new ArrayList<long[]>()); return; }
        svc.getPeripherals(containerCtx,
            new org.eclipse.cdt.dsf.concurrent.DataRequestMonitor<
                    org.eclipse.embedcdt.debug.gdbjtag.core.datamodel.IPeripheralDMContext[]>(
                org.eclipse.cdt.dsf.concurrent.ImmediateExecutor.getInstance(), null) {
                // Handles success and failure in one place: a failed request or missing data
                // produces an empty list.
                @Override protected void handleCompleted() {
                    java.util.List<long[]> ranges = new ArrayList<long[]>();
                    if (isSuccess() && getData() != null) {
                        for (org.eclipse.embedcdt.debug.gdbjtag.core.datamodel.IPeripheralDMContext p : getData()) {
                            java.math.BigInteger base = p.getBigAddress();
                            java.math.BigInteger len  = p.getBigLength();
                            // Peripherals with a missing base or length, or a base that is not
                            // positive, are skipped. For example, base 0x40000000 and length 0x400
                            // give a range from 0x40000000 up to 0x40000400.
                            if (base != null && len != null && base.signum() > 0) {
                                ranges.add(new long[]{ base.longValue(), base.add(len).longValue() });
                            }
                        }
                    }
                    onReady.accept(ranges);
                }
            });
    }

    /**
     * 合并多个来源的 ranges 集合, 交给 LiveSectionMemoryRange.mergeRanges 处理.
     */
    public static java.util.List<long[]> mergeRanges(java.util.List<long[]>... lists) {
        java.util.List<long[]> all = new ArrayList<long[]>();
        // Null source lists are skipped, and the others are concatenated in argument order before
        // merging.
        for (java.util.List<long[]> l : lists) if (l != null) all.addAll(l);
        return org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveSectionMemoryRange.mergeRanges(all);
    }

    /**
     * 从 MIInfo (sections -all-objects 的 console 输出) 中提取 ranges.
     * 内部把 console stream string 用 LiveSectionMemoryRange.parseSectionDump 解析.
     */
    private static java.util.List<long[]> collectConsoleRanges(
            org.eclipse.cdt.dsf.mi.service.command.output.MIInfo info) {
        java.util.List<long[]> ranges = new ArrayList<long[]>();
        // Missing output at any level yields an empty list instead of null.
        if (info == null || info.getMIOutput() == null || info.getMIOutput().getMIOOBRecords() == null) return ranges;
        StringBuilder sb = new StringBuilder();
        for (org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord oob
                : info.getMIOutput().getMIOOBRecords()) {
            // Only console stream records carry the dump text; other out-of-band records are
            // ignored.
            if (oob instanceof org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput) {
                // GDB writes console output as several stream records, so the pieces are joined
                // into one string before parsing.
                sb.append(((org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput) oob).getString());
            }
        }
        return org.eclipse.embedcdt.debug.gdbjtag.core.live.LiveSectionMemoryRange.parseSectionDump(sb.toString());
    }
}
