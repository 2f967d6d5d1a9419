/*
 * Creates one JFace ImageRegistry on the first call and adds a path's descriptor from this plug-in
 * only when the registry has no image for that path; the method is synchronized so concurrent
 * callers cannot create or fill it twice.
 */
package com.gs.chipsetting.util;

import com.gs.chipsetting.GSChipPlugin;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Images of this plug-in by bundle path, e.g. "icons/find.png", loaded once and kept in a registry.
 */
public class GSChipSharedImages {
	private static ImageRegistry registry;

	public static synchronized Image getImage(String path) {
		if (registry == null) {
			registry = new ImageRegistry();
		}
		if (registry.get(path) == null) {
			registry.put(path, AbstractUIPlugin.imageDescriptorFromPlugin(GSChipPlugin.PLUGIN_ID, path));
		}
		return registry.get(path);
	}
}
