package jpel.language.lang;

import jpel.language.Expression;
import jpel.language.ExpressionString;

/**
 * The operator concat: the string of the values a and b as text.
 */
public class Concat extends Operator {

	public Concat() {
		super("concat");
	}

	protected Expression apply(Expression a, Expression b) {
		return new ExpressionString(text(a) + text(b));
	}

	private String text(Expression value) {
		// Strings join without their quotes, and other values join in their printed form. So port
		// 8080 gives "localhost:8080".
		return (value instanceof ExpressionString) ? ((ExpressionString) value).getValue() : String.valueOf(value);
	}
}
