package jpel.tree;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Keeps the nodes whose value's text contains a match of a regular expression, with their
 * ancestors.
 */
public class NodeMatcher implements NodeProcessor {
	private Pattern pattern;

	/**
	 * Creates the matcher of the regular expression.
	 *
	 * @throws java.util.regex.PatternSyntaxException when it is not a valid regular expression
	 */
	public NodeMatcher(String pattern) {
		// The pattern is compiled once, and an invalid one fails here, before any tree is
		// searched.
		this.pattern = Pattern.compile(pattern);
	}

	public String getPattern() {
		return pattern.pattern();
	}

	/**
	 * Returns a copy of the tree that keeps the root, the matching nodes and their ancestors.
	 */
	public Node process(Node root) {
		Node copy = match(root);
		// If nothing matches, the result is the root's value alone with no children. It is never
		// null.
		return (copy != null) ? copy : new Node(root.getValue());
	}

	private Node match(Node node) {
		Node copy = null;
		for (Iterator i = node.children(); i.hasNext();) {
			Node child = match((Node) i.next());
			if (child != null) {
				// A node is copied only once one of its descendants matched, so branches without a
				// match are dropped.
				if (copy == null) {
					copy = new Node(node.getValue());
				}
				copy.insert(child);
			}
		}
		// A node kept for its descendants is not tested itself. find() matches anywhere in the
		// value's text.
		if (copy == null && pattern.matcher(node.toString()).find()) {
			// A matching node with no matching descendants keeps none of its children. Copies
			// share the original values.
			copy = new Node(node.getValue());
		}
		return copy;
	}
}
