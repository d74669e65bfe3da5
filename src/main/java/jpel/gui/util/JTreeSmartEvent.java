package jpel.gui.util;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * Object of this type will bind the following:<br>
 * <code>
 * row;
 * path; 
 * </code> 
 */
public class JTreeSmartEvent extends EventObject {
	
	/**
	 * Row indicator
	 */
	public int row;
	
	/**
	 * Path to node
	 */
	public TreePath path;
	
	/**
	 * Constructor
	 * 
	 * @param row
	 * @param path
	 */
	public JTreeSmartEvent(int row, TreePath path) {
		// The source is an empty string, not the tree; the row and path fields carry the data.
		super("");
		this.row = row;
		this.path = path;
	}

}
