/*
 * Parses a whole configuration text in one pass into a node tree. The root holds an Include of the
 * holder, each declaration or include becomes a child node, and a module's declarations become
 * children of the module's node. One ParsePosition is shared by every helper, so each call
 * advances the same cursor. Parse and holder errors are rewrapped as NodeException, prefixed by
 * the file name when the holder refers to a File.
 */
package jpel.bridge;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jpel.language.Abstraction;
import jpel.language.Declaration;
import jpel.language.DeclarationFunction;
import jpel.language.DeclarationModule;
import jpel.language.DeclarationNative;
import jpel.language.EnvironmentBuilder;
import jpel.language.Expression;
import jpel.language.ExpressionApplication;
import jpel.language.ExpressionBuilder;
import jpel.language.ExpressionId;
import jpel.language.ExpressionList;
import jpel.language.ExpressionParser;
import jpel.language.ExpressionString;
import jpel.language.Include;
import jpel.tree.Node;
import jpel.tree.NodeBuilder;
import jpel.tree.NodeException;
import jpel.tree.NodeReader;
import jpel.util.dataholder.DataHolder;
import jpel.util.dataholder.DataHolderBuilder;
import jpel.util.dataholder.DataHolderException;
import jpel.util.dataholder.DataHolderFactoryException;

/**
 * Reads a configuration file: declarations, each after an optional doc comment that is its
 * description, and a last doc comment that is the file's own description.
 */
public class NodeReaderLanguage implements NodeReader {
	/**
	 * The shared parser from ExpressionBuilder; it reads expressions, skips blanks and builds the
	 * ParseExceptions used for errors.
	 */
	private ExpressionParser parser = ExpressionBuilder.getExpressionParser();

	public String getDescription() {
		return "Configuration files (*.jpel)";
	}

	/**
	 * Returns the tree of the file: the root holds Include(holder, null), its children the
	 * declarations, and a module's node its declarations.
	 */
	public Node read(DataHolder holder) throws NodeException {
		try {
			// The bytes are decoded with the platform's default charset.
			String text = new String(holder.getInputStream().readAllBytes());
			Include include = new Include(holder, null);
			Node root = NodeBuilder.getNodeFactory().getNode(include);
			ParsePosition pos = new ParsePosition(0);
			include.setDescription(declarations(root, text, pos));
			// declarations stops early at a '}', so an unmatched '}' at top level leaves text
			// unread and is reported here.
			if (pos.getIndex() < text.length()) {
				throw parser.error("A declaration is expected", text, pos);
			}
			return root;
		} catch (ParseException e) {
			throw new NodeException(where(holder) + e.getMessage(), e);
		} catch (DataHolderFactoryException e) {
			throw new NodeException(where(holder) + e.getMessage(), e);
		} catch (DataHolderException e) {
			throw new NodeException(e.getMessage(), e);
		} catch (IOException e) {
			throw new NodeException("Can not read '" + holder + "': " + e.getMessage(), e);
		}
	}

	/*
	 * The file's name before a message; nothing for a stream.
	 */
	private String where(DataHolder holder) {
		return (holder.getReference() instanceof File) ? holder + ": " : "";
	}

