package jpel.gui.util;

import java.util.EventListener;

/**
 * This Listener is enabled when a
 * event on JTreeSmart occour
 */
public interface JTreeSmartListener extends EventListener {

	/**
	 * A single click
	 * 
	 * @param	event
	 * Event reference
	 */
	void singleClick( JTreeSmartEvent event );
	
	/**
	 * A double click
	 * 
	 * @param	event
	 * Event reference
	 */
	void doubleClick( JTreeSmartEvent event );
	
}
