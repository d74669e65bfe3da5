package jpel.tree;

/**
 * Creates nodes.
 */
public class NodeFactory {

	/**
	 * Returns a root with no value.
	 */
	public Node getNode() {
		// The node has no parent, and its text is "null".
		return new Node(null);
	}

	/**
	 * Returns a root with the value.
	 */
	public Node getNode(Object value) {
		return new Node(value);
	}
}
