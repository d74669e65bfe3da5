package jpel.language;

/**
 * Gives the expression parser.
 */
public class ExpressionBuilder {
	/**
	 * One parser is shared by all callers.
	 */
	private static ExpressionParser parser = new ExpressionParser();

	private ExpressionBuilder() {
	}

	/**
	 * Returns the expression parser.
	 */
	public static ExpressionParser getExpressionParser() {
		return parser;
	}
}
