/*
 * Holds the editor's command icons as constants, all loaded once at class initialization.
 */
package jpel.gui.util;

import javax.swing.ImageIcon;

/**
 * The icons of the editor's commands, each loaded from /icons/name.png (blank placeholders).
 */
public class Icons {
	/**
	 * Each constant's name is its resource's base name, so FIND comes from /icons/find.png.
	 */
	public static final ImageIcon NEW = load("new");
	public static final ImageIcon OPEN = load("open");
	public static final ImageIcon RELOAD = load("reload");
	public static final ImageIcon CLOSE = load("close");
	public static final ImageIcon DELETE = load("delete");
	public static final ImageIcon SAVE = load("save");
	public static final ImageIcon EXPORT = load("export");
	public static final ImageIcon DEPENDENCY = load("dependency");
	public static final ImageIcon FIND = load("find");
	public static final ImageIcon PROCESS = load("process");
	public static final ImageIcon CONVERT = load("convert");
	public static final ImageIcon EXPAND = load("expand");
	public static final ImageIcon COLAPSE = load("colapse");
	public static final ImageIcon INSERT = load("insert");
	public static final ImageIcon REMOVE = load("remove");
	public static final ImageIcon UPDATE = load("update");
	public static final ImageIcon BACK = load("back");
	public static final ImageIcon UP = load("up");
	public static final ImageIcon DOWN = load("down");

	/**
	 * Returns the icon of the resource /icons/name.png.
	 */
	public static ImageIcon load(String name) {
		// The leading slash resolves the path from the classpath root. For a missing resource
		// getResource returns null, which ImageIcon's URL constructor rejects with an exception,
		// so class initialization fails.
		return new ImageIcon(Icons.class.getResource("/icons/" + name + ".png"));
	}
}
