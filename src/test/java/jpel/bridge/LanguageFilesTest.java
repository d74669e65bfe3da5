/*
 * Tests work on configuration files that setUp writes to a fresh temporary folder before each
 * test. main.jpel includes net.jpel under an alias and also sub/a.jpel, whose module includes
 * lib/b.jpel relative to sub. Each test reads main through the reader that NodeBuilder picks by
 * the jpel extension. It then writes, filters, follows, processes or converts the tree and
 * compares the result with text from dump or tree, which print each node's value and description,
 * indented two spaces per level.
 */
package jpel.bridge;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.regex.PatternSyntaxException;

import javax.swing.tree.DefaultMutableTreeNode;

import jpel.gui.language.JTreeEnvironment;
import jpel.language.BadTypedException;
import jpel.language.Declaration;
import jpel.language.Environment;
import jpel.language.ExpressionBuilder;
import jpel.language.IdNotFoundException;
import jpel.language.Include;
import jpel.tree.Node;
import jpel.tree.NodeBuilder;
import jpel.tree.NodeException;
import jpel.tree.NodeMatcher;
import jpel.util.dataholder.DataHolder;
import jpel.util.dataholder.DataHolderBinaryStream;
import jpel.util.dataholder.DataHolderBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The commands that read files: File, Source, Dependency, Search, Process and Convert, through the
 * calls that FrameMain makes.
 */
public class LanguageFilesTest {
	/**
	 * This is what tree() must print for main.jpel as setUp writes it. A doc comment before a
	 * declaration shows after it, the trailing doc comment becomes the file's own description, the
	 * // comment is dropped, and the module's braces become indentation.
	 */
	private static final String MAIN_TREE = "/** Main configuration. */\n"
		+ "include \"net.jpel\" as net; /** The network library. */\n"
		+ "include \"sub/a.jpel\";\n"
		+ "port = 8080;\n"
		+ "module server /** The server. */\n"
		+ "  host = \"localhost\";\n"
		+ "  url(path) = concat(concat(concat(host, \":\"), port), path); /** Its url. */\n"
		+ "native plus(a, b) = jpel.language.lang.Add;\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File main;

	@Before
	public void setUp() throws Exception {
		main = file("main.jpel", "/** The network library. */\n"
			+ "include \"net.jpel\" as net;\n"
			+ "include \"sub/a.jpel\";\n"
			+ "port = 8080;\n"
			+ "/** The server. */\n"
			+ "module server {\n"
			+ "    host = \"localhost\";\n"
			+ "    /** Its url. */\n"
			+ "    url(path) = concat(concat(concat(host, \":\"), port), path);\n"
			+ "}\n"
			+ "native plus(a, b) = jpel.language.lang.Add;\n"
			+ "// a comment\n"
			+ "/** Main configuration. */\n");
		file("net.jpel", "proxy = \"cache\";\n");
		// The include sits inside module m, so its path must resolve against sub rather than the
		// temporary folder's root.
		file("sub/a.jpel", "x = 1;\nmodule m {\n    include \"lib/b.jpel\";\n}\n");
		file("sub/lib/b.jpel", "y = 2;\n");
	}

	@Test
	public void fileRoundTrip() throws Exception {
		Node root = read(main);
		assertEquals(MAIN_TREE, tree(root));
		DataHolder out = DataHolderBuilder.getDataHolderFactory().produce(new File(folder.getRoot(), "out.jpel"));
		// The writer is chosen by the .jpel extension of out.jpel.
		NodeBuilder.lookupNodeWriter(out).write(root, out);
		// Closing releases the output stream before the reread, which must give the same tree,
		// descriptions included.
		out.close();
		assertEquals(MAIN_TREE, tree(read((File) out.getReference())));
	}

