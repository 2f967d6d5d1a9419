/*
 * Node of a template or example project tree stored in FW.json; every field but parent is
 * serialized, and parent is transient so Gson does not follow the link back up and loop.
 * setChildren and addChild set parent on the children they take, while upChild and downChild move
 * one child a step within children.
 */
package com.gs.sdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProjEntry {
	public static final transient String TNAME = "Template";
	public static final transient String ENAME = "Example";
	public static final transient int NDOE = 0;
	public static final transient int Project = 1;
	public static final transient int Project_Folder = 2;
	
	
	public transient ProjEntry parent;
	public int key = NDOE;
	public String name = "";
	public String path = "";
	public String description = "";
	public List<ProjEntry> children = new ArrayList<ProjEntry>();
	
	public ProjEntry() {
	}
	
	/**
	 * Keeps the given list itself, not a copy, so changes made through either holder are shared.
	 */
	public void setChildren(List<ProjEntry> _children) {
		children = _children;
		for(ProjEntry childEntry : children) {
			childEntry.parent = this;
		}
	}	
	
	public void addChild(ProjEntry childEntry) {
		childEntry.parent = this;
		children.add(childEntry);
	}
	
	public void delChild(ProjEntry childEntry) {
		childEntry.parent = null;
		children.remove(childEntry);
	}
	
	public void upChild(ProjEntry childEntry) {
		ArrayList<ProjEntry> _children = new ArrayList<ProjEntry>();
		_children.add(childEntry);
		upChildren(_children);
	}
	
	/**
	 * The child must be in children and not first: otherwise index - 1 or index is negative and
	 * Collections.swap throws IndexOutOfBoundsException.
	 */
	private void upChildren(List<ProjEntry> _children) {
		
	    Collections.sort(_children, (o1, o2) -> children.indexOf(o1) - children.indexOf(o2));
				 
	    for (ProjEntry node : _children) {	           
	        int index = children.indexOf(node);
	        Collections.swap(children, index, index - 1);	           	           
	    }
	}
	
	public void downChild(ProjEntry childEntry) {
		ArrayList<ProjEntry> _children = new ArrayList<ProjEntry>();
		_children.add(childEntry);
		downChildren(_children);
	}
	
	/**
	 * The child must be in children and not last, or index + 1 runs past the end, or index is -1,
	 * and swap throws.
	 */
	private void downChildren(List<ProjEntry> _children) {
        Collections.sort(_children, (o1, o2) -> children.indexOf(o1) - children.indexOf(o2));
	    for (int i = _children.size() - 1; i >= 0; --i) {
	        ProjEntry node = _children.get(i);
	        int index = children.indexOf(node);
	        Collections.swap(children, index, index + 1);
	    }
	}	
}
