package jpel.language.lang;

import jpel.language.BadTypedException;
import jpel.language.Expression;
import jpel.language.ExpressionNumber;

/**
 * The operator sub: the number a less the number b.
 */
public class Sub extends Operator {

	public Sub() {
		super("sub");
	}

	protected Expression apply(Expression a, Expression b) throws BadTypedException {
		// The result is a less b, so sub(5, 7) gives -2. It is exact, with no rounding.
		return new ExpressionNumber(number(a).subtract(number(b)));
	}
}
