package jpel.language;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A list of expressions; it evaluates to the list of their values.
 */
public class ExpressionList implements Expression {
	private List items;

	/**
	 * Creates an empty list.
	 */
	public ExpressionList() {
		this(new LinkedList());
	}

	/**
	 * Creates the list of the expressions.
	 */
	public ExpressionList(List items) {
		// The list is kept as given, not copied.
		this.items = items;
	}

	/**
	 * Returns an Iterator over the expressions.
	 */
	public Iterator iterator() {
		return items.iterator();
	}

	public int size() {
		return items.size();
	}

	public Expression eval(Environment environment) throws ExecutionException {
		List values = new LinkedList();
		for (Iterator i = iterator(); i.hasNext();) {
			// Items are evaluated in order into a new list; this list is left unchanged.
			values.add(((Expression) i.next()).eval(environment));
		}
		return new ExpressionList(values);
	}

	public boolean equals(Object other) {
		return other instanceof ExpressionList && items.equals(((ExpressionList) other).items);
	}

	public int hashCode() {
		return items.hashCode();
	}

	/**
	 * Returns "[e1, e2]".
	 */
	public String toString() {
		// "[a, b]", or "[]" when empty; ExpressionApplication.toString relies on the brackets.
		return items.toString();
	}
}
