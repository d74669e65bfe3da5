package jpel.tree;

import jpel.util.dataholder.DataHolder;

/**
 * Writes a node tree in one file format.
 */
public interface NodeWriter {

	/**
	 * Writes the tree to the holder and flushes it.
	 */
	void write(Node root, DataHolder holder) throws NodeException;
}
