/*
 * A literal number that evaluates to itself.
 */
package jpel.language;

import java.math.BigDecimal;

/**
 * A number; it evaluates to itself.
 */
public class ExpressionNumber implements Expression {
	private BigDecimal value;

	/**
	 * Creates the number.
	 */
	public ExpressionNumber(BigDecimal value) {
		this.value = value;
	}

	public BigDecimal getValue() {
		return value;
	}

	public Expression eval(Environment environment) {
		return this;
	}

	public boolean equals(Object other) {
		// BigDecimal.equals counts the scale, so 1.0 and 1.00 are different numbers here; hashCode
		// agrees with that.
		return other instanceof ExpressionNumber && value.equals(((ExpressionNumber) other).value);
	}

	public int hashCode() {
		return value.hashCode();
	}

	public String toString() {
		// toPlainString avoids exponent notation: a value of 1E+3 prints as 1000.
		return value.toPlainString();
	}
}