	/*
	 * Reads declarations into the node up to a '}' or the end, and returns the doc comment left
	 * after the last one.
	 */
	private String declarations(Node node, String text, ParsePosition pos) throws ParseException, DataHolderFactoryException {
		while (true) {
			// Any doc comment skipped before the next declaration becomes its description; at a
			// '}' or at the end it is the one left over.
			String description = parser.skipBlanks(text, pos);
			if (pos.getIndex() >= text.length() || text.charAt(pos.getIndex()) == '}') {
				return description;
			}
			Expression head = parser.getExpression(text, pos);
			// Keywords count only when the head is a bare identifier. next then peeks past blanks
			// without consuming, so "module = 1;" or "native(a) = b;" still parse as ordinary
			// functions.
			String word = (head instanceof ExpressionId) ? head.toString() : "";
			char next = next(text, pos);
			Object value;
			Node child = NodeBuilder.getNodeFactory().getNode();
			if (word.equals("include") && next == '"') {
				// The '"' peek means a string literal follows, as in include "base.jpel" as base;
				// without "as", the alias stays null.
				String file = ((ExpressionString) parser.getExpression(text, pos)).getValue();
				ExpressionId alias = null;
				if (next(text, pos) != ';') {
					if (!"as".equals(id(text, pos).getName())) {
						throw parser.error("'as' is expected", text, pos);
					}
					alias = id(text, pos);
				}
				value = new Include(DataHolderBuilder.getDataHolderFactory().produce(file), alias);
				((Include) value).setDescription(description);
			} else if (word.equals("module") && next != '=' && next != '(') {
				value = new DeclarationModule(null, id(text, pos), EnvironmentBuilder.getEnvironmentFactory().empty());
				// The module's node already exists, so the recursive call inserts the module's
				// declarations into it and returns at the closing '}'.
				expect('{', text, pos);
				declarations(child, text, pos);
				expect('}', text, pos);
			} else if (word.equals("native") && next != '=' && next != '(') {
				// After the keyword the real head is parsed, as in native f(a, b) = pkg.Cls; the
				// body must be an identifier, the class name.
				head = parser.getExpression(text, pos);
				expect('=', text, pos);
				value = new DeclarationNative(null, name(head, text, pos), new Abstraction(formals(head, text, pos), id(text, pos)));
			} else {
				expect('=', text, pos);
				value = new DeclarationFunction(null, name(head, text, pos), new Abstraction(formals(head, text, pos), parser.getExpression(text, pos)));
			}
			if (value instanceof Declaration) {
				((Declaration) value).setDescription(description);
			}
			// A module ends at its '}'; every other form needs a ';'.
			if (!(value instanceof DeclarationModule)) {
				expect(';', text, pos);
			}
			child.setValue(value);
			node.insert(child);
		}
	}

	/*
	 * The next character after blanks, or ' ' at the end.
	 */
	private char next(String text, ParsePosition pos) throws ParseException {
		parser.skipBlanks(text, pos);
		// Returning ' ' at the end makes any expect fail there with "'c' is expected" instead of
		// an index error.
		return (pos.getIndex() < text.length()) ? text.charAt(pos.getIndex()) : ' ';
	}

	private void expect(char c, String text, ParsePosition pos) throws ParseException {
		if (next(text, pos) != c) {
			throw parser.error("'" + c + "' is expected", text, pos);
		}
		pos.setIndex(pos.getIndex() + 1);
	}

	private ExpressionId id(String text, ParsePosition pos) throws ParseException {
		int start = pos.getIndex();
		Expression id = parser.getExpression(text, pos);
		if (!(id instanceof ExpressionId)) {
			// Rewinding to where the expression began points the error at its start, not after it.
			pos.setIndex(start);
			throw parser.error("An identifier is expected", text, pos);
		}
		return (ExpressionId) id;
	}

	/*
	 * The name of a declaration's head, "name" or "name(a, b)".
	 */
	private ExpressionId name(Expression head, String text, ParsePosition pos) throws ParseException {
		if (head instanceof ExpressionApplication) {
			return ((ExpressionApplication) head).getName();
		} else if (head instanceof ExpressionId) {
			return (ExpressionId) head;
		}
		// A head that is neither a name nor an application, such as a number or a string, cannot
		// be declared.
		throw parser.error("A name is expected before '='", text, pos);
	}

	/*
	 * The formals of a declaration's head: none for "name", the identifiers a, b for "name(a, b)".
	 */
	private ExpressionList formals(Expression head, String text, ParsePosition pos) throws ParseException {
		List formals = new LinkedList();
		if (head instanceof ExpressionApplication) {
			for (Iterator i = ((ExpressionApplication) head).getArguments().iterator(); i.hasNext();) {
				Object formal = i.next();
				if (!(formal instanceof ExpressionId)) {
					// For f(a, 1) this reports that the argument 1 of f(a, 1) is not an
					// identifier; a plain name yields an empty list, which makes a constant.
					throw parser.error("The argument " + formal + " of " + head + " is not an identifier", text, pos);
				}
				formals.add(formal);
			}
		}
		return new ExpressionList(formals);
	}
}
