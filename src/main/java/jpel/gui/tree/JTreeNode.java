/*
 * Displays a jpel Node hierarchy as a Swing tree by wrapping each Node as the user object of a
 * DefaultMutableTreeNode, and edits that hierarchy through the selected paths. Each editing
 * operation applies the change to the Node model first, so a NodeException thrown there stops
 * before the Swing node changes. It then repeats the change in the tree nodes, refreshes with
 * updateUI and reselects the affected paths. Insert and update show the assigned node editor in a
 * modal option dialog placed via getShowParent, and double-clicks route to update. The class
 * registers itself as its own JTreeSmart listener.
 */
package jpel.gui.tree;

import java.awt.Container;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import jpel.gui.util.JTreeSmart;
import jpel.gui.util.JTreeSmartEvent;
import jpel.gui.util.JTreeSmartListener;
import jpel.tree.Node;
import jpel.tree.NodeException;

/**
 * Java Tree Node - JTreeNode</br>
 */
public class JTreeNode extends JTreeSmart implements JTreeSmartListener{

	/**
	 * The same model passed to the superclass, kept so the root can be read and replaced without
	 * casting getModel().
	 */
	private DefaultTreeModel model;
	/**
	 * Editor shown in the insert and update dialogs; update returns early while it is null.
	 */
	private JTreeNodeEditor nodeEditor;

	public JTreeNode() {
		// With this constructor the root carries no user object, so getNode returns null until
		// setNode is called.
		this(new DefaultMutableTreeNode());
	}

	private JTreeNode(DefaultMutableTreeNode root) {
		this(new DefaultTreeModel(root));
	}

	private JTreeNode(DefaultTreeModel model) {
		super(model);
		this.model = model;
		this.putClientProperty("JTree.lineStyle","Angled");
		this.addJTreeSmartListener(this);
	}
	
	public Node getNode(){
		return (Node)((DefaultMutableTreeNode)model.getRoot()).getUserObject();
	}

	public void setNode(Node root){
		DefaultMutableTreeNode tree = new DefaultMutableTreeNode(root);
		// Copies the hierarchy depth-first: the root Node becomes the new model root, and
		// recursive adds one DefaultMutableTreeNode per descendant in the order children() yields
		// them.
		for(Iterator i = root.children();i.hasNext();){
			recursive(tree, (Node)i.next());
		}
		// Replacing the model root discards the previous tree nodes; the root is then selected so
		// commands have a target straight away.
		model.setRoot(tree);
		this.setSelectionPath(new TreePath(tree));
	}

	private void recursive(DefaultMutableTreeNode tree, Node root){
		DefaultMutableTreeNode treeChild = new DefaultMutableTreeNode(root);
		tree.add(treeChild);
		for(Iterator i = root.children();i.hasNext();){
			recursive(treeChild, (Node)i.next());
		}
	}

	/**
	 * @return Returns the nodeEditor.
	 */
	public JTreeNodeEditor getNodeEditor() {
		return nodeEditor;
	}

	/**
	 * @param nodeEditor The nodeEditor to set.
	 */
	public void setNodeEditor(JTreeNodeEditor nodeEditor) {
		this.nodeEditor = nodeEditor;
	}
	
	/**
	 * @return Returns the nodeRender.
	 */
	public JTreeNodeRenderer getNodeRenderer() {
		// The cast requires that the installed renderer implements JTreeNodeRenderer, as one set
		// through setNodeRenderer does.
		return (JTreeNodeRenderer)getCellRenderer();
	}

	/**
	 * @param renderer The renderer to set.
	 */
	public void setNodeRenderer(JTreeNodeRenderer renderer) {
		this.setCellRenderer(renderer);
	}

	/**
	 * @see jpel.gui.util.JTreeSmartListener#singleClick(jpel.gui.util.JTreeSmartEvent)
	 */
	public void singleClick(JTreeSmartEvent event) {
	}

