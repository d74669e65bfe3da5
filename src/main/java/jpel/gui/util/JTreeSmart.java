package jpel.gui.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/******* Summary of JTreeSmart ********
 * JTree with support a single expand/colapse tree below a starting path.
 * 
 * Expand current tree and below:<br>
 * <code>JTreeSmart.expandCurrent()</code><br>
 * 
 * Expand everything below root:<br>
 * <code>JTreeSmart.expandAll()</code><br>
 * 
 * Colapse current tree and below:<br>
 * <code>JTreeSmart.colapseCurrent()</code><br>
 * 
 * Colapse everything below root:<br>
 * <code>JTreeSmart.colapseAll()</code><br>
 * 
 * The event parameter has an extra containing two separate information:<br>
 * <code>
 * JTreeSmartEvent.row; 
 * JTreeSmartEvent.path; 
 * </code> 
 */
public class JTreeSmart extends JTree {
	
	private transient Vector JTreeSmartListeners;

	/**
	 * Constructor
	 * 
	 * @param rootNode
	 */
	public JTreeSmart(TreeNode rootNode) {
		this(new DefaultTreeModel(rootNode));
	}
	
	/**
	 * Constructor
	 * 
	 * @param treemodel
	 */
	public JTreeSmart(DefaultTreeModel treemodel) {
		super(treemodel);
		// The click listener is made here, so every instance sends single and double click events.
		this.addMouseListener(new ClickListener(this));
	}
	
	/** 
	 * Expand the tree from the current node.
	 * In none node is selected, then nothing is done.
	 */
	public void expandCurrent() {
		TreePath path = this.getSelectionPath();
		if (path != null)
			this.command(path,true);
	}
	
	/** 
	 * Expand all the tree from root node.
	 */
	public void expandAll() {
		TreeNode root = (TreeNode)this.getModel().getRoot();
		this.command(new TreePath(root),true);
	}

	/** 
	 * Colapse the tree from the current node.
	 * In none node is selected, then nothing is done.
	 */
	public void colapseCurrent() {
		TreePath path = this.getSelectionPath();
		if (path != null)
			this.command(path,false);
	}
	
	/** 
	 * Colapse all the tree from root node.
	 */
	public void colapseAll() {
		TreeNode root = (TreeNode)this.getModel().getRoot();
		this.command(new TreePath(root),false);
	}
	
	/*
	 * Private method that perform the recursive looping
	 */
	private void command(TreePath path,boolean expand) {
		TreeNode last = (TreeNode)path.getLastPathComponent();
		// Always true, since a child count is never negative; leaves just have an empty loop.
		if (last.getChildCount()>=0) {
			for (Enumeration enumeration = last.children(); enumeration.hasMoreElements(); ) {
				TreeNode n = (TreeNode)enumeration.nextElement();
				// Children are handled before their parent, so the whole subtree is opened or
				// closed.
				this.command(path.pathByAddingChild(n),expand);
			}
		}
		// Expanding a path also makes its ancestors visible.
		if (expand)
			this.expandPath(path);
		else
			this.collapsePath(path);
	}
	
	/**
	 * Remove a JTreeSmart listener
	 */
    public synchronized void removeJTreeSmartListener(JTreeSmartListener listener) {
		if ( this.JTreeSmartListeners != null && this.JTreeSmartListeners.contains( listener ) ) {
			// Copy-on-write, so a notify in progress keeps the old listener list.
			Vector v = (Vector) this.JTreeSmartListeners.clone();
			v.removeElement( listener );
			this.JTreeSmartListeners = v;
	    }
    }
    
    /**
     * Add a JTreeSmart listener
     */
    public synchronized void addJTreeSmartListener(JTreeSmartListener listener) {
    	// Duplicates are ignored, so a listener gets each click once.
    	Vector v = this.JTreeSmartListeners == null ? new Vector(2) : (Vector) this.JTreeSmartListeners.clone();
		if ( !v.contains( listener ) ) {
			v.addElement( listener );
			this.JTreeSmartListeners = v;
		}
    }
    
    /**
	 * Send Event
	 */
    protected void fireSingleClick(JTreeSmartEvent event) {
    	if ( this.JTreeSmartListeners != null ) {
			// The list is read once, so changes made by a listener apply from the next click.
			Vector listeners = this.JTreeSmartListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((JTreeSmartListener) listeners.elementAt(i)).singleClick(event);
			}
    	}
    }

    /**
	 * Send Event
	 */
    protected void fireDoubleClick(JTreeSmartEvent event) {
        if ( this.JTreeSmartListeners != null ) {
            Vector listeners = this.JTreeSmartListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((JTreeSmartListener) listeners.elementAt(i)).doubleClick(event);
            }
        }
    }

	/**
	 * Special mouse handle for 
	 * JTreeSmart
	 */
	private static class ClickListener extends MouseAdapter
	{
		private final JTreeSmart tree;

		private ClickListener (JTreeSmart JTreeSmart)
		{
			tree = JTreeSmart;
		}

		public void mousePressed (MouseEvent e)
		{
			// A press outside any row gives -1 and sends no event.
			int r = tree.getRowForLocation(e.getX(),e.getY());
			TreePath tp = tree.getPathForLocation(e.getX(),e.getY());
			if (r != -1)
			{
				// Only click counts 1 and 2 send events; a third quick press sends nothing.
				if (e.getClickCount() == 1)
					tree.fireSingleClick(new JTreeSmartEvent(r,tp));
				else if (e.getClickCount() == 2)
					tree.fireDoubleClick(new JTreeSmartEvent(r,tp));
			}
		}
	}

}
