package jpel.gui.tree;

import javax.swing.tree.TreeCellRenderer;

/**
 * Java Tree Node Renderer - JTreeNodeRenderer</br>
 */
public interface JTreeNodeRenderer extends TreeCellRenderer{}
