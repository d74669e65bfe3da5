/*
 * Holds one File and opens its streams lazily: each getter creates its stream on the first call
 * and returns that same stream until close. Close shuts whichever streams are open and forgets
 * them, so the next call reopens the file from its start. Opening the output stream with
 * FileOutputStream truncates the file.
 */
package jpel.util.dataholder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A data holder over a file.
 */
public class DataHolderFile extends DataHolder {
	private File file;
	private InputStream in;
	private OutputStream out;

	/**
	 * Creates the holder of the file.
	 */
	public DataHolderFile(File file) {
		this.file = file;
	}

	/**
	 * Returns the File.
	 */
	public Object getReference() {
		return file;
	}

	public InputStream getInputStream() throws DataHolderException {
		try {
			if (in == null) {
				in = new FileInputStream(file);
			}
			return in;
		} catch (IOException e) {
			throw new DataHolderException("Can not read '" + file + "': " + e.getMessage(), e);
		}
	}

	public OutputStream getOutputStream() throws DataHolderException {
		try {
			if (out == null) {
				out = new FileOutputStream(file);
			}
			return out;
		} catch (IOException e) {
			throw new DataHolderException("Can not write '" + file + "': " + e.getMessage(), e);
		}
	}

	public void close() throws DataHolderException {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			throw new DataHolderException("Can not close '" + file + "': " + e.getMessage(), e);
		} finally {
			in = null;
			// Both fields are cleared even when a close fails, so the next getter call opens a new
			// stream.
			out = null;
		}
	}
}
