package jpel.language;

/**
 * Raised when an expression can not be evaluated.
 */
public class ExecutionException extends Exception {

	/**
	 * Creates the exception with its message.
	 */
	public ExecutionException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with its message and cause.
	 */
	public ExecutionException(String message, Throwable cause) {
		// The cause is kept, for example the failure of a native class.
		super(message, cause);
	}
}
