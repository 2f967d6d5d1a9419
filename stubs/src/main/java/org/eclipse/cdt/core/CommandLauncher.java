// Stand-in for CDT (not served here): starts an external program and pumps its output.
package org.eclipse.cdt.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public class CommandLauncher {
	public static final int OK = 0;
	public static final int COMMAND_CANCELED = 1;
	public static final int ILLEGAL_COMMAND = -1;

	private boolean showCommand;
	private Process process;
	private String commandLine = "";

	public void showCommand(boolean show) {
		showCommand = show;
	}

	public Process execute(IPath commandPath, String[] args, String[] env, IPath workingDirectory,
			IProgressMonitor monitor) {
		List<String> cmd = new ArrayList<>();
		cmd.add(commandPath.toOSString());
		cmd.addAll(List.of(args));
		commandLine = String.join(" ", cmd);
		try {
			ProcessBuilder pb = new ProcessBuilder(cmd);
			if (workingDirectory != null) {
				pb.directory(workingDirectory.toFile());
			}
			// Each entry is added to the inherited environment here, while CDT passes env as the
			// process's whole environment.
			if (env != null) {
				for (String e : env) {
					int eq = e.indexOf('=');
					if (eq > 0) {
						pb.environment().put(e.substring(0, eq), e.substring(eq + 1));
					}
				}
			}
			process = pb.start();
		} catch (IOException e) {
			commandLine = commandLine + ": " + e.getMessage();
			process = null;
		}
		return process;
	}

	/** Copies the process's output and error to out and err until it ends; the command first when shown. */
	public int waitAndRead(OutputStream out, OutputStream err, IProgressMonitor monitor) {
		try {
			if (showCommand) {
				out.write((commandLine + System.lineSeparator()).getBytes());
				out.flush();
			}
			if (process == null) {
				return ILLEGAL_COMMAND;
			}
			Thread errPump = new Thread(() -> pump(process.getErrorStream(), err));
			errPump.start();
			pump(process.getInputStream(), out);
			process.waitFor();
			errPump.join();
			// Cancellation is seen only after the process ends, while CDT watches the monitor
			// during the wait and destroys the process.
			return monitor != null && monitor.isCanceled() ? COMMAND_CANCELED : OK;
		} catch (IOException | InterruptedException e) {
			return ILLEGAL_COMMAND;
		}
	}

	private static void pump(InputStream in, OutputStream out) {
		byte[] buf = new byte[4096];
		try {
			for (int n; (n = in.read(buf)) > 0;) {
				synchronized (out) {
					out.write(buf, 0, n);
					out.flush();
				}
			}
		} catch (IOException e) {
			// the stream was closed: nothing more to copy
		}
	}
}
