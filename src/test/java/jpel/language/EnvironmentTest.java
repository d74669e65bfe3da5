/*
 * A child environment a, parented by root, is bound into root as sub-environment a. Dotted ids
 * walk into subs, plain lookup falls back to the parent, and lookupSub does not fall back.
 */
package jpel.language;

import java.math.BigDecimal;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The lookups that Execute and the environment tree rest on.
 */
public class EnvironmentTest {

	@Test
	public void lookupAndLookupSub() throws Exception {
		Environment root = EnvironmentBuilder.getEnvironmentFactory().empty();
		Abstraction x = constant(1);
		Abstraction b = constant(2);
		root.bind(new ExpressionId("x"), x);
		Environment a = new Environment(root);
		a.bind(new ExpressionId("b"), b);
		root.bindSub(new ExpressionId("a"), a);

		assertSame(b, root.lookup(new ExpressionId("a.b")));
		assertSame(x, a.lookup(new ExpressionId("x")));
		assertSame(a, root.lookupSub(new ExpressionId("a")));
		try {
			a.lookupSub(new ExpressionId("a"));
			fail("the parent's a");
		} catch (IdNotFoundException e) {
		}
	}

	/**
	 * A constant with no parameters; assertSame checks identity, so the two constants need only be
	 * distinct objects.
	 */
	private static Abstraction constant(int value) {
		return new Abstraction(new ExpressionList(), new ExpressionNumber(BigDecimal.valueOf(value)));
	}
}
