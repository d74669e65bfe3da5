package jpel.gui.bridge;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import jpel.gui.tree.JTreeNodeRenderer;
import jpel.language.Declaration;
import jpel.language.DeclarationType;
import jpel.language.ExpressionId;
import jpel.language.Include;
import jpel.tree.Node;

/**
 * Class NodeRendererLanguage is a tree node renderer for language declarations.
 */
public class NodeRendererLanguage extends JLabel implements JTreeNodeRenderer {
    private Color selection = new Color(207, 207, 255);
    private Color zigzag = new Color(235, 235, 235);

    /**
     * Creates a new tree node renderer.
     */
    public NodeRendererLanguage() {
        // A JLabel is transparent by default. Making it opaque is what lets the row background
        // colors set below actually paint.
        setOpaque(true);
        setFont(new Font(getFont().getFontName(), Font.BOLD, 11));
    }

    /**
     * Returns this component configured to render the given tree entry.
     *
     * @param tree     the tree component
     * @param value    the entry to be rendered
     * @param selected if <code>true</code> the row is selected
     * @param expanded if <code>true</code> the row is expanded
     * @param leaf     if <code>true</code> the row is a leaf of the tree
     * @param row      the row index of the entry.
     * @param hasFocus if <code>true</code> the row has focus
     * @return this component configured to render the entry.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
                                                  int row, boolean hasFocus) {
        // sets colors
        if (selected) {
            setBackground(selection);
        } else {
            setForeground(tree.getForeground());
            // Unselected rows alternate colors. Even rows (0, 2, 4...) get the light gray stripe
            // and odd rows get the tree's own background.
            if (row % 2 == 0) {
                setBackground(zigzag);
            } else {
                setBackground(tree.getBackground());
            }

        }

        // Every tree entry must be a DefaultMutableTreeNode holding a Node. Any other value throws
        // ClassCastException here.
        Node node = (Node) ((DefaultMutableTreeNode) value).getUserObject();
        if (node != null) {
            Object nodeValue = node.getValue();
            if (nodeValue instanceof Declaration) {
                Declaration declaration = (Declaration) nodeValue;
                DeclarationType declarationType = declaration.getType();
                if (declarationType.isFunction()) {
                    setIcon(IconsLanguage.FUNCTION);
                    // The "" + concatenation turns a null name into the text "null" instead of
                    // clearing the label.
                    setText("" + declaration.getName());
                } else if (declarationType.isNative()) {
                    setIcon(IconsLanguage.NATIVE);
                    setText("" + declaration.getName());
                } else if (declarationType.isModule()) {
                    setIcon(IconsLanguage.MODULE);
                    setText("" + declaration.getName());
                }
            } else if (nodeValue instanceof Include) {
                setIcon(IconsLanguage.INCLUDE);

                Object reference = ((Include) nodeValue).getHolder().getReference();

                // A root include backed by a File shows just the file name. Any other include
                // shows its reference in full, followed by " as " and the alias when one is given.
                if (node.isRoot() && reference instanceof File) {
                    setText("" + ((File) reference).getName());
                } else {
                    ExpressionId aliasExp = ((Include) nodeValue).getName();
                    setText("" + reference + ((aliasExp != null) ? (" as " + aliasExp.getName()) : ""));
                }
            } else {
                setIcon(IconsLanguage.FUNCTION);
                setText(null);
            }
            // This runs after the type-specific branches, so a root node always ends up with the
            // home icon whatever its value.
            if (node.isRoot()) {
                setIcon(IconsLanguage.HOME);
            }
        } else {
            setIcon(IconsLanguage.FUNCTION);
            setText(null);
        }
        // This one label is returned for every row, so the icon and text seen on a row are only
        // what the most recent call left on it.
        return this;
    }
}
