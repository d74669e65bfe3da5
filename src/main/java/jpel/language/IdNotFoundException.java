package jpel.language;

/**
 * Raised when a name is bound to nothing.
 */
public class IdNotFoundException extends ExecutionException {

	/**
	 * Creates the exception with its message.
	 */
	public IdNotFoundException(String message) {
		// The message is passed on unchanged. Callers rely on it naming the unbound id.
		super(message);
	}
}
