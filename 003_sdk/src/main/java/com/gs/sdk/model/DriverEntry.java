package com.gs.sdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DriverEntry {		
	public String name = "";
	public String description = "";
	public List<ConfigEntry> Symbols = new ArrayList<ConfigEntry>();
	public String SVD = "";
	public List<String> LD = new ArrayList<String>();
	// the SDK editor's Includes, Library Paths and Libraries tabs; only name is used
	public List<ConfigEntry> Includes = new ArrayList<ConfigEntry>();
	public List<ConfigEntry> LibraryPaths = new ArrayList<ConfigEntry>();
	public List<ConfigEntry> Libraries = new ArrayList<ConfigEntry>();
	
	/**
	 * Returns the value of the first symbol whose name equals macro, or an empty string when none
	 * matches.
	 */
	public String getSymbolsValue(String macro) {
		for(ConfigEntry tmpEntry : Symbols) {
			if (tmpEntry.name.equals(macro)) {
				return tmpEntry.value;
			}
		}
		return "";
	}
	
	/**
	 * Moves child one place earlier in Symbols. Does nothing if child is not a ConfigEntry held in
	 * Symbols or is already first.
	 */
	public void upChild(Object child) {
		List _children = new ArrayList();
		_children.add(child);
		upChildren(_children);
	}
	
	private void upChildren(List _children) {
		List _parentList = null;
		
		// ConfigEntry has no equals, so contains matches only the very instance stored in Symbols.
		if(_children.get(0) instanceof ConfigEntry && Symbols.contains(_children.get(0)))
			_parentList = Symbols;
		
		if (_parentList == null)
			return;
		
		for (int i = 0; i < _parentList.size(); i++) {
			Object item = _parentList.get(i);
			
			// Skipping selected items that are already 1st
			if (_children.contains(item) && i > 0) {
				// If previous item is not selected, swapping with previous
				if (!_children.contains(_parentList.get(i - 1))) {
					Collections.swap(_parentList, i, i - 1);
				}
			}

		}
	}
	
	/**
	 * Moves child one place later in Symbols. Does nothing if child is not in Symbols or is
	 * already last.
	 */
	public void downChild(Object child) {
		List _children = new ArrayList();
		_children.add(child);
		downChildren(_children);
	}
	
	private void downChildren(List _children) {
		List _parentList = null;
		
		if(_children.get(0) instanceof ConfigEntry && Symbols.contains(_children.get(0)))
			_parentList = Symbols;
		
		if (_parentList == null)
			return;

		// Walking backwards means an item just swapped to i + 1 is not visited again and moved
		// twice.
		for (int i = _parentList.size() - 1; i >= 0; i--) {
			Object item = _parentList.get(i);

			// Skipping selected items that are already last
			if (_children.contains(item) && i < (_parentList.size() - 1)) {
				// If next item is not selected, swapping with next
				if (!_children.contains(_parentList.get(i + 1))) {
					Collections.swap(_parentList, i, i + 1);
				}
			}
		}
	}
}
