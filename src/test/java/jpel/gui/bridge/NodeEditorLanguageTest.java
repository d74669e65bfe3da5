/*
 * Drives the language node editor through its text fields, and each step builds on the root and
 * the nodes made before it. One editor inserts a function built from the name, argument and body
 * fields, and a second editor in update mode rewrites that function's body in place. Malformed
 * entries must throw NodeException. The test then covers the include form, whose path is made
 * relative to the root include's holder. It also covers updating an include that has no alias, and
 * pressing Enter in Name while inserting.
 */
package jpel.gui.bridge;

import java.io.File;

import jpel.language.DeclarationFunction;
import jpel.language.Include;
import jpel.tree.Node;
import jpel.tree.NodeBuilder;
import jpel.tree.NodeException;
import jpel.util.dataholder.DataHolder;
import jpel.util.dataholder.DataHolderBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The node editor of Insert and Update, driven through its fields.
 */
public class NodeEditorLanguageTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void editorMakesAndUpdatesNodes() throws Exception {
		DataHolder main = DataHolderBuilder.getDataHolderFactory().produce(new File(folder.getRoot(), "main.jpel"));
		// The root is an include node over main.jpel, and the editor later reads its holder to
		// make chosen paths relative.
		Node root = NodeBuilder.getNodeFactory().getNode(new Include(main, null));
		NodeEditorLanguage editor = new NodeEditorLanguage();
		// Insert mode under root also gives the editor the root that is read from editor.root
		// further down.
		editor.setNewNodeReference(root);
		editor.enableType(NodeEditorLanguage.FUNCTION);
		// The assertion below shows how the fields combine: the top field is the name, the middle
		// field the arguments and the bottom field the body, giving name(args) = body;.
		editor.jTextFieldTop.setText("url");
		editor.jTextFieldMiddle.setText("path");
		editor.jTextAreaBottom.setText("concat(host, path)");
		Node function = editor.getNewNode();
		assertTrue(function.getValue() instanceof DeclarationFunction);
		assertEquals("url(path) = concat(host, path);", function.toString());

		root.insert(function);
		NodeEditorLanguage update = new NodeEditorLanguage();
		// Update mode edits the node object itself: the assertion after getUpdatedNode reads
		// function, not a returned value.
		update.setUpdateNodeReference(function);
		update.jTextAreaBottom.setText("concat(path, host)");
		update.setChanged(true);
		update.getUpdatedNode();
		assertEquals("url(path) = concat(path, host);", function.toString());

		// Each row holds a name, an argument and a body: a blank body, a quoted name and a number
		// as the argument.
		String[][] wrong = { { "url", "path", " " }, { "\"url\"", "path", "path" }, { "url", "1", "path" } };
		for (int i = 0; i < wrong.length; i++) {
			editor.jTextFieldTop.setText(wrong[i][0]);
			editor.jTextFieldMiddle.setText(wrong[i][1]);
			editor.jTextAreaBottom.setText(wrong[i][2]);
			try {
				editor.getNewNode();
				// fail sits inside the try, but its AssertionError is not a NodeException, so an
				// accepted entry still ends the test.
				fail(wrong[i][0] + "(" + wrong[i][1] + ") = " + wrong[i][2]);
			} catch (NodeException e) {
			}
		}

		// Include's file button: the chosen file relative to the root's file.
		DataHolder chosen = DataHolderBuilder.getDataHolderFactory().produce(new File(folder.getRoot(), "lib/x.jpel"));
		// Relative to main.jpel's holder, the chosen folder-root/lib/x.jpel becomes the File
		// lib/x.jpel.
		Object path = ((Include) editor.root.getValue()).getHolder().relative(chosen).getReference();
		assertEquals(new File("lib", "x.jpel"), path);
		editor.enableType(NodeEditorLanguage.INCLUDE);
		// The expected text is built from the same File, so the platform's separator cancels out.
		editor.jTextFieldTop.setText("" + path);
		editor.jTextFieldMiddle.setText("x");
		assertEquals("include \"" + path + "\" as x;", editor.getNewNode().toString());

		// The update editor, given an include without an alias after a function with arguments.
		Node include = NodeBuilder.getNodeFactory().getNode(new Include(chosen, null));
		root.insert(include);
		// This editor last held a function with the argument path, so the include it now loads
		// must not pick up that alias.
		update.setUpdateNodeReference(include);
		update.setChanged(true);
		update.getUpdatedNode();
		assertEquals("include \"" + chosen + "\";", include.toString());

		// Enter in Name while inserting leaves the node updated before untouched.
		update.setNewNodeReference(root);
		update.jTextFieldTop.setText("other");
		update.setChanged(true);
		update.jTextFieldTop.postActionEvent();
		assertEquals("include \"" + chosen + "\";", include.toString());
	}
}
