package jpel.language;

/**
 * A named declaration of a configuration file, with an optional description.
 */
public abstract class Declaration {
	/**
	 * May be null; NodeReaderLanguage always passes null.
	 */
	protected Environment environment;
	private ExpressionId name;
	private String description;

	/**
	 * Creates the declaration of the name in the environment, which may be null.
	 */
	public Declaration(Environment environment, ExpressionId name) {
		this.environment = environment;
		this.name = name;
	}

	public ExpressionId getName() {
		return name;
	}

	/**
	 * Returns the kind of this declaration.
	 */
	public abstract DeclarationType getType();

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns "name = body" or "name(a, b) = body", the line of the abstraction without ";".
	 */
	protected String line(Abstraction abstraction) {
		ExpressionList formals = abstraction.getArguments();
		// With no formals the bare name is used, "x = 1". Otherwise the head prints as an
		// application, "f(a, b) = body".
		return ((formals.size() == 0) ? (Object) name : new ExpressionApplication(name, formals))
			+ " = " + abstraction.getBody();
	}
}
