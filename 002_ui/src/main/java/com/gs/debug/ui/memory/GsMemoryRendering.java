/*
 * Memory-view table rendering that takes a DSF memory block, rebuilds it as a GsMemoryBlock and
 * serves that wrapper from getMemoryBlock, falling back to the original block otherwise. init
 * builds the wrapper, hands it to the base table, then calls asyncLoadRanges, which reads
 * switches, looks up DSF services through a tracker and may gather GDB section and SVD peripheral
 * ranges through GsMemoryRangesProvider callbacks. The ranges pass through loadSvdAndBuild into
 * buildGsBlock, which stores them in the wrapper and refreshes the viewer on the UI thread. Cell
 * text and edits use two characters per byte.
 */
package com.gs.debug.ui.memory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.datamodel.DMContexts;
import org.eclipse.cdt.dsf.debug.model.DsfMemoryBlock;
import org.eclipse.cdt.dsf.debug.model.DsfMemoryBlockRetrieval;
import org.eclipse.cdt.dsf.debug.service.IMemory;
import org.eclipse.cdt.dsf.debug.service.IRunControl;
import org.eclipse.cdt.dsf.mi.service.IMICommandControl;
import org.eclipse.cdt.dsf.mi.service.MIMemory;
import org.eclipse.cdt.dsf.service.DsfServicesTracker;
import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.memory.provisional.AbstractAsyncTableRendering;
import org.eclipse.debug.internal.ui.views.memory.renderings.RenderingsUtil;
import org.eclipse.debug.ui.memory.IMemoryRenderingContainer;
import org.eclipse.embedcdt.debug.gdbjtag.core.services.IPeripheralsService;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.FrameworkUtil;

/**
 * GS Memory 渲染：用 {@link GsMemoryBlock} 包装原 DSF 内存块，
 * 覆写 {@link #getMemoryBlock()} 返回包装块（无包装块时返回原块）。
 */
public class GsMemoryRendering extends AbstractAsyncTableRendering {
    public static final String ID = "com.gs.debug.ui.gsMemoryRendering";
    public static final String PLUGIN_ID = "com.gs.debug.ui";
    /**
     * Key for the GDB section-query switch, read under PLUGIN_ID with a default of true.
     */
    public static final String PREF_USE_GDB = "gsMemoryUseGdb";
    public static final String PREF_USE_SVD = "gsMemoryUseSvd";

//~ Member Data ===================================================================================

    private volatile GsMemoryBlock fGsBlock;
    /**
     * Block passed to init; getMemoryBlock returns it whenever fGsBlock is null, and
     * asyncLoadRanges needs it to be set before going on.
     */
    private IMemoryBlock fOriginalBlock;
    /**
     * DSF memory context taken from a DsfMemoryBlock in init; it stays null for other block types,
     * which makes asyncLoadRanges return early.
     */
    private IMemory.IMemoryDMContext fMemoryContext;

//~ Public Methods ================================================================================

    public GsMemoryRendering(String renderingId) {
        super(renderingId);
    }

    @Override
    public void init(IMemoryRenderingContainer container, IMemoryBlock block) {
        fOriginalBlock = block;
        GsMemoryBlock gsBlock = null;
        if (block instanceof DsfMemoryBlock) {
            DsfMemoryBlock src = (DsfMemoryBlock) block;
            fMemoryContext = src.getContext();
            try {
                // The wrapper copies retrieval, context, model id, expression, base address,
                // addressable size and length from the source block.
                gsBlock = new GsMemoryBlock(
                    (DsfMemoryBlockRetrieval) src.getMemoryBlockRetrieval(),
                    fMemoryContext, src.getModelIdentifier(),
                    src.getExpression(), src.getBigBaseAddress(),
                    src.getAddressableSize(), src.getLength(), null);
            } catch (DebugException e) {
                // A failed build leaves gsBlock null, so the rendering runs on the original block.
                gsBlock = null;
            }
        }
        // Feed super the GS block; if construction failed fall back to the
        // original block.
        super.init(container, gsBlock != null ? gsBlock : block);
        // Assigned only after super.init, so any getMemoryBlock call made during super.init
        // returns the original block.
        fGsBlock = gsBlock;
        System.out.println("GSMEM: init blockClass=" + block.getClass().getName()
                + " isDsf=" + (block instanceof DsfMemoryBlock)
                + " ctx=" + fMemoryContext + " gsBlock=" + (fGsBlock != null));
        // 偏好开关在 asyncLoadRanges 内判定
        asyncLoadRanges();
    }

