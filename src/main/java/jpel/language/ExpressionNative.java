package jpel.language;

/**
 * The body of a native: it evaluates a new instance of the named Expression class, which reads
 * its arguments by their names.
 */
public class ExpressionNative implements Expression {
	private ExpressionId className;

	/**
	 * Creates the body that runs the class.
	 */
	public ExpressionNative(ExpressionId className) {
		this.className = className;
	}

	public Expression eval(Environment environment) throws ExecutionException {
		Expression expression;
		try {
			// Each evaluation makes a new instance through the no-argument constructor. A missing
			// class or constructor, or a class that is not an Expression, becomes an
			// ExecutionException.
			expression = (Expression) Class.forName(className.getName()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new ExecutionException("Native class '" + className + "' can not run: " + e, e);
		}
		// The instance runs in the environment where the formals are bound, so it reads a and b by
		// name.
		return expression.eval(environment);
	}

	/**
	 * Returns the class name.
	 */
	public String toString() {
		return className.toString();
	}
}
