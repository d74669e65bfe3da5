/*
 * Checks that JTreeNode's moveUp, moveDown and promote change the Node tree and its Swing model
 * alike. Each move acts on the selection, which select sets by finding the Swing node whose user
 * object is that very Node. Both trees are then printed in one bracketed form and compared with
 * the same string.
 */
package jpel.gui.tree;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jpel.tree.Node;
import jpel.tree.NodeFactory;
import jpel.tree.NodeBuilder;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Tree editing: Up, Down and Back move the Node and its Swing node alike.
 */
public class JTreeNodeTest {

	@Test
	public void upDownBackKeepTheNodeOrder() throws Exception {
		NodeFactory f = NodeBuilder.getNodeFactory();
		Node root = f.getNode("r");
		Node a = f.getNode("a");
		Node a2 = f.getNode("a2");
		Node b = f.getNode("b");
		root.insert(a);
		a.insert(f.getNode("a1"));
		a.insert(a2);
		root.insert(b);
		root.insert(f.getNode("c"));
		JTreeNode tree = new JTreeNode();
		tree.setNode(root);

		select(tree, b);
		// r[a, b, c] becomes r[b, a, c]; the next moveDown undoes it.
		tree.moveUp();
		assertTrees("r[b, a[a1, a2], c]", tree);
		select(tree, b);
		tree.moveDown();
		assertTrees("r[a[a1, a2], b, c]", tree);
		select(tree, a2);
		// a2 leaves a and lands right after a under r.
		tree.promote();
		assertTrees("r[a[a1], a2, b, c]", tree);
		select(tree, b);
		// b's parent r has no parent, so the promote leaves the tree as it was.
		tree.promote();
		assertTrees("r[a[a1], a2, b, c]", tree);
	}

	private static void select(JTreeNode tree, Node node) {
		Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode swing = (DefaultMutableTreeNode) e.nextElement();
			// Identity, not equality, picks the node, so nodes that print alike cannot be
			// confused.
			if (swing.getUserObject() == node) {
				tree.setSelectionPath(new TreePath(swing.getPath()));
				return;
			}
		}
		fail(node + " is not in the tree");
	}

	private static void assertTrees(String expected, JTreeNode tree) {
		assertEquals(expected, text(tree.getNode()));
		assertEquals(expected, text((DefaultMutableTreeNode) tree.getModel().getRoot()));
	}

	private static String text(Node node) {
		String children = "";
		for (Iterator i = node.children(); i.hasNext();) {
			// Children are joined by ", " and bracketed after the node's text, and a leaf prints
			// with no brackets.
			children += (children.length() == 0 ? "" : ", ") + text((Node) i.next());
		}
		return node + (children.length() == 0 ? "" : "[" + children + "]");
	}

	private static String text(DefaultMutableTreeNode swing) {
		String children = "";
		for (int i = 0; i < swing.getChildCount(); i++) {
			children += (i == 0 ? "" : ", ") + text((DefaultMutableTreeNode) swing.getChildAt(i));
		}
		return swing.getUserObject() + (children.length() == 0 ? "" : "[" + children + "]");
	}
}
