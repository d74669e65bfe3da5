package jpel.tree;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The registry that every command looks its reader, writer, processor or conversor up in.
 */
public class NodeBuilderTest {

	/**
	 * A failed lookup must name what was asked for, whether a short type name or a qualified class
	 * name.
	 */
	@Test
	public void unknownTypeIsNamed() {
		try {
			NodeBuilder.lookupNodeReader("xml");
			fail("a reader of xml");
		} catch (ClassNotFoundException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("xml") >= 0);
		}
		try {
			NodeBuilder.lookupNodeProcessor("no.Such");
			fail("a processor of no.Such");
		} catch (ClassNotFoundException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("no.Such") >= 0);
		}
	}
}
