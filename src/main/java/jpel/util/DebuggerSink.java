package jpel.util;

/**
 * Destination of the lines written by the Debugger.
 */
public interface DebuggerSink {

	/**
	 * Writes one line.
	 *
	 * @param object what to write; its text is the line
	 */
	void write(Object object);
}
