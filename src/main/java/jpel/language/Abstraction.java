package jpel.language;

import java.util.Iterator;

/**
 * Formal arguments and the body that is evaluated with them bound.
 */
public class Abstraction {
	private ExpressionList formals;
	private Expression body;

	/**
	 * Creates the abstraction.
	 *
	 * @throws IllegalArgumentException when a formal is not an identifier
	 */
	public Abstraction(ExpressionList formals, Expression body) {
		// Every formal is checked here, so callers may cast the formals to ExpressionId.
		for (Iterator i = formals.iterator(); i.hasNext();) {
			Object formal = i.next();
			if (!(formal instanceof ExpressionId)) {
				throw new IllegalArgumentException("The argument " + formal + " is not an identifier.");
			}
		}
		// The list is kept as given, not copied.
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
