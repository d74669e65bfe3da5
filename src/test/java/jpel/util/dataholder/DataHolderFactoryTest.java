package jpel.util.dataholder;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The factory that the reader and the node editor make holders with.
 */
public class DataHolderFactoryTest {

	@Test
	public void blankPathIsAnError() {
		// Null and whitespace-only paths must both be rejected.
		String[] paths = { null, "  " };
		for (int i = 0; i < paths.length; i++) {
			try {
				DataHolderBuilder.getDataHolderFactory().produce(paths[i]);
				fail("'" + paths[i] + "'");
			} catch (DataHolderFactoryException e) {
			}
		}
	}
}
