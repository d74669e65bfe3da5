package jpel.tree;

/**
 * Converts a tree into another object.
 */
public interface NodeConversor {

	/**
	 * Returns the object made from the root.
	 */
	Object convert(Node root) throws NodeException;
}
