package jpel.util.dataholder;

import java.io.File;

/**
 * Produces the data holders of files.
 */
public class DataHolderFactory {

	/**
	 * Returns the holder of the file.
	 */
	public DataHolder produce(File file) throws DataHolderFactoryException {
		if (file == null) {
			throw new DataHolderFactoryException("No file given.");
		}
		// The file need not exist. It is opened only when a stream is asked for.
		return new DataHolderFile(file);
	}

	/**
	 * Returns the holder of the file at the path.
	 *
	 * @throws DataHolderFactoryException when the path is null or blank
	 */
	public DataHolder produce(String path) throws DataHolderFactoryException {
		// A path of only whitespace counts as none.
		if (path == null || path.trim().length() == 0) {
			throw new DataHolderFactoryException("No file name given.");
		}
		return produce(new File(path));
	}
}
