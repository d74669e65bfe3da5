package jpel.language;

/**
 * An expression of the language.
 */
public interface Expression {

	/**
	 * Returns the value of this expression in the environment.
	 */
	Expression eval(Environment environment) throws ExecutionException;
}
