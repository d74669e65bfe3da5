/*
 * Builds the Environment that evaluation runs in. It first expands the includes with
 * NodeProcessorLanguage, then binds the five operators to native abstractions and every JVM system
 * property to a zero-argument string. The declarations of the expanded tree are bound last, so a
 * file's declaration replaces an operator or property of the same name in the abstractions map.
 */
package jpel.bridge;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

import jpel.language.Abstraction;
import jpel.language.Declaration;
import jpel.language.DeclarationFunction;
import jpel.language.DeclarationNative;
import jpel.language.Environment;
import jpel.language.EnvironmentBuilder;
import jpel.language.ExpressionId;
import jpel.language.ExpressionList;
import jpel.language.ExpressionNative;
import jpel.language.ExpressionString;
import jpel.language.Include;
import jpel.tree.Node;
import jpel.tree.NodeConversor;
import jpel.tree.NodeException;

/**
 * Converts a tree into its Environment: the language operators, the JVM properties, then the
 * declarations of the processed tree.
 */
public class NodeConversorLanguage implements NodeConversor {
	private static final String[] OPERATORS = { "add", "sub", "mul", "div", "concat" };

	public Object convert(Node root) throws NodeException {
		Node processed = new NodeProcessorLanguage().process(root);
		Environment environment = EnvironmentBuilder.getEnvironmentFactory().empty();
		ExpressionList formals = new ExpressionList(Arrays.asList(new Object[] { new ExpressionId("a"), new ExpressionId("b") }));
		for (int i = 0; i < OPERATORS.length; i++) {
			String name = OPERATORS[i];
			// Maps the operator name to a class in jpel.language.lang by capitalizing its first
			// letter, so "concat" becomes jpel.language.lang.Concat; all five operators share the
			// formals a, b.
			String className = "jpel.language.lang." + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			environment.bind(new ExpressionId(name, true, false),
				new Abstraction(formals, new ExpressionNative(new ExpressionId(className))));
		}
		// Sorting the keys makes the properties' binding order, as seen through keys(),
		// alphabetical.
		for (Iterator i = new TreeSet(System.getProperties().keySet()).iterator(); i.hasNext();) {
			String name = (String) i.next();
			environment.bind(new ExpressionId(name, false, true),
				new Abstraction(new ExpressionList(), new ExpressionString(System.getProperty(name))));
		}
		bind(processed, environment);
		return environment;
	}

	/*
	 * Binds the declarations of the node's children in the environment.
	 */
	private void bind(Node node, Environment environment) {
		for (Iterator i = node.children(); i.hasNext();) {
			Node child = (Node) i.next();
			Object value = child.getValue();
			// Each child's value is an Include or a Declaration. An Include with an alias, or a
			// module, has a name and gets its own sub-environment below this one; an include
			// without an alias has a null name and is flattened into this environment.
			ExpressionId name = (value instanceof Include) ? ((Include) value).getName() : ((Declaration) value).getName();
			if (value instanceof DeclarationFunction) {
				environment.bind(name, ((DeclarationFunction) value).getAbstraction());
			} else if (value instanceof DeclarationNative) {
				Abstraction abstraction = ((DeclarationNative) value).getAbstraction();
				// The native's body is the class-name id; wrapping it in ExpressionNative makes
				// evaluation instantiate that class.
				environment.bind(name, new Abstraction(abstraction.getArguments(),
					new ExpressionNative((ExpressionId) abstraction.getBody())));
			} else if (name != null) {
				Environment sub = new Environment(environment);
				bind(child, sub);
				environment.bindSub(name, sub);
			} else {
				bind(child, environment);
			}
		}
	}
}
