package jpel.language;

/**
 * Creates environments.
 */
public class EnvironmentFactory {

	/**
	 * Returns an empty environment with no parent.
	 */
	public Environment empty() {
		// The new environment has no parent, so lookups stop in it.
		return new Environment(null);
	}
}
