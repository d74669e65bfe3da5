package jpel.tree;

/**
 * Makes a new tree from a tree.
 */
public interface NodeProcessor {

	/**
	 * Returns the tree made from the root.
	 */
	Node process(Node root) throws NodeException;
}
