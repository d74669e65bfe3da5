package jpel.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A Group of JButton.
 * These group will differ by the JToolBar on the screen.
 */
public class JToolBarGroup extends JToolBar implements ActionListener {
    
	/**
	 * All ActionListener on the
	 * JToolBarGroup
	 */
	private transient Vector actionListeners;
	
	
	/**
	 * Construct a Group of commands contained on a JToolBar
	 */
	public JToolBarGroup() {
	    super();
	}

	/**
	 * add a Group of JButton
	 */
	public void addGroup(
		ImageIcon[] icons, 
		String[]    commands, 
		String[]	 infos) {
		// The three arrays run in parallel; commands and infos must be at least as long as icons.
		for (int i=0; i < icons.length; i++) {
			JButton button = new JButton(icons[i]);
			button.setActionCommand(commands[i]);
			button.setToolTipText(infos[i]);
			// Buttons report to the toolbar, which passes the event on to its listeners with the
			// button's action command.
			button.addActionListener(this);
			this.add(button);
		}
	}
	
	
	public void actionPerformed( ActionEvent event ) {
		// fire command leads to work of all ActionListener in this group
		this.fireActionPerformed(event);
	}

	
	/**
	 * Remove an ActionListener from the group
	 */
    public synchronized void removeActionListener(ActionListener listener) {
		if ( this.actionListeners != null && this.actionListeners.contains( listener ) ) {
			// Copy-on-write, so a notify in progress still sees the listener being removed.
			Vector v = (Vector) this.actionListeners.clone();
			v.removeElement( listener );
			this.actionListeners = v;
	    }
    }
    
    /**
     * Adds an ActionListener to the group
     */
    public synchronized void addActionListener(ActionListener listener) {
    	// Duplicates are ignored, so each listener is notified once per button press.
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
			// The vector is read once; listeners added during the loop are not called for this
			// event.
			Vector listeners = this.actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i)).actionPerformed(event);
			}
    	}
    }
	
}
