package jpel.util.dataholder;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A source or destination of data: a file or a stream.
 */
public abstract class DataHolder {

	/**
	 * Returns what holds the data: a File or a stream.
	 */
	public abstract Object getReference();

	/**
	 * Returns the stream to read the data, opened again after each close.
	 */
	public abstract InputStream getInputStream() throws DataHolderException;

	/**
	 * Returns the stream to write the data, opened again after each close.
	 */
	public abstract OutputStream getOutputStream() throws DataHolderException;

	/**
	 * Closes the streams that are open.
	 */
	public abstract void close() throws DataHolderException;

	/**
	 * Returns other with its file taken against the folder of this holder's file, unless it is
	 * absolute or one of them holds no file.
	 */
	public DataHolder resolve(DataHolder other) {
		// Both holders must hold files. Otherwise other comes back unchanged, streams included.
		if (getReference() instanceof File && other.getReference() instanceof File) {
			File file = (File) other.getReference();
			if (!file.isAbsolute()) {
				// With main at /p/main.jpel, "sub/a.jpel" gives /p/sub/a.jpel. For a bare file
				// name the parent is null, and File then keeps the path as given.
				return new DataHolderFile(new File(((File) getReference()).getParentFile(), file.getPath()));
			}
		}
		return other;
	}

	/**
	 * Returns a holder of other's file as a path relative to the folder of this holder's file.
	 *
	 * @throws DataHolderException when there is no such path
	 */
	public DataHolder relative(DataHolder other) throws DataHolderException {
		if (!(getReference() instanceof File) || !(other.getReference() instanceof File)) {
			throw new DataHolderException("No relative path from '" + this + "' to '" + other + "'.");
		}
		try {
			// Taking the absolute file first gives a bare name a parent folder.
			File folder = ((File) getReference()).getAbsoluteFile().getParentFile();
			File file = ((File) other.getReference()).getAbsoluteFile();
			// From /p/main.jpel, /p/sub/a.jpel gives sub/a.jpel and /q/b.jpel gives ../q/b.jpel.
			// Paths with different roots raise IllegalArgumentException.
			return new DataHolderFile(folder.toPath().relativize(file.toPath()).toFile());
		} catch (IllegalArgumentException e) {
			throw new DataHolderException("No relative path from '" + this + "' to '" + other + "'.", e);
		}
	}

	/**
	 * Returns the text of the reference.
	 */
	public String toString() {
		return String.valueOf(getReference());
	}
}