    /**
     * 异步加载地址范围：按开关决定是否查询 GDB 段表与 SVD，完成后设置范围并刷新视图。
     */
    private void asyncLoadRanges() {
        org.eclipse.core.runtime.preferences.IPreferencesService ps =
            org.eclipse.core.runtime.Platform.getPreferencesService();
        boolean useGdb = ps.getBoolean(PLUGIN_ID, PREF_USE_GDB, true, null);
        boolean useSvd = false;
        // GDB 段表查询暂时关闭
        useGdb = false;
        System.out.println("GSMEM: asyncLoadRanges prefs gdb=" + useGdb + " svd=" + useSvd);
        // With neither source enabled, no services are looked up and no ranges are set.
        if (!useGdb && !useSvd) { System.out.println("GSMEM: asyncLoadRanges return: both prefs off"); return; }
        if (fMemoryContext == null || fOriginalBlock == null) { System.out.println("GSMEM: asyncLoadRanges return: ctx/orig null ctx=" + fMemoryContext + " orig=" + (fOriginalBlock == null ? "null" : fOriginalBlock.getClass().getName())); return; }
        DsfSession session = DsfSession.getSession(fMemoryContext.getSessionId());
        if (session == null) { System.out.println("GSMEM: asyncLoadRanges return: no session"); return; }
        // The tracker belongs to this chain and must be disposed on every exit: here for non-MI
        // sessions, in the empty-GDB callback, or in buildGsBlock.
        DsfServicesTracker tracker = new DsfServicesTracker(
            FrameworkUtil.getBundle(GsMemoryRendering.class).getBundleContext(),
            session.getId());
        IMemory memSvc = tracker.getService(IMemory.class);
        System.out.println("GSMEM: asyncLoadRanges memSvc=" + (memSvc == null ? "null" : memSvc.getClass().getName()) + " isMIMemory=" + (memSvc instanceof MIMemory));
        // The section query needs a GDB (MI) session. Otherwise release the tracker here, because
        // nothing downstream will.
        if (!(memSvc instanceof MIMemory)) { tracker.dispose(); return; }
        if (useGdb) {
            System.out.println("GSMEM: asyncLoadRanges loadGdbSectionsAsync called");
            // The query runs asynchronously; an empty section list ends the chain without touching
            // the block.
            GsMemoryRangesProvider.loadGdbSectionsAsync(tracker.getService(IMICommandControl.class), fMemoryContext, gdbRanges -> {
                System.out.println("GSMEM: parseSectionDump ranges=" + gdbRanges.size());
                if (gdbRanges.isEmpty()) {
                    System.out.println("GSMEM: gdbRanges empty → tracker.dispose 放行");
                    tracker.dispose();
                    return;
                }
                loadSvdAndBuild(tracker, useSvd, gdbRanges);
            });
        } else {
            System.out.println("GSMEM: asyncLoadRanges else-branch loadSvdAndBuild (useGdb=false)");
            // With GDB off, building starts from an empty range list and SVD is not consulted.
            loadSvdAndBuild(tracker, false, new ArrayList<>());
        }
    }

    private void loadSvdAndBuild(DsfServicesTracker tracker, boolean useSvd,
            List<long[]> gdbRanges) {
        System.out.println("GSMEM: loadSvdAndBuild useSvd=" + useSvd + " gdbRanges=" + gdbRanges.size());
        if (!useSvd) { buildGsBlock(tracker, gdbRanges); return; }
        IPeripheralsService svc =
            tracker.getService(IPeripheralsService.class);
        IRunControl.IContainerDMContext containerCtx = DMContexts.getAncestorOfType(fMemoryContext,
            IRunControl.IContainerDMContext.class);
        System.out.println("GSMEM: loadSvdAndBuild svc=" + (svc == null ? "null" : svc.getClass().getName()) + " containerCtx=" + (containerCtx == null ? "null" : containerCtx.getClass().getName()));
        // A missing peripheral service or container context falls back to the GDB ranges alone.
        if (svc == null || containerCtx == null) {
            buildGsBlock(tracker, gdbRanges);
            return;
        }
        GsMemoryRangesProvider.loadSvdRanges(svc, containerCtx, svdRanges -> {
            // SVD ranges are merged with the GDB ranges before the block is updated.
            List<long[]> merged = GsMemoryRangesProvider.mergeRanges(gdbRanges, svdRanges);
            System.out.println("GSMEM: svdRanges=" + svdRanges.size() + " merged=" + merged.size());
            buildGsBlock(tracker, merged);
        });
    }

