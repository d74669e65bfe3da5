package jpel.language;

/**
 * An identifier. It evaluates as the application of its name to no arguments. Identifiers are
 * equal by name; those of the language operators are lang ids, those of the JVM properties JVM
 * ids.
 */
public class ExpressionId implements Expression {
	private String name;
	private boolean lang;
	private boolean jvm;

	/**
	 * Creates the identifier of the name.
	 */
	public ExpressionId(String name) {
		this(name, false, false);
	}

	/**
	 * Creates the identifier of the name, marked as a lang id or a JVM id.
	 */
	public ExpressionId(String name, boolean lang, boolean jvm) {
		this.name = name;
		this.lang = lang;
		this.jvm = jvm;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns true for the id of a language operator.
	 */
	public boolean isLang() {
		return lang;
	}

	/**
	 * Returns true for the id of a JVM property.
	 */
	public boolean isJvm() {
		return jvm;
	}

	/**
	 * An id x evaluates as x(), so an id bound to an abstraction with formals fails the argument
	 * count.
	 */
	public Expression eval(Environment environment) throws ExecutionException {
		return new ExpressionApplication(this, new ExpressionList()).eval(environment);
	}

	public boolean equals(Object other) {
		// The lang and JVM flags are ignored here and in hashCode, so equal names are equal ids
		// whatever their flags.
		return other instanceof ExpressionId && name.equals(((ExpressionId) other).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
