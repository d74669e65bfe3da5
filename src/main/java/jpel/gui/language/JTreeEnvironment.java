package jpel.gui.language;

import java.awt.Font;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

import jpel.gui.util.JTreeSmart;
import jpel.language.Abstraction;
import jpel.language.BadTypedException;
import jpel.language.Environment;
import jpel.language.ExpressionId;
import jpel.language.IdNotFoundException;

/**
 * Class JTreeEnvironment is a tree representation of a jPEL environment.
 */
public class JTreeEnvironment extends JTreeSmart {
    private DefaultMutableTreeNode root;
    private Environment environment;
    private boolean showLang;
    private boolean showJvm;

    /**
     * Creates a new empty environment tree.
     */
    public JTreeEnvironment() {
        // The empty node becomes the root. The angled lines and the 11-point font apply only when
        // the tree is created through this constructor.
        this(new DefaultMutableTreeNode());

        putClientProperty("JTree.lineStyle", "Angled");
        setFont(new Font(getFont().getFontName(), Font.PLAIN, 11));
    }

    /**
     * Creates a new environment tree with the given root node.
     *
     * @param initNode the root node
     */
    public JTreeEnvironment(DefaultMutableTreeNode initNode) {
        super(initNode);
        root = initNode;
    }

    /**
     * Returns <code>true</code> if lang operators are showed in this tree.
     *
     * @return <code>true</code> if lang operators are showed in this tree
     */
    public boolean isShowLang() {
        return showLang;
    }

    /**
     * If <code>true</code> lang operators are showed in this tree.
     *
     * @param showLang <code>true</code> if lang operators are showed in this tree
     */
    public void setShowLang(boolean showLang) {
        this.showLang = showLang;
    }

    /**
     * Returns <code>true</code> if JVM operators are showed in this tree.
     *
     * @return <code>true</code> if JVM operators are showed in this tree
     */
    public boolean isShowJvm() {
        return showJvm;
    }

    /**
     * If <code>true</code> JVM operators are showed in this tree.
     *
     * @param showJvm <code>true</code> if JVM operators are showed in this tree
     */
    public void setShowJvm(boolean showJvm) {
        this.showJvm = showJvm;
    }

    /**
     * Returns the environment being represented by this tree.
     *
     * @return the environment being represented by this tree
     */
    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Sets the environment being represented by this tree.
     *
     * @param environment the environment being represented by this tree.
     * @throws IdNotFoundException if one identifier is not found in the environment
     * @throws BadTypedException   if a declaration is badly typed
     */
    public void setEnvironment(Environment environment)
            throws IdNotFoundException, BadTypedException {
        // The same root node is reused: its label is replaced and its old children dropped. Each
        // call therefore rebuilds the tree from scratch rather than merging.
        root.setUserObject(new EnvironmentEntry("ENV", null));
        root.removeAllChildren();

        for (Iterator it = environment.keys(); it.hasNext();) {
            ExpressionId any = (ExpressionId) it.next();

            // Lang and JVM identifiers are skipped unless their flag is on, and both flags start
            // false, so by default they are hidden. The same filter applies at every depth in
            // recursive.
            if ((any.isLang() && !showLang) || (any.isJvm() && !showJvm)) {
                continue;
            }
            recursive(root, any, environment);
        }

        // This refreshes the display after the children were replaced under the existing root. The
        // environment is stored only once the whole rebuild has succeeded.
        updateUI();
        this.environment = environment;
    }

    /*
     * It adds new node representing an identifier and abstraction in a node of the tree.
     */
    private void recursive(DefaultMutableTreeNode holder, ExpressionId id, Environment environment)
            throws IdNotFoundException, BadTypedException {
        // An identifier may have an abstraction, a sub-environment, both or neither. A failed
        // lookup simply leaves its part null.
        Abstraction abs = null;
        Environment sub = null;

        try {
            abs = environment.lookup(id);
        } catch (IdNotFoundException e) {
            // the identifier has no abstraction bound
        }

        try {
            sub = environment.lookupSub(id);
        } catch (IdNotFoundException e) {
            // the identifier has no sub-environment
        }

        // A node is added even when both lookups fail, and it then shows only the name.
        DefaultMutableTreeNode idAndAbs = new DefaultMutableTreeNode(new EnvironmentEntry(id.getName(), abs));
        holder.add(idAndAbs);

        // Children are looked up in the sub-environment, not in the enclosing one, so the tree
        // depth follows the nesting of sub-environments.
        if (sub != null) {
            for (Iterator it = sub.keys(); it.hasNext();) {
                ExpressionId any = (ExpressionId) it.next();

                if ((any.isLang() && !showLang) || (any.isJvm() && !showJvm)) {
                    continue;
                }

                recursive(idAndAbs, any, sub);
            }
        }
    }

    /**
     * An identifier associated with the abstraction it hold.
     */
    public static class EnvironmentEntry {
        /**
         * The string representation of an identifier.
         */
        public String id;

        /**
         * The abstraction if any or <code>null</code>.
         */
        public Abstraction abstraction;

        /**
         * Creates a new environment entry.
         *
         * @param id          the string representation of an identifier
         * @param abstraction the abstraction if any or <code>null</code>
         */
        public EnvironmentEntry(String id, Abstraction abstraction) {
            this.id = id;
            this.abstraction = abstraction;
        }

        /**
         * Returns a string representation of this entry.
         *
         * @return a string representation of this entry.
         */
        public String toString() {
            // For example, id "f" with an abstraction gives "f -> " followed by the abstraction's
            // own text, and without one gives just "f".
            String string = null;

            if (abstraction != null) {
                string = id + " -> " + abstraction;
            } else {
                string = id;
            }
            return string;
        }
    }
}
