/*
 * Forwards each change event, unchanged, to the node file panel given at construction.
 */
package jpel.gui.bridge;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NodeFileStateListener implements ChangeListener {
	private final FrameMain.NodeFilePanel panel;

    NodeFileStateListener(FrameMain.NodeFilePanel panel) {
		this.panel = panel;
	}
    
	public void stateChanged(ChangeEvent e) {
		panel.localStateChanged(e);

			}
}