	@Test
	public void sourceView() throws Exception {
		Node root = read(main);
		DataHolder ih = ((Include) root.getValue()).getHolder();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		DataHolder h = new DataHolderBinaryStream(os);
		// The writer and reader come from the type of main's own holder, but the data goes through
		// memory streams.
		NodeBuilder.lookupNodeWriter(ih).write(root, h);
		String text = os.toString();
		h.close();
		Node back = NodeBuilder.lookupNodeReader(ih).read(new DataHolderBinaryStream(new ByteArrayInputStream(text.getBytes())));
		assertEquals(MAIN_TREE, tree(back));
		try {
			// The parse error of the blank value must surface as a NodeException whose message
			// names the line.
			NodeBuilder.lookupNodeReader(ih).read(new DataHolderBinaryStream(new ByteArrayInputStream("port = ;".getBytes())));
			fail("a parse error");
		} catch (NodeException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("line 1") >= 0);
		}
	}

	@Test
	public void dependency() throws Exception {
		// The expected dump keeps only Include nodes, with b nested under the include of a that
		// brought it.
		Node dependency = new NodeProcessorDependency().process(read(main));
		assertEquals("include \"net.jpel\" as net; /** The network library. */\ninclude \"sub/a.jpel\";\n  include \"lib/b.jpel\";\n",
			dump(dependency, ""));
		// A click on b: FrameMain resolves the holders along the path.
		Node a = child(dependency, 1); // b is inside a's module m
		DataHolder origin = ((Include) dependency.getValue()).getHolder();
		// Each holder resolves against the previous one: main's folder plus sub/a.jpel, then sub
		// plus lib/b.jpel, which gives sub/lib/b.jpel.
		origin = origin.resolve(((Include) a.getValue()).getHolder());
		origin = origin.resolve(((Include) child(a, 0).getValue()).getHolder());
		assertEquals(new File(folder.getRoot(), "sub/lib/b.jpel"), origin.getReference());
	}

	@Test
	public void search() throws Exception {
		// Both host and url contain "host" (url uses it), so they stay together with their
		// ancestor module server, and every other declaration is dropped.
		Node found = new NodeMatcher("host").process(read(main));
		assertEquals("module server /** The server. */\n"
			+ "  host = \"localhost\";\n"
			+ "  url(path) = concat(concat(concat(host, \":\"), port), path); /** Its url. */\n", dump(found, ""));
		try {
			// The unclosed group makes Pattern.compile throw in the constructor.
			new NodeMatcher("(host");
			fail("an invalid pattern");
		} catch (PatternSyntaxException e) {
		}
	}

	@Test
	public void process() throws Exception {
		Node root = read(main);
		// Each include node of the new tree gains the declarations of the file it names: child 0
		// is net.jpel, and child 1 is sub/a.jpel with b nested under m.
		Node processed = NodeBuilder.lookupNodeProcessor("jpel.language.Environment").process(root);
		assertEquals("proxy = \"cache\";\n", dump(child(processed, 0), ""));
		assertEquals("x = 1;\nmodule m\n  include \"lib/b.jpel\";\n    y = 2;\n", dump(child(processed, 1), ""));
		// The input tree's include stays childless, so processing builds a new tree instead of
		// editing the one it is given.
		assertFalse(child(root, 0).children().hasNext());

		// An included file that fails to parse, once mended, is read again from its start.
		File bad = file("bad.jpel", "z = ;\n");
		// An absolute path is left unchanged by resolve.
		Node including = read(file("abs.jpel", "include \"" + bad.getAbsolutePath() + "\";\n"));
		try {
			new NodeProcessorLanguage().process(including);
			fail("a parse error");
		} catch (NodeException e) {
		}
		file("bad.jpel", "z = 3;\n");
		assertEquals("z = 3;\n", dump(child(new NodeProcessorLanguage().process(including), 0), ""));
	}

	@Test
	public void convertAndExecute() throws Exception {
		Environment env = (Environment) NodeBuilder.lookupNodeConversor("jpel.language.Environment").convert(read(main));
		// host gives "localhost", concat with ":" gives "localhost:", the number 8080 is added as
		// its text, and "/x" completes "localhost:8080/x", printed quoted.
		assertEquals("\"localhost:8080/x\"", execute(env, "server.url(\"/x\")"));
		// add is a language operator, usable with no declaration: 8080 + 1 = 8081.
		assertEquals("8081", execute(env, "add(port, 1)"));
		assertEquals("\"cache\"", execute(env, "net.proxy"));
		// plus is a native whose body Add reads its formals a and b.
		assertEquals("8081", execute(env, "plus(port, 1)"));
		// x comes from sub/a.jpel, included without an alias, so it is a bare name; m.y comes from
		// the include nested in module m: 1 + 2 = 3.
		assertEquals("3", execute(env, "add(x, m.y)"));
		try {
			execute(env, "nope");
			fail("an unknown name");
		} catch (IdNotFoundException e) {
			assertTrue(e.getMessage().indexOf("nope") >= 0);
		}
		// Both must raise BadTypedException naming add; for the second, Operator.number rejects
		// the string "a".
		String[] bad = { "add(1)", "add(\"a\", 1)" };
		for (int i = 0; i < bad.length; i++) {
			try {
				execute(env, bad[i]);
				fail(bad[i]);
			} catch (BadTypedException e) {
				assertTrue(e.getMessage().indexOf("add") >= 0);
			}
		}
		// Show lang / Show JVM
		JTreeEnvironment view = new JTreeEnvironment();
		view.setEnvironment(env);
		// By default the view lists only the names the files declare, in this order.
		assertEquals("[net, x, m, port, server, plus]", ids(view));
		view.setShowLang(true);
		view.setEnvironment(env);
		// With Show lang the five operators come first.
		assertTrue(ids(view).startsWith("[add, sub, mul, div, concat, net,"));
		view.setShowJvm(true);
		view.setEnvironment(env);
		assertTrue(ids(view).indexOf(", java.version,") >= 0);
	}

	private String execute(Environment env, String text) throws Exception {
		// The result's text comes from its toString, so strings come back quoted.
		return String.valueOf(ExpressionBuilder.getExpressionParser().getExpression(text).eval(env));
	}

	private static String ids(JTreeEnvironment view) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) view.getModel().getRoot();
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < root.getChildCount(); i++) {
			Object entry = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
			text.append(i == 0 ? "" : ", ").append(((JTreeEnvironment.EnvironmentEntry) entry).id);
		}
		return "[" + text + "]";
	}

	/**
	 * Writes the file, creating its folders; setUp and the process test both call it, and an
	 * existing file is overwritten.
	 */
	private File file(String path, String text) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
		return file;
	}

	private static Node read(File file) throws Exception {
		// The reader is picked by the file's extension, and the holder is closed once the tree is
		// read.
		DataHolder h = DataHolderBuilder.getDataHolderFactory().produce(file);
		Node root = NodeBuilder.lookupNodeReader(h).read(h);
		h.close();
		return root;
	}

	/**
	 * Steps the iterator past index children; with too few children, next throws
	 * NoSuchElementException.
	 */
	private static Node child(Node node, int index) {
		Iterator i = node.children();
		for (int k = 0; k < index; k++) {
			i.next();
		}
		return (Node) i.next();
	}

	/*
	 * The file's description, then the declarations with their descriptions.
	 */
	private static String tree(Node root) {
		return "/** " + ((Include) root.getValue()).getDescription() + " */\n" + dump(root, "");
	}

	/**
	 * Prints only the children of the node, not the node itself; each value is an Include or a
	 * Declaration, and both carry a description.
	 */
	private static String dump(Node node, String indent) {
		StringBuffer text = new StringBuffer();
		for (Iterator i = node.children(); i.hasNext();) {
			Node child = (Node) i.next();
			Object value = child.getValue();
			String description = (value instanceof Include) ? ((Include) value).getDescription()
				: ((Declaration) value).getDescription();
			text.append(indent).append(value).append(description == null ? "" : " /** " + description + " */")
				.append("\n").append(dump(child, indent + "  "));
		}
		return text.toString();
	}
}
