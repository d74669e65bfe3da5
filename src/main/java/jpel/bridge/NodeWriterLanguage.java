/*
 * Renders a tree as configuration text in a StringBuffer, then writes it to the holder's output
 * stream in one call. Each line is the toString of a child's Include or Declaration, and a module
 * recurses with a four-space deeper indent.
 */
package jpel.bridge;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import jpel.language.Declaration;
import jpel.language.DeclarationModule;
import jpel.language.Include;
import jpel.tree.Node;
import jpel.tree.NodeException;
import jpel.tree.NodeWriter;
import jpel.util.dataholder.DataHolder;
import jpel.util.dataholder.DataHolderException;

/**
 * Writes a configuration file: one declaration a line, a module's contents indented by four
 * spaces, each description as a doc comment before its declaration and the file's own at the end.
 */
public class NodeWriterLanguage implements NodeWriter {

	public void write(Node root, DataHolder holder) throws NodeException {
		StringBuffer text = new StringBuffer();
		declarations(root, "", text);
		if (root.getValue() instanceof Include) {
			description(((Include) root.getValue()).getDescription(), "", text);
		}
		try {
			// Uses the platform default charset; the writer is flushed but not closed.
			Writer writer = new OutputStreamWriter(holder.getOutputStream());
			writer.write(text.toString());
			writer.flush();
		} catch (DataHolderException e) {
			throw new NodeException(e.getMessage(), e);
		} catch (IOException e) {
			throw new NodeException("Can not write '" + holder + "': " + e.getMessage(), e);
		}
	}

	private void declarations(Node node, String indent, StringBuffer text) {
		for (Iterator i = node.children(); i.hasNext();) {
			Node child = (Node) i.next();
			Object value = child.getValue();
			description((value instanceof Include) ? ((Include) value).getDescription()
				: ((Declaration) value).getDescription(), indent, text);
			// A module's toString is only "module name", so its braces and its contents are added
			// here.
			text.append(indent).append(value);
			if (value instanceof DeclarationModule) {
				text.append(" {\n");
				declarations(child, indent + "    ", text);
				text.append(indent).append("}");
			}
			text.append("\n");
		}
	}

	private void description(String description, String indent, StringBuffer text) {
		if (description != null) {
			text.append(indent).append("/** ").append(description.replace("*/", "* /")).append(" */\n");
		}
	}
}
