package jpel.tree;

/**
 * Raised when a node tree can not be read, written, processed, converted or edited.
 */
public class NodeException extends Exception {

	/**
	 * Creates the exception with its message.
	 */
	public NodeException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with its message and cause.
	 */
	public NodeException(String message, Throwable cause) {
		// The cause is kept so the underlying failure reaches the caller.
		super(message, cause);
	}
}
