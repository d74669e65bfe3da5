package jpel.gui.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuBar;

/**
 * Agroup of JMenuGroup with title.
 * These group differ by place it is placed on MenuBar.
 */
public class JMenuBarGroup extends JMenuBar implements ActionListener {
	
	/**
	 * All ActionListener on the
	 * JMenuBarGroup
	 */
	private transient Vector actionListeners;	

	
	/**
	 * Add this JMenuGroup as a new menu for JMenuBarGroup
	 */
	public void addGroup(String title, JMenuGroup group) {
		// The title is set as the menu text and also passed as the add constraint.
		group.setText(title);
		// The bar listens to each menu, so a menu event reaches every listener added to the bar.
		group.addActionListener(this);
		this.add(group, title); 		
	}
	
	
	/**
	 * Events from any menu in the bar are passed on unchanged, so the action command still names
	 * the item.
	 */
	public void actionPerformed( ActionEvent event ) {
		// fire command leads to work of all ActionListener in this group
		this.fireActionPerformed(event);
	}

	
	/**
	 * Remove an ActionListener from the group
	 */
    public synchronized void removeActionListener(ActionListener listener) {
		if ( this.actionListeners != null && this.actionListeners.contains( listener ) ) {
			// Listeners are copy-on-write: a notify already in progress keeps iterating the old
			// vector.
			Vector v = (Vector) this.actionListeners.clone();
			v.removeElement( listener );
			this.actionListeners = v;
	    }
    }
    
    /**
     * Adds an ActionListener to the group
     */
    public synchronized void addActionListener(ActionListener listener) {
    	// A listener already present is not added twice, so each one is notified once per event.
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
			// The field is read once, so a listener added or removed during the loop takes effect
			// only on the next event.
			Vector listeners = this.actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i)).actionPerformed(event);
			}
    	}
    }
	
}
