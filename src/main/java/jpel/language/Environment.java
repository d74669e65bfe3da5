package jpel.language;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Names bound to abstractions and to sub-environments, with a parent that is searched for the
 * abstractions not bound here. A name "a.b" is b in the sub-environment a.
 */
public class Environment {
	private Environment parent;
	/**
	 * Binding order is kept. Rebinding an equal name keeps the first id and its position.
	 */
	private Set keys = new LinkedHashSet();
	/**
	 * Abstractions and sub-environments are kept in separate maps keyed by the plain name, so one
	 * name can be both a function and a module.
	 */
	private Map abstractions = new HashMap();
	private Map subs = new HashMap();

	/**
	 * Creates an empty environment below the parent, which may be null.
	 */
	public Environment(Environment parent) {
		this.parent = parent;
	}

	/**
	 * Returns an Iterator over the ExpressionIds bound here, in binding order.
	 */
	public Iterator keys() {
		return keys.iterator();
	}

	/**
	 * Binds the id to the abstraction here.
	 */
	public void bind(ExpressionId id, Abstraction abstraction) {
		keys.add(id);
		// A later binding of the same name replaces the abstraction.
		abstractions.put(id.getName(), abstraction);
	}

	/**
	 * Binds the id to the sub-environment here.
	 */
	public void bindSub(ExpressionId id, Environment environment) {
		keys.add(id);
		subs.put(id.getName(), environment);
	}

	/**
	 * Returns the abstraction bound to the id here, in a sub-environment for a dotted id, or else
	 * in the parent.
	 */
	public Abstraction lookup(ExpressionId id) throws IdNotFoundException, BadTypedException {
		return (Abstraction) locate(id)[1];
	}

	/**
	 * Returns the sub-environment bound to the id here, never the parent's.
	 */
	public Environment lookupSub(ExpressionId id) throws IdNotFoundException, BadTypedException {
		// Sub-environments are never looked up in the parent.
		Object[] found = find(id.getName(), true);
		if (found == null) {
			throw new IdNotFoundException("Module '" + id + "' not found.");
		}
		return (Environment) found[1];
	}

	/*
	 * The environment that holds the abstraction of the id (this one, or a parent's) and the
	 * abstraction.
	 */
	Object[] locate(ExpressionId id) throws IdNotFoundException {
		// Only abstractions are searched up the parent chain.
		for (Environment e = this; e != null; e = e.parent) {
			Object[] found = e.find(id.getName(), false);
			if (found != null) {
				return found;
			}
		}
		throw new IdNotFoundException("Id '" + id + "' not found.");
	}

	/*
	 * Here or through the sub-environments only: the environment that binds the name and the
	 * abstraction or sub-environment bound to it, or null.
	 */
	private Object[] find(String name, boolean sub) {
		// The exact name is tried first, so a bound name that contains a dot wins over a path.
		Object value = (sub ? subs : abstractions).get(name);
		if (value != null) {
			// The binding environment is returned so that an application's local environment hangs
			// below where the abstraction was defined.
			return new Object[] { this, value };
		}
		// Each dot is tried from the left: "a.b.c" tries sub "a" with "b.c", then sub "a.b" with
		// "c". A leading dot is never a split.
		for (int dot = name.indexOf('.'); dot > 0; dot = name.indexOf('.', dot + 1)) {
			Environment e = (Environment) subs.get(name.substring(0, dot));
			// The search stays inside the sub-environment and never reaches its parent.
			Object[] found = (e == null) ? null : e.find(name.substring(dot + 1), sub);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
