package jpel.language;

import jpel.util.dataholder.DataHolder;

/**
 * The inclusion of a configuration file, "include "file" as alias;", the alias optional. The
 * root of a file's tree holds the file's own Include.
 */
public class Include {
	private DataHolder holder;
	private ExpressionId name;
	/**
	 * This stays null until setDescription is called.
	 */
	private String description;

	/**
	 * Creates the inclusion of the holder's file under the alias, which may be null.
	 */
	public Include(DataHolder holder, ExpressionId name) {
		this.holder = holder;
		// A null name means the include has no "as" part.
		this.name = name;
	}

	public DataHolder getHolder() {
		return holder;
	}

	public void setHolder(DataHolder holder) {
		this.holder = holder;
	}

	/**
	 * Returns the alias, or null.
	 */
	public ExpressionId getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String toString() {
		// The reference is printed as a quoted string, so the result reads back as the same
		// include declaration. A stream reference prints its own text.
		return "include " + new ExpressionString(String.valueOf(holder.getReference()))
			+ ((name != null) ? " as " + name : "") + ";";
	}
}
