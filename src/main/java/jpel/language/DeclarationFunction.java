package jpel.language;

/**
 * The declaration of a function: "name(a, b) = body;".
 */
public class DeclarationFunction extends Declaration {
	private Abstraction abstraction;

	/**
	 * Creates the function of the name with the abstraction.
	 */
	public DeclarationFunction(Environment environment, ExpressionId name, Abstraction abstraction) {
		super(environment, name);
		this.abstraction = abstraction;
	}

	public Abstraction getAbstraction() {
		return abstraction;
	}

	public DeclarationType getType() {
		return DeclarationType.FUNCTION;
	}

	public String toString() {
		// For example "f(a, b) = add(a, b);", the form NodeReaderLanguage reads back.
		return line(abstraction) + ";";
	}
}
