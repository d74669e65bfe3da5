package jpel.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * A Group of JMenuItem.
 * These group will differ by the JMenu text.
 */
public class JMenuGroup extends JMenu implements ActionListener {
	
	/**
	 * Accelerator constant undefined
	 */
	public static final int NONE = -1;
	
	/**
	 * All ActionListener on the
	 * JMenuGroup
	 */
	private transient Vector actionListeners;
	
	
	/**
	 * Construct a Group of commands contained on a JMenu
	 */
	public JMenuGroup() {
		super();
	}

	/**
	 * Construct a Group of commands contained on a JMenu
	 */
	public JMenuGroup(String text) {
		super(text);
	}

	/**
	 * Construct a Group of commands contained on a JMenu
	 */
	public JMenuGroup(String text, boolean value) {
		super(text,value);
	}

	/**
	 * Construct a Group of commands contained on a JMenu
	 */
	public JMenuGroup(Action action) {
		super(action);
	}

	
	/**
	 * add a Group of JMenuItems
	 */
	public void addGroup(
		String[] texts,
		ImageIcon[] icons,
		String[] commands,
		int[] accelerators) {
		// The four arrays run in parallel and must be at least as long as texts, or an index error
		// stops the loop part way.
		for (int i=0; i < texts.length; i++) {
			this.addItem(texts[i], icons[i], commands[i], accelerators[i]);
		}
	}
	
	/**
	 * add a JMenuItem
	 */
	public void addItem(
		String	 text,
		ImageIcon icon,
		String	 command,
		int		 accelerator) {
		JMenuItem item = new JMenuItem(text, icon);
		item.setActionCommand(command);
		// NONE leaves the item with no shortcut; any other value is a key code used with Ctrl.
		if (accelerator != NONE) {
			item.setAccelerator(KeyStroke.getKeyStroke(accelerator,KeyEvent.CTRL_MASK,false));
		}
		// Items report to this menu, which passes the event on to its own listeners.
		item.addActionListener(this);
		this.add(item);
	}
	
	
	public void actionPerformed(ActionEvent event) {
		// fire command leads to work of all ActionListener in this group
		this.fireActionPerformed(event);
	}

	
	/**
	 * Remove an ActionListener from the group
	 */
    public synchronized void removeActionListener(ActionListener listener) {
		if ( this.actionListeners != null && this.actionListeners.contains( listener ) ) {
			// Copy-on-write: a notify in progress keeps the old vector, so removing a listener
			// cannot disturb it.
			Vector v = (Vector) this.actionListeners.clone();
			v.removeElement( listener );
			this.actionListeners = v;
	    }
    }
    
    /**
     * Adds an ActionListener to the group
     */
    public synchronized void addActionListener(ActionListener listener) {
    	// Duplicates are ignored; the new vector replaces the old one only when something was
    	// added.
    	Vector v = this.actionListeners == null ? new Vector(2) : (Vector) this.actionListeners.clone();
		if ( !v.contains( listener ) ) {
			v.addElement( listener );
			this.actionListeners = v;
		}
    }
    
    /**
	 * Notify the ActionListeners about the action on the list
	 */
    protected void fireActionPerformed(ActionEvent event) {
    	if ( this.actionListeners != null ) {
			// The vector is read once, so changes made by a listener apply from the next event on.
			Vector listeners = this.actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i)).actionPerformed(event);
			}
    	}
    }
	
}
