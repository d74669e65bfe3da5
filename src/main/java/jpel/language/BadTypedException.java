package jpel.language;

/**
 * Raised when a value or a number of arguments does not fit its use.
 */
public class BadTypedException extends ExecutionException {

	/**
	 * Creates the exception with its message.
	 */
	public BadTypedException(String message) {
		// Only a message; this exception carries no cause.
		super(message);
	}
}
