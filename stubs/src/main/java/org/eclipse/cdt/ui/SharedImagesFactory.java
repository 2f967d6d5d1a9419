// Stand-in for CDT UI (not served here): images of a plug-in, by their path in its bundle.
package org.eclipse.cdt.ui;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class SharedImagesFactory {
	private final Plugin plugin;
	private final ImageRegistry registry = new ImageRegistry();

	public SharedImagesFactory(Plugin plugin) {
		this.plugin = plugin;
	}

	public ImageDescriptor getImageDescriptor(String key) {
		return ImageDescriptor.createFromURL(plugin.getBundle().getEntry(key));
	}

	public synchronized Image getImage(String key) {
		if (registry.get(key) == null) {
			registry.put(key, getImageDescriptor(key));
		}
		return registry.get(key);
	}
}
