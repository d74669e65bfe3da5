/*
 * Loads the icons of the tree's node kinds through Icons.load once, when the class is first used.
 */
package jpel.gui.bridge;

import javax.swing.ImageIcon;

import jpel.gui.util.Icons;

/**
 * The icons of the language's nodes (blank placeholders).
 */
public class IconsLanguage {
	public static final ImageIcon FUNCTION = Icons.load("function");
	public static final ImageIcon NATIVE = Icons.load("native");
	public static final ImageIcon MODULE = Icons.load("module");
	public static final ImageIcon INCLUDE = Icons.load("include");
	public static final ImageIcon HOME = Icons.load("home");
}
