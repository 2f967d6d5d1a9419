/*
 * Builds a two-level tree of firmware packages and their drivers for display: a root node, one
 * node per firmware named by its flag, and under it one leaf per DriverEntry from that firmware's
 * driver.json. The no-argument getEntrys covers every package folder, while the project overload
 * covers only the project's firmware; getSel finds a leaf again by firmware and driver name.
 */
package com.gs.sdk.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;

public class FWTreeEntry {	
	public String name = "";
	public FWTreeEntry parent = null;
	public boolean isRoot = false;
	public boolean isDR = false;
	public List<FWTreeEntry> list = new ArrayList<FWTreeEntry>();
	public DriverEntry drEntry = null;	
	
	/**
	 * Matches the driver by name rather than identity, so an entry parsed separately still finds
	 * its leaf; returns null when none matches.
	 */
	public FWTreeEntry getSel(String fw,DriverEntry entry) {
		for(FWTreeEntry fwTreeEntry : list) {	
			if(!fwTreeEntry.isRoot && !fwTreeEntry.isDR && fwTreeEntry.name.equals(fw)) {
				for(FWTreeEntry childFWTreeEntry : fwTreeEntry.list) {
					if(!childFWTreeEntry.isRoot && childFWTreeEntry.isDR && childFWTreeEntry.drEntry.name.equals(entry.name))
						return childFWTreeEntry;
				} 
			}
		 }
		 
		 return null;
	}
			
	/**
	 * Returns null when no package folder exists.
	 */
	public static FWTreeEntry getEntrys() {	
		FWTreeEntry Root = new FWTreeEntry();
		Root.isRoot = true;	
		
		File[] files = FWRootEntry.getRootFiles();
		if(files == null)
			return null;
		
		for(File file:files) {
			FWTreeEntry fwRoot = new FWTreeEntry();
			String fw = FWRootEntry.getFWFlag(file);
			
			fwRoot.name = fw;
			Root.list.add(fwRoot);
			
			DriverRootEntry drRoot = DriverRootEntry.getRoot(fw);
			if(drRoot.driver != null) {
				for(DriverEntry entry : drRoot.driver) {
					FWTreeEntry dr = new FWTreeEntry();
					dr.drEntry = entry;
					dr.parent = fwRoot;
					dr.isDR = true;
					fwRoot.list.add(dr);
				}
			}
		}
		
		return Root;
	}
	
	/**
	 * The firmware node is added even when the project has no driver root, leaving it without
	 * leaves.
	 */
	public static FWTreeEntry getEntrys(IProject projectHandler) {	
		FWTreeEntry Root = new FWTreeEntry();
		Root.isRoot = true;	
		
		FWTreeEntry fwRoot = new FWTreeEntry();
		
		String fw = FWRootEntry.getFWFlag(projectHandler);
		
		fwRoot.name = fw;
		Root.list.add(fwRoot);
			
		DriverRootEntry drRoot = DriverRootEntry.getRoot(projectHandler);
		if(drRoot != null && drRoot.driver != null) {
			for(DriverEntry entry : drRoot.driver) {
				FWTreeEntry dr = new FWTreeEntry();
				dr.drEntry = entry;
				dr.parent = fwRoot;
				dr.isDR = true;
				fwRoot.list.add(dr);				
			}
		} else {
			return Root;
		}		
		
		return Root;
	}	
}
