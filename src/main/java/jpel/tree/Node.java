package jpel.tree;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A node of a tree: a value, a parent and ordered children.
 */
public class Node {
	private Object value;
	private Node parent;
	/**
	 * A node is in at most one children list, because insert detaches it first.
	 */
	private List children = new LinkedList();

	/**
	 * Creates a root node with the value.
	 */
	public Node(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Returns the parent, or null for a root.
	 */
	public Node getParent() {
		return parent;
	}

	/**
	 * Returns the root of the tree this node is in.
	 */
	public Node getRoot() {
		// This climbs one parent per call up to the node with no parent.
		return isRoot() ? this : parent.getRoot();
	}

	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * Returns an Iterator over the children, in order.
	 */
	public Iterator children() {
		return children.iterator();
	}

	/**
	 * Appends the child, taking it from its former parent.
	 */
	public void insert(Node child) {
		insert(child, children.size());
	}

	private void insert(Node child, int index) {
		// Removing first lets a child of this same node move instead of appearing twice. The index
		// then counts without it.
		child.remove();
		children.add(index, child);
		child.parent = this;
	}

	/**
	 * Detaches this node from its parent.
	 */
	public void remove() {
		if (parent != null) {
			// The list removes by identity, since Node does not override equals.
			parent.children.remove(this);
			parent = null;
		}
	}

	/**
	 * Returns the position among the parent's children, or -1 for a root.
	 */
	public int indexOf() {
		return isRoot() ? -1 : parent.children.indexOf(this);
	}

	/**
	 * Swaps this node with the previous sibling; the first one stays.
	 */
	public void moveUp() {
		int index = indexOf();
		if (index > 0) {
			// For [A, B, C], B goes out leaving [A, C], then in at 0, giving [B, A, C].
			parent.insert(this, index - 1);
		}
	}

	/**
	 * Swaps this node with the next sibling; the last one stays.
	 */
	public void moveDown() {
		int index = indexOf();
		// For [A, B, C], B goes out leaving [A, C], then in at 2, giving [A, C, B].
		if (index >= 0 && index < parent.children.size() - 1) {
			parent.insert(this, index + 1);
		}
	}

	/**
	 * Makes this node the next sibling of its parent; a root or a child of a root stays.
	 */
	public void promote() {
		if (!isRoot() && !parent.isRoot()) {
			Node grand = parent.parent;
			// The parent's index is read while this node is still under the parent. This node is
			// not among grand's children, so the index stays valid and the node lands right after
			// its old parent.
			grand.insert(this, parent.indexOf() + 1);
		}
	}

	/**
	 * Returns the text of the value.
	 */
	public String toString() {
		return String.valueOf(value);
	}
}
