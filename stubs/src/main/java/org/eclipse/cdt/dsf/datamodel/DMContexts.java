// Stand-in for CDT DSF: context helpers.
package org.eclipse.cdt.dsf.datamodel;

public class DMContexts {

	/** The context itself or its nearest ancestor (breadth first) of the type, or null. */
	@SuppressWarnings("unchecked")
	public static <V extends IDMContext> V getAncestorOfType(IDMContext ctx, Class<V> ancestorType) {
		if (ctx == null) {
			return null;
		}
		if (ancestorType.isInstance(ctx)) {
			return (V) ctx;
		}
		for (IDMContext parent : ctx.getParents()) {
			if (ancestorType.isInstance(parent)) {
				return (V) parent;
			}
		}
		for (IDMContext parent : ctx.getParents()) {
			V ancestor = getAncestorOfType(parent, ancestorType);
			if (ancestor != null) {
				return ancestor;
			}
		}
		return null;
	}
}
