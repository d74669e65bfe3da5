/*
 * A fixed set of three instances compared by identity; the private constructor keeps any other
 * from being made.
 */
package jpel.language;

/**
 * The kind of a declaration: function, native or module.
 */
public class DeclarationType {
	public static final DeclarationType FUNCTION = new DeclarationType();
	public static final DeclarationType NATIVE = new DeclarationType();
	public static final DeclarationType MODULE = new DeclarationType();

	private DeclarationType() {
	}

	public boolean isFunction() {
		return this == FUNCTION;
	}

	public boolean isNative() {
		return this == NATIVE;
	}

	public boolean isModule() {
		return this == MODULE;
	}
}
