package jpel.language;

/**
 * A string; it evaluates to itself.
 */
public class ExpressionString implements Expression {
	private String value;

	/**
	 * Creates the string of the text.
	 */
	public ExpressionString(String value) {
		this.value = value;
	}

	/**
	 * Returns the text, unquoted.
	 */
	public String getValue() {
		return value;
	}

	public Expression eval(Environment environment) {
		return this;
	}

	public boolean equals(Object other) {
		// Equality and hashCode both use the unquoted text only.
		return other instanceof ExpressionString && value.equals(((ExpressionString) other).value);
	}

	public int hashCode() {
		return value.hashCode();
	}

	/**
	 * Returns the text quoted, with \" and \\ escaped.
	 */
	public String toString() {
		// Backslashes are escaped before quotes; otherwise the backslash added for a quote would
		// be doubled. a"b prints as "a\"b".
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
