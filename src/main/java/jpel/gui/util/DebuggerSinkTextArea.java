package jpel.gui.util;

import javax.swing.JTextArea;

import jpel.util.DebuggerSink;

/**
 * Debug Sink
 * for directing the Debug output to a JTextArea
 * 
 * Create the Requested Component
 * then by static access do:<br>
 * <code>
 * Debugger.setSink(new DebuggerSinkTextArea((JTextArea) ...));
 * </code><br>
 * Now All "oween" Debug outputs
 * will be redirected to the<br>
 * desired JTextArea. 
 * 
 * @see Debugger#setSink(DebuggerSink sink)
 */
public class DebuggerSinkTextArea implements DebuggerSink {
	
	/**
	 * Where the text will be write
	 */
	private JTextArea text;
	
	
	/**
	 * Create reference to the JTextArea
	 * 
	 * @param text Place where the text will be write
	 */
	public DebuggerSinkTextArea(JTextArea text) {
		// The area is not copied or checked; a null here fails only on the first write.
		this.text = text;
	}
	
	/**
	 * Append the <code>String(object)</code> to the
	 * JTextArea of this Sink
	 * 
	 * @param	object
	 * Object that will be showed in the
	 * JTextArea of this DebuggerSinkTextArea
	 * 
	 * @see jpel.util.DebuggerSink#write( Object object )
	 */
	public void write( Object object ) {
		// Each write becomes its own line; a null object prints as "null" because String.valueOf
		// is used.
		this.text.append(String.valueOf(object) + "\n");
	}
	
}
