package jpel.util;

/**
 * Static debug output. Nothing is written until enableDebug is called; lines go to the sink,
 * which is System.out until setDebuggerSink replaces it.
 */
public class Debugger {
	/**
	 * Only enableDebug sets this, and nothing here clears it.
	 */
	private static boolean debug = false;
	private static DebuggerSink sink = new DebuggerSink() {
		public void write(Object object) {
			System.out.println(object);
		}
	};

	private Debugger() {
	}

	/**
	 * Sets where the lines are written.
	 */
	public static void setDebuggerSink(DebuggerSink debuggerSink) {
		// Lines written after this call go to the new sink.
		sink = debuggerSink;
	}

	/**
	 * Starts writing the lines to the sink.
	 */
	public static void enableDebug() {
		debug = true;
	}

	/**
	 * Writes one line "[module] action: text" while debug is enabled.
	 */
	public static void println(String module, String action, String text) {
		println("[" + module + "] " + action + ": " + text);
	}

	/**
	 * Writes the object as one line while debug is enabled.
	 */
	public static void println(Object object) {
		// Callers still build the text when debug is off. Only the write is skipped.
		if (debug) {
			sink.write(object);
		}
	}
}