    private void buildGsBlock(DsfServicesTracker tracker, List<long[]> ranges) {
        System.out.println("GSMEM: buildGsBlock ranges=" + ranges.size() + " gsBlock=" + (fGsBlock != null));
        // Disposed first, so the tracker is released even when there is no wrapper to update.
        tracker.dispose();
        // fGsBlock is null for non-DSF blocks, failed builds, or after dispose.
        if (fGsBlock == null) { System.out.println("GSMEM: buildGsBlock gsBlock null → skip (非 DsfMemoryBlock 放行)"); return; }
        fGsBlock.setRanges(ranges);
        // setRanges runs on the calling thread, but the refresh is posted to the SWT UI thread;
        // the disposed check covers a rendering closed before the runnable runs.
        Display.getDefault().asyncExec(() -> {
            StructuredViewer viewer = getViewer();
            if (viewer != null && !viewer.getControl().isDisposed()) {
                System.out.println("GSMEM: refresh() for clamp ranges=" + ranges.size());
                viewer.refresh();
            }
        });
    }

    @Override
    public IMemoryBlock getMemoryBlock() {
        // fGsBlock is volatile, so this read sees the wrapper set in init or cleared in dispose
        // from whichever thread calls.
        IMemoryBlock o = fGsBlock != null ? fGsBlock : fOriginalBlock;
        System.out.println("GSMEM: getMemoryBlock thread=" + Thread.currentThread().getName() + " returns=" + (fGsBlock != null ? "GS" : "ORIG") + " " + (o == null ? "null" : o.getClass().getName()));
        return o;
    }

    /** 调试：记录 showTable 调用 */
    @Override
    public void showTable() {
        System.out.println("GSMEM: showTable()");
        super.showTable();
    }

    private volatile boolean fFirstStringLogged;

    @Override
    public String getString(String renderingTypeId, BigInteger address, MemoryByte[] data) {
        // Logs only the first call.
        if (!fFirstStringLogged) { fFirstStringLogged = true; System.out.println("GSMEM: getString first call addr=0x" + address.toString(16) + " len=" + (data==null?0:data.length)); }
        StringBuilder sb = new StringBuilder();
        // Unreadable bytes are filled with the debug UI padding-string preference, read again on
        // each call.
        String paddedStr = org.eclipse.core.runtime.Platform.getPreferencesService()
            .getString("org.eclipse.debug.ui", "org.eclipse.debug.ui.memory.paddedStr", "", null);
        for (MemoryByte b : data) {
            if (b.isReadable()) {
                sb.append(new String(RenderingsUtil.convertByteToCharArray(b.getValue())));
            } else {
                sb.append(paddedStr);
            }
        }
        // Upper-cases the assembled text, e.g. a byte rendered as "ab" displays as "AB".
        return sb.toString().toUpperCase();
    }

    @Override
    public byte[] getBytes(String renderingTypeId, BigInteger address, MemoryByte[] currentValues, String newValue) {
        // Parses the edited text back into currentValues.length bytes at two characters per byte,
        // e.g. "1A2B" over two bytes gives 0x1A and 0x2B.
        return RenderingsUtil.convertHexStringToByteArray(newValue, currentValues.length, getNumCharsPerByte());
    }

    @Override
    public int getNumCharsPerByte() {
        // Must match the per-byte width getString produces and getBytes parses.
        return 2;
    }

    @Override
    public void dispose() {
        if (fGsBlock != null) {
            // A DebugException from the wrapper is ignored so super.dispose still runs; clearing
            // the field makes getMemoryBlock fall back to the original block.
            try { fGsBlock.dispose(); } catch (DebugException ignored) {}
            fGsBlock = null;
        }
        super.dispose();
    }
}
