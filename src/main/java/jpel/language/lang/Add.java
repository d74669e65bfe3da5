package jpel.language.lang;

import jpel.language.BadTypedException;
import jpel.language.Expression;
import jpel.language.ExpressionNumber;

/**
 * The operator add: the sum of the numbers a and b.
 */
public class Add extends Operator {

	public Add() {
		super("add");
	}

	protected Expression apply(Expression a, Expression b) throws BadTypedException {
		// Both values must be numbers. BigDecimal addition is exact, so nothing is rounded.
		return new ExpressionNumber(number(a).add(number(b)));
	}
}
