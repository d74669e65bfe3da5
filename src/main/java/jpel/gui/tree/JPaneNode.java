/*
 * Builds a panel that puts a toolbar of tree-editing commands above a scrollable JTreeNode and,
 * when the tree has a node editor, places a mirror of that editor beside it in a split pane.
 * Toolbar clicks arrive in actionPerformed and are forwarded to the matching JTreeNode operation,
 * and any exception is shown in a message dialog. Selection changes arrive in valueChanged. It
 * writes the mirror's edits back into the previously selected tree node before loading the newly
 * selected one. The node, editor and renderer accessors all delegate to the wrapped tree.
 */
package jpel.gui.tree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jpel.gui.util.Icons;
import jpel.gui.util.JToolBarGroup;
import jpel.tree.Node;
import jpel.tree.NodeException;
import jpel.util.Debugger;

/**
 * Java Panel Node - JPaneNode</br>
 */
public class JPaneNode extends JPanel implements ActionListener,TreeSelectionListener {

	/**
	 * Wrapped tree; every accessor and toolbar command delegates to it.
	 */
	private JTreeNode tree;
	/**
	 * Set while a failed write-back rolls the selection back, so the selection event caused by
	 * that rollback is only logged, not processed.
	 */
	private boolean ignoreChange;
	/**
	 * Path of the node currently loaded into the mirror editor; its tree node receives the
	 * mirror's edits on the next selection change. Null until the first successful selection.
	 */
	private TreePath lastPath;
	/**
	 * Side-panel copy of the tree's editor, or null when the tree had no editor at construction;
	 * valueChanged does nothing while it is null.
	 */
	private JTreeNodeEditor nodeEditorMirror;

	public JPaneNode(){
		this(new JTreeNode());
	}
	public JPaneNode(JTreeNode tree){
		super();

		this.setLayout(new BorderLayout());

		// main panel with toolbar and tree
		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());

		// buttons
		ImageIcon[] icons = new ImageIcon[]{
			Icons.EXPAND,
			Icons.COLAPSE,
			Icons.INSERT,
			Icons.REMOVE,
			Icons.UPDATE,
			Icons.BACK,
			Icons.UP,
			Icons.DOWN
		};
		String[] labels = {
			"Expand",
			"Colapse",
			"Insert",
			"Remove",
			"Update",
			"Back",
			"Up",
			"Down"
		};
		String[] tips = new String[]{
			"Expand selected node",
			"Colapse selected node",
			"Insert news nodes",
			"Remove selected nodes",
			"Update selected nodes",
			"Promote nodes to it parents",
			"Move nodes up",
			"Move nodes down"
		};
		JToolBarGroup buttons = new JToolBarGroup();
		buttons.addGroup(icons,labels,tips);
		buttons.addActionListener(this);
		main.add(buttons,BorderLayout.NORTH);

		// tree
		main.add(new JScrollPane(tree),BorderLayout.CENTER);

		// verify node editor
		JTreeNodeEditor nodeEditor = tree.getNodeEditor();
		// Layout is chosen once here: a later setNodeEditor call changes the editor used by the
		// tree's dialogs but neither adds this split nor creates a mirror.
		if(nodeEditor != null){
			// change button orientation
			main.remove(buttons);
			// With the editor on the right, the toolbar moves to the east edge of the tree panel
			// and runs vertically.
			buttons.setOrientation(SwingConstants.VERTICAL);
			main.add(buttons,BorderLayout.EAST);

			// add to split
			JSplitPane split = new JSplitPane();
			split.setOneTouchExpandable(true);
			split.setContinuousLayout(true);
			split.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			split.setLeftComponent(main);
			// A weight of 0.5 shares extra width equally between the tree and the editor when the
			// split pane is resized.
			split.setResizeWeight(0.5);
			// The split shows a mirror, not the tree's own editor instance, which stays reserved
			// for the tree's insert and update dialogs.
			nodeEditorMirror = nodeEditor.mirror();
			split.setRightComponent(nodeEditorMirror);
			this.add(split,BorderLayout.CENTER);
		}else{
			this.add(main,BorderLayout.CENTER);
		}

