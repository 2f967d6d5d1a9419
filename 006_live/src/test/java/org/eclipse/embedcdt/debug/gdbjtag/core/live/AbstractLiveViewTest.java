/*
 * Drives a live view through LiveServiceManager against a LiveService on a freshly built ELF. The
 * view records what its update and clear callbacks see. The test then checks that binding shows a
 * size from the index, and that unbinding clears while the binding still exists and leaves no
 * session.
 */
package org.eclipse.embedcdt.debug.gdbjtag.core.live;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.dsf.service.DsfSession;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Composite;
import org.junit.jupiter.api.Test;

/** L4: a view bound to a session's live service shows the ELF's index, unbound it is cleared. */
class AbstractLiveViewTest {

	@Test
	void bindingShowsTheIndexAndUnbindingClearsIt() throws Exception {
		String elf = TestElf.build(5);
		DsfSession session = DsfSession.startSession("test");
		// The backend is a lambda that yields the ELF's path, which is all LiveService reads from
		// it.
		LiveService service = new LiveService(session, () -> IPath.fromOSString(elf));
		List<String> shown = new ArrayList<>();
		AbstractLiveView view = new AbstractLiveView() {
			@Override
			public void updateViewContent() {
				shown.add("Regs=" + getLiveService().getLiveTypeIndex().getTypeSize("Regs"));
			}

			@Override
			public void clearViewContent() {
				shown.add("cleared, bound=" + isBound());
			}

			@Override
			public void createPartControl(Composite parent) {
			}

			@Override
			public void setFocus() {
			}
		};

		LiveServiceManager.bind(view, service);
		assertTrue(view.isBound());
		assertSame(session, view.getSession());
		assertSame(service, view.getLiveService());
		LiveServiceManager.unbind(view);
		assertFalse(view.isBound());
		assertNull(view.getSession());
		// Regs=44 shows that the update ran on bind with the built ELF's index. bound=true shows
		// that the clear ran before the view left the map.
		assertEquals(List.of("Regs=44", "cleared, bound=true"), shown);
	}
}
