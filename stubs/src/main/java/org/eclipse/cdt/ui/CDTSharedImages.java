// Stand-in for CDT UI (not served here): the shared images, blank placeholders of icon size.
package org.eclipse.cdt.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

public class CDTSharedImages {
	private static ImageRegistry registry;

	/**
	 * Every key gives the same blank 16x16 image here, whereas CDT loads the icon that key names.
	 */
	public static ImageDescriptor getImageDescriptor(String key) {
		ImageData blank = new ImageData(16, 16, 1, new PaletteData(new RGB[] { new RGB(255, 255, 255), new RGB(0, 0, 0) }));
		blank.transparentPixel = 0;
		return ImageDescriptor.createFromImageDataProvider(zoom -> blank);
	}

	public static synchronized Image getImage(String key) {
		if (registry == null) {
			registry = new ImageRegistry();
		}
		if (registry.get(key) == null) {
			registry.put(key, getImageDescriptor(key));
		}
		return registry.get(key);
	}
}
