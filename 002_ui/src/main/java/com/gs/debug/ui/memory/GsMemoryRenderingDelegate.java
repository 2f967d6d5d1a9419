/*
 * Rendering-type factory: each createRendering call builds a new GsMemoryRendering carrying the
 * requested rendering id.
 */
package com.gs.debug.ui.memory;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingTypeDelegate;

public class GsMemoryRenderingDelegate implements IMemoryRenderingTypeDelegate {

    @Override
    public IMemoryRendering createRendering(String id) throws CoreException {
        return new GsMemoryRendering(id);
    }
}
