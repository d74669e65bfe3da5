package jpel.language;

/**
 * Formal arguments and the body that is evaluated with them bound.
 */
public class Abstraction {
	private ExpressionList formals;
	private Expression body;

	/**
	 * Creates the abstraction; the formals are identifiers.
	 */
	public Abstraction(ExpressionList formals, Expression body) {
		this.formals = formals;
		this.body = body;
	}

	public ExpressionList getArguments() {
		return formals;
	}

	public Expression getBody() {
		return body;
	}

	/**
	 * Returns "[a, b] body".
	 */
	public String toString() {
		return formals + " " + body;
	}
}