	/**
	 * @see jpel.gui.util.JTreeSmartListener#doubleClick(jpel.gui.util.JTreeSmartEvent)
	 */
	public void doubleClick(JTreeSmartEvent event) {
		// Double-clicking edits all selected nodes through update; a NodeException is shown as an
		// error dialog instead of propagating into the event handler.
		try{
			this.update();
		}catch(NodeException ex){
			JOptionPane.showMessageDialog(this,ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
		}
	}



	public void insert() throws NodeException {
		// Null when nothing is selected, in which case nothing happens.
		TreePath[] paths = getSelectionPaths();
		if(paths == null) return;

		// build entities
		List nodePaths = new LinkedList();

		for(int i=0; i < paths.length; i++){
			TreePath path = paths[i];

			if(path == null) continue;

			// extract from tree
			DefaultMutableTreeNode treePai = null;
			Node treeUserPai = null;
			treePai = (DefaultMutableTreeNode)path.getLastPathComponent();
			treeUserPai = (Node)treePai.getUserObject();

			// verify node editor
			nodeEditor.setNewNodeReference(treeUserPai);

			// show dialog
			Object[] buttons = new String[]{"Ok","Cancel"};
			int buttonAction = JOptionPane.showOptionDialog(getShowParent(),nodeEditor,"Node editor - New node",JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]);
			// The dialog returns the index of the pressed button in buttons, so 0 means Ok; Cancel
			// gives 1 and closing the window gives CLOSED_OPTION (-1), and both skip this parent.
			if(buttonAction == 0){
				// get user object
				Node treeUserChild = nodeEditor.getNewNode();

				// insert node
				treeUserPai.insert(treeUserChild);

				// create new node
				DefaultMutableTreeNode treeChild = new DefaultMutableTreeNode(treeUserChild);

				// insert in pai
				treePai.add(treeChild);

				// Reached only after the Node model accepted the child; a NodeException from
				// insert ends the whole method before the refresh and reselection below. Only new
				// child paths are collected, so if every dialog was cancelled the selection
				// becomes empty.
				nodePaths.add(path.pathByAddingChild(treeChild));
			}
		}

		this.updateUI();
		TreePath[] newPaths = new TreePath[nodePaths.size()];
		nodePaths.toArray(newPaths);
		setSelectionPaths(newPaths);
	}


	public void update() throws NodeException {
		TreePath[] paths = getSelectionPaths();
		if(paths == null) return;
		// Without an editor there is nothing to show, so update does nothing.
		if(nodeEditor == null) return;

		NODE:for(int i=0; i < paths.length; i++){

			TreePath path = paths[i];

			if(path == null) continue NODE;

			// extract from tree
			DefaultMutableTreeNode treeChild = null;
			Node treeUserChild = null;
			treeChild = (DefaultMutableTreeNode)path.getLastPathComponent();
			// The root is never edited; it is skipped without a dialog.
			if(treeChild.isRoot()){
				continue NODE;
			}
			treeUserChild = (Node)treeChild.getUserObject();

			// verify node editor
			nodeEditor.setUpdateNodeReference(treeUserChild);

			// show dialog
			Object[] buttons = new String[]{"Ok","Cancel"};
			int buttonAction = JOptionPane.showOptionDialog(getShowParent(),nodeEditor,"Node editor - Update node",JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]);
			// On Ok, getUpdatedNode is called and its return value is discarded: the tree node
			// keeps the same user object, and updateUI below redraws it. Cancel leaves the node
			// alone.
			if(buttonAction == 0){
				// get user object
				nodeEditor.getUpdatedNode();
			}
		}

