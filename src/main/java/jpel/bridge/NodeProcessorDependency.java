package jpel.bridge;

import java.util.Iterator;

import jpel.language.Include;
import jpel.tree.Node;
import jpel.tree.NodeBuilder;
import jpel.tree.NodeException;
import jpel.tree.NodeProcessor;
import jpel.util.dataholder.DataHolder;

/**
 * The include tree of a file: the root's Include and, under each Include, the Includes (at any
 * depth) of the file that it names. The nodes hold the tree's own Include objects.
 */
public class NodeProcessorDependency implements NodeProcessor {

	public Node process(Node root) throws NodeException {
		Node dependency = NodeBuilder.getNodeFactory().getNode(root.getValue());
		// Includes of the root file resolve against the root's holder.
		includes(dependency, root, NodeProcessorLanguage.holder(root));
		return dependency;
	}

	private void includes(Node dependency, Node node, DataHolder base) throws NodeException {
		for (Iterator i = node.children(); i.hasNext();) {
			Node child = (Node) i.next();
			if (child.getValue() instanceof Include) {
				Node include = NodeBuilder.getNodeFactory().getNode(child.getValue());
				dependency.insert(include);
				DataHolder file = NodeProcessorLanguage.resolve(base, (Include) child.getValue());
				// The included file becomes the base for its own includes, so nested paths resolve
				// relative to the file that names them.
				includes(include, NodeProcessorLanguage.read(file), file);
			} else {
				// Non-Include nodes add no node, so Includes inside modules hang under the nearest
				// Include.
				includes(dependency, child, base);
			}
		}
	}
}
