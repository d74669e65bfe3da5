package jpel.util.dataholder;

/**
 * Raised when a data holder can not open, close or relate its data.
 */
public class DataHolderException extends Exception {

	/**
	 * Creates the exception with its message.
	 */
	public DataHolderException(String message) {
		super(message);
	}

	/**
	 * Creates the exception with its message and cause.
	 */
	public DataHolderException(String message, Throwable cause) {
		// The cause is kept so the underlying I/O failure reaches the caller.
		super(message, cause);
	}
}
