/*
 * Defines the editor panel contract: setNewNodeReference then getNewNode creates a child,
 * setUpdateNodeReference then getUpdatedNode edits a node, and mirror supplies a second panel for
 * JPaneNode's side view.
 */
package jpel.gui.tree;

import javax.swing.JPanel;

import jpel.tree.Node;
import jpel.tree.NodeException;

/**
 * Java Tree Node Editor - JTreeNodeEditor</br>
 */
public abstract class JTreeNodeEditor extends JPanel{
	public abstract void setNewNodeReference(Node pai)throws NodeException;

	public abstract Node getNewNode() throws NodeException;

	public abstract boolean isChanged();

	public abstract void setUpdateNodeReference(Node node) throws NodeException;

	public abstract Node getUpdatedNode() throws NodeException;
	
	public abstract JTreeNodeEditor mirror();
}