		tree.addTreeSelectionListener(this);
		this.tree = tree;
		ignoreChange = false;
		lastPath = null;
	}

	/**
	 * @see jpel.gui.tree.JTreeNode#getNode()
	 */
	public Node getNode() {
		return tree.getNode();
	}

	/**
	 * @see jpel.gui.tree.JTreeNode#setNode(jpel.tree.Node)
	 */
	public void setNode(Node root) {
		tree.setNode(root);
		// Expanding after replacing the root shows the whole loaded hierarchy instead of only the
		// root.
		tree.expandAll();
	}

	/**
	 * @see jpel.gui.tree.JTreeNode#getNodeEditor()
	 */
	public JTreeNodeEditor getNodeEditor() {
		return tree.getNodeEditor();
	}

	/**
	 * @see jpel.gui.tree.JTreeNode#setNodeEditor(jpel.gui.tree.JTreeNodeEditor)
	 */
	public void setNodeEditor(JTreeNodeEditor nodeEditor) {
		tree.setNodeEditor(nodeEditor);
	}

	/**
	 * @see jpel.gui.tree.JTreeNode#getNodeRenderer()
	 */
	public JTreeNodeRenderer getNodeRenderer() {
		return tree.getNodeRenderer();
	}

	/**
	 * @see jpel.gui.tree.JTreeNode#setNodeRenderer(jpel.gui.tree.JTreeNodeRenderer)
	 */
	public void setNodeRenderer(JTreeNodeRenderer nodeRenderer) {
		tree.setNodeRenderer(nodeRenderer);
	}

	/**
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent event) {

		if(nodeEditorMirror != null){
			if(ignoreChange == false){
				TreePath newPath = event.getNewLeadSelectionPath();

				if(newPath != null){
					try{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)newPath.getLastPathComponent();

						// set last updated
						if(lastPath != null){
							// Before the mirror loads the new node, its current edits are stored
							// as the user object of the previously selected tree node; if
							// getUpdatedNode throws, lastPath stays unchanged and the catch below
							// restores the old selection.
							DefaultMutableTreeNode lastUpdated = (DefaultMutableTreeNode)lastPath.getLastPathComponent();
							lastUpdated.setUserObject(nodeEditorMirror.getUpdatedNode());
						}

						// update
						nodeEditorMirror.setUpdateNodeReference((Node)node.getUserObject());
						lastPath = newPath;

					}catch(NodeException e){
						// The flag must be set before setSelectionPath because Swing notifies
						// selection listeners synchronously: the rollback re-enters valueChanged,
						// which sees the flag, logs and clears it, and this call clears it again
						// at the end.
						ignoreChange = true;
						JOptionPane.showMessageDialog(this,e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
						// rollback selection
						tree.setSelectionPath(event.getOldLeadSelectionPath());
					}
				}
			}else{
				Debugger.println("PaneNode","selection","Undo selection, update error.");
			}

			// Clearing the flag after every event means it suppresses at most the one event
			// produced by a rollback.
			ignoreChange = false;
		}
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// The compared strings are the exact texts of the labels array, including the spelling
		// "Colapse"; Expand and Colapse are the only commands not wrapped in a try block.
		String type = event.getActionCommand();
		if("Expand".equals(type)){
			tree.expandCurrent();
		}else if("Colapse".equals(type)){
			tree.colapseCurrent();
		}else if("Insert".equals(type)){
			try{
				tree.insert();
			}catch(Exception e){
				// Errors from tree operations, including NodeException vetoes from the node model,
				// are shown as information dialogs, and the tree stays as far as the operation
				// got.
				JOptionPane.showMessageDialog(this,e.getMessage(),"Atention",JOptionPane.INFORMATION_MESSAGE);
			}
		}else if("Update".equals(type)){
			try{
				tree.update();
			}catch(Exception e){
				JOptionPane.showMessageDialog(this,e.getMessage(),"Atention",JOptionPane.INFORMATION_MESSAGE);
			}
		}else if("Remove".equals(type)){
			try{
				tree.remove();
			}catch(Exception e){
				JOptionPane.showMessageDialog(this,e.getMessage(),"Atention",JOptionPane.INFORMATION_MESSAGE);
			}
		}else if("Back".equals(type)){
			try{
				tree.promote();
			}catch(Exception e){
				JOptionPane.showMessageDialog(this,e.getMessage(),"Atention",JOptionPane.INFORMATION_MESSAGE);
			}
		}else if("Up".equals(type)){
			try{
				tree.moveUp();
			}catch(Exception e){
				JOptionPane.showMessageDialog(this,e.getMessage(),"Atention",JOptionPane.INFORMATION_MESSAGE);
			}
		}else if("Down".equals(type)){
			try{
				tree.moveDown();
			}catch(Exception e){
				JOptionPane.showMessageDialog(this,e.getMessage(),"Atention",JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
}
