package jpel.language;

/**
 * The declaration of a native: "native name(a, b) = ClassName;", whose body is the name of an
 * Expression class.
 */
public class DeclarationNative extends Declaration {
	private Abstraction abstraction;

	/**
	 * Creates the native of the name; the abstraction's body is the class name id.
	 */
	public DeclarationNative(Environment environment, ExpressionId name, Abstraction abstraction) {
		super(environment, name);
		this.abstraction = abstraction;
	}

	public Abstraction getAbstraction() {
		return abstraction;
	}

	public DeclarationType getType() {
		return DeclarationType.NATIVE;
	}

	public String toString() {
		// For example "native f(a, b) = my.Cls;", the form NodeReaderLanguage reads back.
		return "native " + line(abstraction) + ";";
	}
}
