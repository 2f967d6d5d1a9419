/*
 * Supplies tree labels and icons for FWTreeEntry nodes. Driver entries (isDR) show their drEntry's
 * name with the gear icon; other entries show their own name with the hpec icon.
 */
package com.gs.sdk.projecteditor.internal;

import com.gs.sdk.model.FWTreeEntry;
import com.gs.sdk.util.UIImages;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class FWTreeLabelProvider extends LabelProvider{

	@Override
	public String getText(
			Object element) {
		if(element instanceof FWTreeEntry){
			FWTreeEntry entry = (FWTreeEntry)element;
			if(entry.isDR){
				return entry.drEntry.name;
			}else{
				return entry.name;
			}
		}else{
			// Any element that is not an FWTreeEntry gets an empty label, and getImage returns
			// null for it.
			return "";
		}

	}

	@Override
	public Image getImage(
			Object element) {
		if(element instanceof FWTreeEntry){
			FWTreeEntry entry = (FWTreeEntry)element;
			if(entry.isDR){
				return UIImages.getImage("icons/hpec/gear.gif");
			}else{
				return UIImages.getImage("icons/hpec/hpec.png");
			}
		}
		return null;
	}
	
}
