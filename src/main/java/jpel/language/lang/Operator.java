package jpel.language.lang;

import java.math.BigDecimal;

import jpel.language.BadTypedException;
import jpel.language.Environment;
import jpel.language.ExecutionException;
import jpel.language.Expression;
import jpel.language.ExpressionId;
import jpel.language.ExpressionNumber;

/**
 * A language operator: the body of a native with the formals [a, b].
 */
public abstract class Operator implements Expression {
	private String name;

	/**
	 * Creates the operator of the name, which the error messages show.
	 */
	protected Operator(String name) {
		// The name is used only in error messages.
		this.name = name;
	}

	/**
	 * Reads the arguments a and b in the environment and applies the operator to their values.
	 */
	public Expression eval(Environment environment) throws ExecutionException {
		// The arguments are read by the fixed names a and b. The native declaring an operator must
		// name its formals that way, as in native plus(a, b).
		return apply(new ExpressionId("a").eval(environment), new ExpressionId("b").eval(environment));
	}

	/**
	 * Returns the result for the values of a and b.
	 */
	protected abstract Expression apply(Expression a, Expression b) throws BadTypedException;

	/**
	 * Returns the number of the value.
	 *
	 * @throws BadTypedException when the value is not a number
	 */
	protected BigDecimal number(Expression value) throws BadTypedException {
		if (!(value instanceof ExpressionNumber)) {
			// The message names the operator and the value, as in "'add' takes numbers, not "a".".
			throw new BadTypedException("'" + name + "' takes numbers, not " + value + ".");
		}
		return ((ExpressionNumber) value).getValue();
	}
}
