package jpel.tree;

import jpel.util.dataholder.DataHolder;

/**
 * Reads a node tree in one file format.
 */
public interface NodeReader {

	/**
	 * Returns the text that the file chooser's filter shows.
	 */
	String getDescription();

	/**
	 * Reads the holder; the root's value is the Include of the holder.
	 */
	Node read(DataHolder holder) throws NodeException;
}
