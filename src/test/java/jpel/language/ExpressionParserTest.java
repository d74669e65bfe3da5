/*
 * Each kind of expression must print back to its exact text and reparse to an equal expression.
 * Null, blank or trailing text must throw ParseException with a message.
 */
package jpel.language;

import java.text.ParseException;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The parser that the reader, the node editor and Execute rest on.
 */
public class ExpressionParserTest {
	private ExpressionParser parser = ExpressionBuilder.getExpressionParser();

	@Test
	public void eachKindParsesBackFromItsText() throws Exception {
		// The first text is the jpel literal "say \"hi\" \\ bye", whose escapes getValue later
		// removes.
		String[] texts = { "\"say \\\"hi\\\" \\\\ bye\"", "12", "-3", "1.5", "a.b.C", "[1, \"x\", a]", "f(g(1), [b])", "f()" };
		for (int i = 0; i < texts.length; i++) {
			Expression expression = parser.getExpression(texts[i]);
			assertEquals(texts[i], expression.toString());
			assertEquals(expression, parser.getExpression(expression.toString()));
		}
		assertEquals("say \"hi\" \\ bye", ((ExpressionString) parser.getExpression(texts[0])).getValue());
	}

	@Test
	public void nullBlankOrTrailingTextIsAnError() {
		// These are null, whitespace only, two ids, and a call followed by " ;".
		String[] texts = { null, " \n", "a b", "f(a) ;" };
		for (int i = 0; i < texts.length; i++) {
			try {
				parser.getExpression(texts[i]);
				fail(texts[i]);
			} catch (ParseException e) {
				assertNotNull(e.getMessage());
			}
		}
	}
}
