package jpel.bridge;

import java.util.Iterator;

import jpel.language.Include;
import jpel.tree.Node;
import jpel.tree.NodeBuilder;
import jpel.tree.NodeException;
import jpel.tree.NodeProcessor;
import jpel.util.dataholder.DataHolder;
import jpel.util.dataholder.DataHolderException;

/**
 * Expands the includes: a copy of the tree in which each Include node below the root has as
 * children the processed tree of the file that it names.
 */
public class NodeProcessorLanguage implements NodeProcessor {

	public Node process(Node root) throws NodeException {
		return copy(root, holder(root));
	}

	private Node copy(Node node, DataHolder base) throws NodeException {
		Node copy = NodeBuilder.getNodeFactory().getNode(node.getValue());
		Node source = node;
		// The root's Include is not read again, since its children are already the file's tree.
		if (!node.isRoot() && node.getValue() instanceof Include) {
			// The resolved holder becomes the base for the includes of the included file.
			base = resolve(base, (Include) node.getValue());
			source = read(base);
		}
		for (Iterator i = source.children(); i.hasNext();) {
			copy.insert(copy((Node) i.next(), base));
		}
		return copy;
	}

	/**
	 * Returns the holder of the root's Include, or null.
	 */
	static DataHolder holder(Node root) {
		return (root.getValue() instanceof Include) ? ((Include) root.getValue()).getHolder() : null;
	}

	/**
	 * Returns the holder of the included file, relative to the including one's holder base.
	 */
	static DataHolder resolve(DataHolder base, Include include) {
		// With no base, as for a root that is not an Include, the include's own holder is used as
		// given.
		return (base != null) ? base.resolve(include.getHolder()) : include.getHolder();
	}

	/**
	 * Reads the tree of the holder's file through the reader of its type.
	 */
	static Node read(DataHolder holder) throws NodeException {
		try {
			try {
				return NodeBuilder.lookupNodeReader(holder).read(holder);
			} finally {
				// The holder is closed whether reading succeeds or fails. A failing close is
				// reported like a read failure.
				holder.close();
			}
		} catch (ClassNotFoundException e) {
			// Both causes become a NodeException with the same message.
			throw new NodeException(e.getMessage(), e);
		} catch (DataHolderException e) {
			throw new NodeException(e.getMessage(), e);
		}
	}
}