		updateUI();
		// The original selection is restored as it was, since update does not change the tree
		// structure.
		setSelectionPaths(paths);
	}

	public void remove() throws NodeException {
		TreePath[] paths = getSelectionPaths();
		if(paths == null) return;

		// build entities
		List nodePaths = new LinkedList();

		NODE:for(int i=0; i < paths.length; i++){
			TreePath path = paths[i];

			if(path == null) continue NODE;

			// extract from tree
			DefaultMutableTreeNode targetNode = null;
			Node targetUserNode = null;
			targetNode = (DefaultMutableTreeNode)path.getLastPathComponent();
			// The root can never be removed; its path stays selected instead.
			if(!targetNode.isRoot()){
				targetUserNode = (Node)targetNode.getUserObject();

				// verify user wants delete this
				int buttonAction = JOptionPane.showConfirmDialog(getShowParent(),"Confirm " + targetUserNode.getValue() + " deletion?","Atention",JOptionPane.OK_CANCEL_OPTION);
				// The Node model removal runs before the tree node is detached, so a NodeException
				// leaves this tree node in place and ends the method without refreshing.
				if(buttonAction == JOptionPane.OK_OPTION){
					// remove entity
					targetUserNode.remove();

					// After a removal the parent becomes selected in place of the deleted node.
					nodePaths.add(path.getParentPath());

					// remove from tree
					targetNode.removeFromParent();
				}
			}else{
				nodePaths.add(path);
			}
		}

		this.updateUI();

		TreePath[] newPaths = new TreePath[nodePaths.size()];
		nodePaths.toArray(newPaths);
		setSelectionPaths(newPaths);
	}

	public void moveUp() throws NodeException {
		TreePath[] paths = getSelectionPaths();
		if(paths == null) return;

		// build entities
		List nodePaths = new LinkedList();

		NODE:for(int i=0; i < paths.length; i++){

			TreePath path = paths[i];

			if(path == null) continue NODE;

			// extract from tree
			DefaultMutableTreeNode treeChild = null;
			Node treeUserChild = null;
			treeChild = (DefaultMutableTreeNode)path.getLastPathComponent();
			// A root cannot move, so it is kept in the selection unchanged.
			if(treeChild.isRoot()){
				nodePaths.add(path);
				continue NODE;
			}

			DefaultMutableTreeNode treePai = null;
			treePai = (DefaultMutableTreeNode)path.getParentPath().getLastPathComponent();
			treeUserChild = (Node)treeChild.getUserObject();

			// move
			treeUserChild.moveUp();
			// After Node.moveUp, indexOf gives the node's new position, and the tree node is
			// removed and reinserted there so the Swing children match the model's order. Example:
			// with siblings A, B, C, moving C up gives index 1; removal leaves A, B, and inserting
			// at 1 gives A, C, B.
			int index = treeUserChild.indexOf();
			treeChild.removeFromParent();
			treePai.insert(treeChild, index);

			nodePaths.add(new TreePath(treeChild.getPath()));
		}

		updateUI();
		TreePath[] newPaths = new TreePath[nodePaths.size()];
		nodePaths.toArray(newPaths);
		setSelectionPaths(newPaths);
	}

	public void moveDown() throws NodeException {
		TreePath[] paths = getSelectionPaths();
		if(paths == null) return;

		// build entities
		List nodePaths = new LinkedList();

		NODE:for(int i=0; i < paths.length; i++){

			TreePath path = paths[i];

			if(path == null) continue NODE;

			// extract from tree
			DefaultMutableTreeNode treeChild = null;
			Node treeUserChild = null;
			treeChild = (DefaultMutableTreeNode)path.getLastPathComponent();
			if(treeChild.isRoot()){
				nodePaths.add(path);
				continue NODE;
			}

			DefaultMutableTreeNode treePai = null;
			treePai = (DefaultMutableTreeNode)path.getParentPath().getLastPathComponent();
			treeUserChild = (Node)treeChild.getUserObject();

			// move
			treeUserChild.moveDown();
			// Example: with siblings A, B, C, D, moving B down gives index 2; removing B leaves A,
			// C, D, and inserting at 2 gives A, C, B, D, matching the model.
			int index = treeUserChild.indexOf();
			treeChild.removeFromParent();
			treePai.insert(treeChild, index);

			nodePaths.add(new TreePath(treeChild.getPath()));
		}

		updateUI();
		TreePath[] newPaths = new TreePath[nodePaths.size()];
		nodePaths.toArray(newPaths);
		setSelectionPaths(newPaths);
	}

	public void promote() throws NodeException {
		TreePath[] paths = getSelectionPaths();
		if(paths == null) return;

		// build entities
		List nodePaths = new LinkedList();

		NODE:for(int i=0; i < paths.length; i++){

			TreePath path = paths[i];

			if(path == null) continue NODE;

			// extract from tree
			DefaultMutableTreeNode treeChild = null;
			Node treeUserChild = null;
			treeChild = (DefaultMutableTreeNode)path.getLastPathComponent();
			// A root cannot be promoted, so its path is kept selected unchanged.
			if(treeChild.isRoot()){
				nodePaths.add(new TreePath(treeChild.getPath()));
				continue NODE;
			}

			DefaultMutableTreeNode treePai = null;
			treePai = (DefaultMutableTreeNode)path.getParentPath().getLastPathComponent();
			// A direct child of the root has no grandparent to move into, so it is also skipped
			// and kept selected.
			if(treePai.isRoot()){
				nodePaths.add(new TreePath(treeChild.getPath()));
				continue NODE;
			}

			treeUserChild = (Node)treeChild.getUserObject();

			// move
			treeUserChild.promote();
			// After Node.promote, indexOf is the node's position under its former grandparent, so
			// the tree node is reinserted into that grandparent at the same index.
			int index = treeUserChild.indexOf();
			treeChild.removeFromParent();
			// The grandparent, reached through treePai after the child has been detached from it.
			DefaultMutableTreeNode maiorTree = (DefaultMutableTreeNode)treePai.getParent();
			maiorTree.insert(treeChild, index);

			nodePaths.add(new TreePath(treeChild.getPath()));
		}

		updateUI();
		TreePath[] newPaths = new TreePath[nodePaths.size()];
		nodePaths.toArray(newPaths);
		setSelectionPaths(newPaths);
	}

	public Container getShowParent() {
		// The result is the dialog parent for insert, update and remove; when the tree has no
		// parent yet, the tree itself is returned.
		Container parent = getParent();
		if(parent != null){
			Container searchParent = null;
			// climb up to the topmost container or to the child of an internal frame
			while((searchParent = parent.getParent()) != null){
				if(searchParent instanceof JInternalFrame){
					break;
				}
				parent = searchParent;
			}
		}else{
			parent = this;
		}
		return parent;
	}
}
