package jpel.language;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.LinkedList;
import java.util.List;

/**
 * Parses the text of expressions: "text" strings (\" and \\ escaped), numbers, identifiers,
 * [e1, e2] lists and f(e1, e2) applications. Whitespace and comments between them are skipped.
 */
public class ExpressionParser {

	/**
	 * Returns the one expression of the text.
	 *
	 * @throws ParseException when the text is null or blank, is not an expression, or has text
	 *                        left after the expression
	 */
	public Expression getExpression(String text) throws ParseException {
		// A null or blank text is refused before parsing, so the error is at position 0 and not at
		// the end of the text.
		if (text == null || text.trim().length() == 0) {
			throw new ParseException("An expression is expected.", 0);
		}
		ParsePosition pos = new ParsePosition(0);
		Expression expression = getExpression(text, pos);
		// Only blanks and comments may follow the expression, and they are skipped here so that
		// trailing whitespace or a comment is accepted.
		skipBlanks(text, pos);
		if (pos.getIndex() < text.length()) {
			throw error("Nothing is expected after " + expression, text, pos);
		}
		return expression;
	}

	/**
	 * Returns the expression that starts at the position, and moves the position past it.
	 */
	public Expression getExpression(String text, ParsePosition pos) throws ParseException {
		skipBlanks(text, pos);
		int start = pos.getIndex();
		// A space stands in for the end of the text, so no branch matches and the error below is
		// thrown.
		char c = (start < text.length()) ? text.charAt(start) : ' ';
		if (c == '"') {
			StringBuffer value = new StringBuffer();
			int i = start + 1;
			for (; i < text.length() && text.charAt(i) != '"'; i++) {
				// A backslash takes the next character as it is, so \" does not close the string.
				// A backslash that is the last character is kept.
				if (text.charAt(i) == '\\' && i + 1 < text.length()) {
					i++;
				}
				value.append(text.charAt(i));
			}
			// The loop ends at the closing quote or at the end of the text, and only the end is an
			// error. The error points at the opening quote.
			if (i >= text.length()) {
				throw error("The string is not closed", text, pos);
			}
			pos.setIndex(i + 1);
			return new ExpressionString(value.toString());
		} else if (c == '[') {
			pos.setIndex(start + 1);
			return getList(text, pos, ']');
		} else if (Character.isDigit(c) || (c == '-' && start + 1 < text.length()
				&& Character.isDigit(text.charAt(start + 1)))) {
			// A dot is taken only when a digit follows it. So "-12.5x" reads -12.5 and stops at x,
			// and "1." reads 1 and leaves the dot.
			int i = start + 1;
			while (i < text.length() && (Character.isDigit(text.charAt(i))
					|| (text.charAt(i) == '.' && i + 1 < text.length() && Character.isDigit(text.charAt(i + 1))))) {
				i++;
			}
			pos.setIndex(i);
			return new ExpressionNumber(new BigDecimal(text.substring(start, i)));
		} else if (Character.isLetter(c) || c == '_' || c == '$') {
			int i = start + 1;
			// Dots belong to the identifier, so "server.url" is one id.
			while (i < text.length() && (Character.isLetterOrDigit(text.charAt(i)) || "_$.".indexOf(text.charAt(i)) >= 0)) {
				i++;
			}
			ExpressionId id = new ExpressionId(text.substring(start, i));
			pos.setIndex(i);
			// Blanks may stand between a name and "(", so "f (1)" is an application too.
			skipBlanks(text, pos);
			if (pos.getIndex() < text.length() && text.charAt(pos.getIndex()) == '(') {
				pos.setIndex(pos.getIndex() + 1);
				return new ExpressionApplication(id, getList(text, pos, ')'));
			}
			// If no "(" follows, the position goes back to the end of the name, and the blanks are
			// left for the caller.
			pos.setIndex(i);
			return id;
		}
		throw error("An expression is expected", text, pos);
	}

	/**
	 * Skips whitespace and comments from the position.
	 *
	 * @return the text of the last doc comment skipped, or null
	 */
	public String skipBlanks(String text, ParsePosition pos) throws ParseException {
		String doc = null;
		int i = pos.getIndex();
		while (i < text.length()) {
			if (Character.isWhitespace(text.charAt(i))) {
				i++;
			} else if (text.startsWith("//", i)) {
				int end = text.indexOf('\n', i);
				i = (end < 0) ? text.length() : end + 1;
			} else if (text.startsWith("/*", i)) {
				int end = text.indexOf("*/", i + 2);
				if (end < 0) {
					// The error points at where skipping began, not at the comment.
					throw error("The comment is not closed", text, pos);
				}
				doc = text.startsWith("/**", i) ? text.substring(i + 3, Math.max(i + 3, end)).trim() : doc;
				i = end + 2;
			} else {
				break;
			}
		}
		pos.setIndex(i);
		return doc;
	}

	/*
	 * The items up to the closing character, separated by commas.
	 */
	private ExpressionList getList(String text, ParsePosition pos, char close) throws ParseException {
		List items = new LinkedList();
		skipBlanks(text, pos);
		// "[]" and "f()" close at once. After a comma an expression is required, so "[1,]" fails.
		if (pos.getIndex() < text.length() && text.charAt(pos.getIndex()) == close) {
			pos.setIndex(pos.getIndex() + 1);
			return new ExpressionList(items);
		}
		while (true) {
			items.add(getExpression(text, pos));
			skipBlanks(text, pos);
			char c = (pos.getIndex() < text.length()) ? text.charAt(pos.getIndex()) : ' ';
			if (c != ',' && c != close) {
				throw error("',' or '" + close + "' is expected", text, pos);
			}
			// This steps over the comma or the closing character.
			pos.setIndex(pos.getIndex() + 1);
			if (c == close) {
				return new ExpressionList(items);
			}
		}
	}

	/**
	 * Returns the exception of the message at the position, with the text that follows it.
	 */
	public ParseException error(String message, String text, ParsePosition pos) {
		int i = pos.getIndex();
		int line = text.substring(0, i).split("\n", -1).length;
		// At most 20 characters of the text that follows go into the message.
		String rest = text.substring(i, Math.min(text.length(), i + 20)).trim();
		return new ParseException(message + " at line " + line + (rest.length() > 0 ? ": '" + rest + "'." : ": the end."), i);
	}
}
