/*
 * Feeds a JFace tree viewer from FWTreeEntry nodes: a node's children are its list, its parent is
 * its parent field, and the input node's own children form the top level.
 */
package com.gs.sdk.projecteditor.internal;

import com.gs.sdk.model.FWTreeEntry;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree of an FWTreeEntry input: the root's firmware nodes, each with its driver nodes.
 */
public class FWTreeContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		// The root itself is not shown, only its firmware nodes.
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof FWTreeEntry) {
			return ((FWTreeEntry) parentElement).list.toArray();
		}
		// Any other element is a leaf, and it gets an empty array rather than null.
		return new Object[] {};
	}

	@Override
	public Object getParent(Object element) {
		return element instanceof FWTreeEntry ? ((FWTreeEntry) element).parent : null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return element instanceof FWTreeEntry && !((FWTreeEntry) element).list.isEmpty();
	}
}
