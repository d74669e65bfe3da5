package jpel.language.lang;

import jpel.language.BadTypedException;
import jpel.language.Expression;
import jpel.language.ExpressionNumber;

/**
 * The operator mul: the product of the numbers a and b.
 */
public class Mul extends Operator {

	public Mul() {
		super("mul");
	}

	protected Expression apply(Expression a, Expression b) throws BadTypedException {
		// The product is exact and its scale is the sum of the scales: 1.5 times 2.0 gives 3.00.
		return new ExpressionNumber(number(a).multiply(number(b)));
	}
}
