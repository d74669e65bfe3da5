package jpel.util.dataholder;

/**
 * Raised when a data holder can not be produced.
 */
public class DataHolderFactoryException extends Exception {

	/**
	 * Creates the exception with its message.
	 */
	public DataHolderFactoryException(String message) {
		// The message is passed on unchanged.
		super(message);
	}
}
