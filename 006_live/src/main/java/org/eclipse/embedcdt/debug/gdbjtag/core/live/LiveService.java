/*
 * Serves one DSF session: it hands out the session and its GDB backend, and lazily builds a
 * LiveTypeIndex from the backend's program path, remembering the ELF path and modification time it
 * was built from. tryFixLive drops the index once that version differs, and the next
 * getLiveTypeIndex rebuilds it. Both methods are synchronized, so index and indexVersion change
 * together.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import java.io.File;

import org.eclipse.cdt.dsf.gdb.service.IGDBBackend;
import org.eclipse.cdt.dsf.service.DsfSession;

/**
 * The live service of one debug session: gives live views the session's GDB backend and the
 * LiveTypeIndex of the launch's ELF, built on first use.
 */
public class LiveService implements ILiveService {

	private final DsfSession session;
	private final IGDBBackend backend;
	private LiveTypeIndex index;
	private LaunchInfo indexVersion;

	public LiveService(DsfSession session, IGDBBackend backend) {
		this.session = session;
		this.backend = backend;
	}

	@Override
	public DsfSession getSession() {
		return session;
	}

	@Override
	public IGDBBackend getGDBBackend() {
		return backend;
	}

	@Override
	public LaunchInfo getVersion() {
		String elf = backend.getProgramPath().toOSString();
		return new LaunchInfo(elf, new File(elf).lastModified());
	}

	/**
	 * Drops the index when the ELF was rebuilt since it was read, so the next getLiveTypeIndex
	 * reads the new one.
	 */
	@Override
	public synchronized void tryFixLive() {
		if (index != null && !indexVersion.equals(getVersion())) {
			index = null;
		}
	}

	/**
	 * Returns null when the ELF cannot be read.
	 */
	@Override
	public synchronized LiveTypeIndex getLiveTypeIndex() {
		if (index == null) {
			LaunchInfo version = getVersion();
			try {
				index = LiveTypeIndex.fromElf(version.elfPath());
				indexVersion = version;
			} catch (Exception e) {
				// A failed read leaves index null, so every later call tries again.
				return null;
			}
		}
		return index;
	}
}
