package jpel.util.dataholder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A data holder over a stream given by the caller; it has either an input or an output.
 */
public class DataHolderBinaryStream extends DataHolder {
	private InputStream in;
	private OutputStream out;

	/**
	 * Creates the holder of an input stream.
	 */
	public DataHolderBinaryStream(InputStream in) {
		// Exactly one stream is set, and the other stays null.
		this.in = in;
	}

	/**
	 * Creates the holder of an output stream.
	 */
	public DataHolderBinaryStream(OutputStream out) {
		this.out = out;
	}

	/**
	 * Returns the stream.
	 */
	public Object getReference() {
		// The cast makes the conditional typed as Object.
		return (in != null) ? (Object) in : out;
	}

	public InputStream getInputStream() throws DataHolderException {
		if (in == null) {
			throw new DataHolderException("'" + this + "' can not be read.");
		}
		// The same stream is returned each time. It is never reopened after close.
		return in;
	}

	public OutputStream getOutputStream() throws DataHolderException {
		if (out == null) {
			throw new DataHolderException("'" + this + "' can not be written.");
		}
		return out;
	}

	/**
	 * Closes the stream.
	 */
	public void close() throws DataHolderException {
		try {
			if (in != null) {
				// Only the stream given at construction is closed.
				in.close();
			} else {
				out.close();
			}
		} catch (IOException e) {
			throw new DataHolderException("Can not close '" + this + "': " + e.getMessage(), e);
		}
	}
}
