package jpel.language;

import java.util.Iterator;

/**
 * The application of a name to arguments.
 */
public class ExpressionApplication implements Expression {
	private ExpressionId name;
	private ExpressionList arguments;

	/**
	 * Creates the application of the name to the arguments.
	 */
	public ExpressionApplication(ExpressionId name, ExpressionList arguments) {
		this.name = name;
		this.arguments = arguments;
	}

	public ExpressionId getName() {
		return name;
	}

	public ExpressionList getArguments() {
		return arguments;
	}

	/**
	 * Evaluates the arguments here, binds each formal of the abstraction bound to the name to its
	 * value in a new environment below the one that holds the abstraction, and evaluates the
	 * body there.
	 */
	public Expression eval(Environment environment) throws ExecutionException {
		// found[0] is the environment that binds the name, here or in a parent; found[1] is the
		// abstraction.
		Object[] found = environment.locate(name);
		Abstraction abstraction = (Abstraction) found[1];
		ExpressionList formals = abstraction.getArguments();
		// For example, add with one argument gives "'add' takes 2 argument(s), not 1."
		if (formals.size() != arguments.size()) {
			throw new BadTypedException("'" + name + "' takes " + formals.size()
				+ " argument(s), not " + arguments.size() + ".");
		}
		// The body sees the bindings of the place where it was defined, not of the caller. Its
		// formals shadow them.
		Environment local = new Environment((Environment) found[0]);
		for (Iterator f = formals.iterator(), a = arguments.iterator(); f.hasNext();) {
			// Arguments are evaluated eagerly, left to right, in the caller's environment. Each
			// value is bound as a zero-formal abstraction, so the formal evaluates as an id.
			Expression value = ((Expression) a.next()).eval(environment);
			local.bind((ExpressionId) f.next(), new Abstraction(new ExpressionList(), value));
		}
		return abstraction.getBody().eval(local);
	}

	public boolean equals(Object other) {
		return other instanceof ExpressionApplication
			&& name.equals(((ExpressionApplication) other).name)
			&& arguments.equals(((ExpressionApplication) other).arguments);
	}

	public int hashCode() {
		// Consistent with equals.
		return name.hashCode() + arguments.hashCode();
	}

	/**
	 * Returns "f(e1, e2)".
	 */
	public String toString() {
		String list = arguments.toString();
		// The brackets of "[x, y]" are removed, giving "f(x, y)", or "f()" with no arguments.
		return name + "(" + list.substring(1, list.length() - 1) + ")";
	}
}
