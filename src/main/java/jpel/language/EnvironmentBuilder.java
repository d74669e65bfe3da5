package jpel.language;

/**
 * Gives the environment factory.
 */
public class EnvironmentBuilder {
	/**
	 * One factory is shared by the whole program.
	 */
	private static EnvironmentFactory factory = new EnvironmentFactory();

	private EnvironmentBuilder() {
	}

	/**
	 * Returns the environment factory.
	 */
	public static EnvironmentFactory getEnvironmentFactory() {
		return factory;
	}
}
