/*
 * A move at the end of a list, and promote on the root, leave the tree as it was. Promote lifts a1
 * out of a to right after a, and a1's parent becomes root.
 */
package jpel.tree;

import java.util.Iterator;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The moves that Up, Down and Back rest on.
 */
public class NodeTest {

	@Test
	public void movesAtTheEndsAndPromote() {
		NodeFactory f = NodeBuilder.getNodeFactory();
		Node root = f.getNode("r");
		Node a = f.getNode("a");
		Node a1 = f.getNode("a1");
		Node b = f.getNode("b");
		root.insert(a);
		a.insert(a1);
		a.insert(f.getNode("a2"));
		root.insert(b);

		a.moveUp();
		b.moveDown();
		// The root has no parent to promote into.
		root.promote();
		assertEquals("r[a[a1, a2], b]", text(root));
		a1.promote();
		assertEquals("r[a[a2], a1, b]", text(root));
		assertSame(root, a1.getParent());
	}

	private static String text(Node node) {
		String children = "";
		for (Iterator i = node.children(); i.hasNext();) {
			children += (children.length() == 0 ? "" : ", ") + text((Node) i.next());
		}
		return node + (children.length() == 0 ? "" : "[" + children + "]");
	}
}
