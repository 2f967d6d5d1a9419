/*
 * Looks up icons by path key. Keys under icons/hpec are served from this plugin's images, and all
 * other keys go to CDT's shared images. One image factory is created lazily on the first plugin
 * key and reused after that.
 */
package com.gs.sdk.util;

import com.gs.sdk.SDKUIPlugin;

import org.eclipse.cdt.ui.CDTSharedImages;
import org.eclipse.cdt.ui.SharedImagesFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class UIImages extends CDTSharedImages{

	/**
	 * Not under icons/hpec, so it is resolved through CDT's shared images rather than this plugin.
	 */
	public final static String IMG_FILELIST_INPUT = "icons/elcl16/goto_input.gif"; //$NON-NLS-1$
	
	/* ==== for HPEC tab ====*/
	public final static String ICON_HPEC = "icons/hpec/hpec.png"; //$NON-NLS-1$
	public final static String ICON_Temp = "icons/hpec/templates.png"; //$NON-NLS-1$
	public final static String ICON_Examp = "icons/hpec/example.gif"; //$NON-NLS-1$
	public final static String ICON_Package = "icons/hpec/packages.png"; //$NON-NLS-1$
	public final static String ICON_Proj = "icons/hpec/projects.png"; //$NON-NLS-1$

	public final static String ICON_DRIVER = "icons/hpec/gear.gif";
	
	
	/* ==== for HPEC launch config ====*/
	public final static String IMG_ETOOL_CATEGORY = "icons/hpec/config-category.gif"; //$NON-NLS-1$
	public final static String ICON_C_APP = "icons/hpec/c_app.gif"; //$NON-NLS-1$
	
	public final static String ICON_LAUNCH_EDIT = "icons/hpec/edit_cold.png"; //$NON-NLS-1$
	
	
	/* ==== for ProjectHandler ==== */
	public final static String ICON_DEBUG_FLAG = "icons/hpec/debug_persp.png"; //$NON-NLS-1$
	public final static String ICON_PASSED_FLAG = "icons/hpec/passed.png"; //$NON-NLS-1$
	public final static String ICON_ERROR_FLAG = "icons/hpec/error.png"; //$NON-NLS-1$

	
	/**
	 * Stays null while the plugin instance is unavailable, and creation is retried on each call
	 * until it succeeds.
	 */
	private static SharedImagesFactory _imagesFactory;

	private static SharedImagesFactory getImagesFactory() {
		if (_imagesFactory == null && SDKUIPlugin.getDefault() != null) {
			_imagesFactory = new SharedImagesFactory(SDKUIPlugin.getDefault());
		}
		return _imagesFactory;
	}
	
	public static Image getImage(String key) {
		// A prefix check only; the key is passed on unchanged. Returns null when the plugin is not
		// active.
		if(key.startsWith("icons/hpec")){
			SharedImagesFactory factory = getImagesFactory();
			if(factory != null){
				return factory.getImage(key); 
			}else{
				return null;
			}
		}else{
			return CDTSharedImages.getImage(key);
		}
	}
	
	public static ImageDescriptor getImageDescriptor(String key) {
		
		if(key.startsWith("icons/hpec")){
			SharedImagesFactory factory = getImagesFactory();
			if(factory != null){
				return factory.getImageDescriptor(key);
			}else{
				// Unlike getImage, an unavailable plugin yields JFace's missing-image placeholder
				// rather than null, so callers still get a descriptor they can create an image
				// from.
				return ImageDescriptor.getMissingImageDescriptor();
			}
		}else{
			return CDTSharedImages.getImageDescriptor(key); 
		}
	}
}
