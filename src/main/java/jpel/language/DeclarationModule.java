package jpel.language;

/**
 * The declaration of a module: "module name { declarations }". Its declarations are the
 * children of its node.
 */
public class DeclarationModule extends Declaration {
	private Environment module;

	/**
	 * Creates the module of the name with its environment.
	 */
	public DeclarationModule(Environment environment, ExpressionId name, Environment module) {
		super(environment, name);
		this.module = module;
	}

	public DeclarationType getType() {
		return DeclarationType.MODULE;
	}

	/**
	 * Returns "module name", without the contents.
	 */
	public String toString() {
		// NodeWriterLanguage adds the braces and writes the contents from the node's children.
		return "module " + getName();
	}
}
