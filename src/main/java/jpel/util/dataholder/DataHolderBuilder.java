package jpel.util.dataholder;

/**
 * Gives the data holder factory.
 */
public class DataHolderBuilder {
	/**
	 * One factory is shared by the whole process.
	 */
	private static DataHolderFactory factory = new DataHolderFactory();

	private DataHolderBuilder() {
	}

	/**
	 * Returns the data holder factory.
	 */
	public static DataHolderFactory getDataHolderFactory() {
		return factory;
	}
}
