package jpel.language.lang;

import java.math.MathContext;

import jpel.language.BadTypedException;
import jpel.language.Expression;
import jpel.language.ExpressionNumber;

/**
 * The operator div: the number a divided by the number b.
 */
public class Div extends Operator {

	public Div() {
		super("div");
	}

	protected Expression apply(Expression a, Expression b) throws BadTypedException {
		// DECIMAL64 rounds to 16 digits, so div(1, 3) gives 0.3333333333333333 instead of
		// throwing. A zero divisor still throws ArithmeticException.
		return new ExpressionNumber(number(a).divide(number(b), MathContext.DECIMAL64));
	}
}
