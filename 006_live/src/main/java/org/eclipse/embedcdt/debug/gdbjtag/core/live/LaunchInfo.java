package org.eclipse.embedcdt.debug.gdbjtag.core.live;

/**
 * Version of what a live service serves: the launch's ELF and its modification time. A new build
 * of the ELF gives a different LaunchInfo.
 */
public record LaunchInfo(String elfPath, long elfModified) {
}
