/*
 * Positions SWT shells: one method shifts a shell onto the monitor under the mouse cursor, and the
 * other centres a shell over the active workbench window.
 */
package com.gs.sdk.util;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ShellUtil {
	
	/**
	 * Treats the shell's current bounds as an offset from the monitor's top-left corner and moves
	 * the shell there. Strict comparisons mean a cursor exactly on a monitor edge matches no
	 * monitor, and the shell is then left unchanged.
	 */
	public static void setMonitor(Shell shell){
		Monitor monitor = null;
		
		Monitor[] monitors = Display.getCurrent().getMonitors();
		Point p = Display.getCurrent().getCursorLocation();
		
		for (Monitor m : monitors){
			if (m.getBounds().x < p.x && p.x < m.getBounds().x + m.getBounds().width 
					&& m.getBounds().y < p.y && p.y < m.getBounds().y + m.getBounds().height){
				monitor = m;
			}
		}
		if (monitor != null){
			shell.setBounds(monitor.getBounds().x + shell.getBounds().x, monitor.getBounds().y + shell.getBounds().y,
					shell.getBounds().width, shell.getBounds().height);
		}
	}
	
	/**
	 * Centre the passed shell on the active workbench window's shell.
	 * Should be called before open().
	 * 
	 * @param shell the shell to centre
	 */
	public static void centerByParentShell(Shell shell){
		Shell parentShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
		Rectangle parentBounds = parentShell.getBounds();
		Rectangle shellBounds = shell.getBounds();
		
		// Example: a parent at x 100 with width 800 and a shell of width 400 gives x 300. A shell
		// wider than its parent gets a negative offset and overhangs both sides.
		shell.setLocation(parentBounds.x + ((parentBounds.width - shellBounds.width)/2), 
                parentBounds.y + ((parentBounds.height - shellBounds.height)/2));
	}
}
