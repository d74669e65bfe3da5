package jpel.gui.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

import jpel.util.Debugger;

/**
 * JTree Class selector for finding
 * and returning String corresponding
 * to a Class Name.
 * 
 * The Class files are used inside Java Jar
 * distribution.
 */
public class JTreeClassSelector extends JPanel implements JTreeSmartListener {

	/*
	 * Components section
	 */
	JScrollPane jScrollPaneTree = new JScrollPane();
	/**
	 * The root label is not part of any class name; singleClick skips the first path element.
	 */
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("Classes");
	JTreeSmart tree = new JTreeSmart(root);
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton jButtonOpenJar = new JButton();

	/*
	 * Local Variable section
	 */
	private boolean showPublic;
	private boolean showAbstract;
	private boolean showInterface;
	private boolean showFinal;
	private boolean showStatic;
	/**
	 * Entry names ending in this suffix are the ones treated as classes.
	 */
	private static String CLASS = ".class";
	private Class reference;
	private String selectedClass;
	
	
	/**
	 * Make an empty Selector
	 */
	public JTreeClassSelector() {
		// All designations shown and no base class, so every loadable class in the jar is listed.
		this(true,true,true,true,true,null);
	}
	
	/**
	 * Instances can be designated public, abstract,
	 * interface, final, and/or static.
	 * A class having a designation is only shown
	 * if that designation is enabled.
	 */
	public JTreeClassSelector(boolean isPublic
							, boolean isAbstract
							, boolean isInterface
							, boolean isFinal
							, boolean isStatic) {
		this(isPublic,isAbstract,isInterface,isFinal,isStatic,null);
	}

	/**
	 * Create a selector with the given designations.
	 * 
	 * Selects the designations to show: public, abstract,
	 * interface, final, and/or static.
	 * A class having a designation is only shown
	 * if that designation is enabled.
	 * 
	 * In addition, a particular base class or interface can
	 * be selected.  If it is set, only sub-classes and
	 * interface implementations of this class are returned.
	 */
	public JTreeClassSelector(boolean isPublic
							, boolean isAbstract
							, boolean isInterface
							, boolean isFinal
							, boolean isStatic
							, Class reference) {
		this.setShowPublic(isPublic);
		this.setShowAbstract(isAbstract);
		this.setShowInterface(isInterface);
		this.setShowFinal(isFinal);
		this.setShowStatic(isStatic);
		this.setReference(reference);
		try {
			// A layout failure is only printed; the listener below is still added.
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
        this.tree.addJTreeSmartListener(this);
	}
	
	/**
	 * Flag for public availability
	 */
	public boolean isShowPublic() {
		return this.showPublic;
	}
	
	/**
	 * Modifier for public availability
	 */
	public void setShowPublic(boolean isPublic) {
		this.showPublic = isPublic;
	}
	
	/**
	 * Modifier for abstract availability
	 */
	public void setShowAbstract(boolean isAbstract) {
        this.showAbstract = isAbstract;
    }

	/**
	 * Flag for abstract availability
	 */
	public boolean isShowAbstract() {
        return this.showAbstract;
    }

	/**
	 * Modifier for interface availability
	 */
	public void setShowInterface(boolean isInterface) {
        this.showInterface = isInterface;
    }

	/**
	 * Flag for interface availability
	 */
	public boolean isShowInterface() {
        return this.showInterface;
    }

	/**
	 * Modifier for final availability
	 */
	public void setShowFinal(boolean isFinal) {
        this.showFinal = isFinal;
    }

	/**
	 * Flag for final availability
	 */
	public boolean isShowFinal() {
        return this.showFinal;
    }

	/**
	 * Modifier for static availability
	 */
	public void setShowStatic(boolean isStatic) {
        this.showStatic = isStatic;
    }

	/**
	 * Flag for static availability
	 */
	public boolean isShowStatic() {
        return this.showStatic;
    }

	/**
	 * Reference Instances sub class or implementations
	 * are included in the list.  Other instances are
	 * left out of the list.
	 */
	public void setReference(Class reference) {
        this.reference = reference;
    }

	/**
	 * Class Reference returned by this instance
	 */
	public Class getReference() {
        return this.reference;
    }

	/**
	 * Initialize components
	 */
	private void jbInit() throws Exception {
		this.setLayout(this.gridBagLayout1);
		// Keeps the panel at 200 by 300 or more so the tree stays usable.
		this.setMinimumSize(new Dimension(200,300));
		this.jButtonOpenJar.setIcon(Icons.OPEN);
		this.jButtonOpenJar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JTreeClassSelector.this.jButtonOpenJar_actionPerformed(event);
			}
		});
		this.add(this.jScrollPaneTree
				,new GridBagConstraints(0,0,1,1,1.0,1.0
					     ,GridBagConstraints.CENTER
					     ,GridBagConstraints.BOTH
					     ,new Insets(0,0,0,0), 0, 0));
		this.add(this.jButtonOpenJar
				,new GridBagConstraints(1,0,1,1,0.0,0.0
				 ,GridBagConstraints.NORTHWEST
				 ,GridBagConstraints.NONE
				 ,new Insets(5,5,0,5), 0, 0));
		this.jScrollPaneTree.getViewport().add(this.tree, null);
	}
	
	/**
	 * Protect access of jButtonOpenJar with a Listener
	 */
	void jButtonOpenJar_actionPerformed(ActionEvent event) {
		this.openJar();
	}
	
	/**
	 * Open a jar (zip) file and fill the tree with
	 * Class representations
	 */
	private void openJar() {
		try {
			// Open the jar file dialogue
			JFileChooser chooser = Utils.getDefaultFileChooser(null, null);
			// Starts in the "lib" folder relative to the working directory, replacing the
			// chooser's default folder.
			chooser.setCurrentDirectory(new File("lib"));
			if (chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
				// Create the class loader for the jar selected
				File jarFile = chooser.getSelectedFile();
				// get the names of the file contents of the jar
				JarFile jar = new JarFile(jarFile);
				// Nothing is cleared when the dialogue is cancelled, so the tree keeps its old
				// classes.
				Enumeration names = jar.entries();
				// create the classloader
				URLClassLoader cl = URLClassLoader.newInstance(new URL[]{jarFile.toURL()});
				// remove the current contents of the tree
				this.root.removeAllChildren();
				// step through the names
				while (names.hasMoreElements()) {
					// For example "a/b/C.class" becomes "a.b.C" after the two steps below.
					String name = ((JarEntry)names.nextElement()).getName();
					// check to see if this is a class file
					if (name.endsWith(CLASS)) {
						// loading a class requires the use of dot
						// not a slash or a directory marker
						name = name.replace('/','.').replace('\\','.');
						// remove .class from the end of the string
						name = name.substring(0,name.length()-CLASS.length());
						// Classes are loaded and initialised, so their static initialisers run
						// when the jar is opened.
						try {
							// Try to load the class
							Class c = Class.forName(name,true,cl);
							int modifiers = c.getModifiers();
							// A class is shown only if every designation it has is enabled; one
							// with none is always shown unless the base class rejects it.
							boolean show = true;
							if (Modifier.isPublic(modifiers))
								show = show && this.isShowPublic();
							if (Modifier.isAbstract(modifiers))
								show = show && this.isShowAbstract();
							if (Modifier.isInterface(modifiers))
								show = show && this.isShowInterface();
							if (Modifier.isFinal(modifiers))
								show = show && this.isShowFinal();
							if (Modifier.isStatic(modifiers))
								show = show && this.isShowStatic();
							// With a base class set, only that class and types assignable to it
							// stay.
							if (this.reference!=null)
								show = show && this.reference.isAssignableFrom(c);
							// if show, then include on tree
							if (show)
								this.addClass(this.root,name);
						}
						catch (ClassNotFoundException | LinkageError e) {
							// Ignore and do not add to tree; the scan goes on with the next class
							Debugger.println(e);
							Debugger.println("ClassSelector","load","Could not load class '"+name+"': "+e.getMessage());
						}
					}
				}
				cl.close();
				jar.close();
			}
		}
		catch (Exception e) {
			// A failure mid-scan leaves only the classes added so far in the tree.
			Debugger.println(e);
		}
		// Make sure the tree is visible to the user
		this.tree.expandAll();
		// Called after every open, cancelled or not, so the tree is redrawn from its current
		// nodes.
		this.tree.updateUI();
	}
	
	/**
	 * Add the class name of tree
	 */
	private void addClass(DefaultMutableTreeNode node,String name) {
		// Each dot-separated package part becomes one tree level; the last part is the class leaf.
		int dot = name.indexOf('.');
		if (dot >= 0) {
			String prefix = name.substring(0,dot);
			name = name.substring(dot+1);
			DefaultMutableTreeNode child = null;
			// Reuses an existing child with the same package name, so classes of one package share
			// a node.
			for (Enumeration children = node.children(); child==null && children.hasMoreElements(); ) {
				DefaultMutableTreeNode c = (DefaultMutableTreeNode)children.nextElement();
				if (prefix.equals(String.valueOf(c.getUserObject())))
					child = c;
			}
			if (child != null)
				this.addClass(child,name);
			else {
				child = new DefaultMutableTreeNode(prefix);
				node.add(child);
				this.addClass(child,name);
			}
		}
		else {
			// Leaves are not checked for duplicates; an entry listed twice in the jar appears
			// twice.
			node.add(new DefaultMutableTreeNode(name));
		}
	}
	
	public String getSelectedClass() {
		return this.selectedClass;
	}
	
	/**
	 * Single click selects the class name of the clicked node
	 * 
	 * @param event
	 */
	public void singleClick(JTreeSmartEvent event) {
		// Only rows that exist send events, so the path here is never null.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)event.path.getLastPathComponent();
		if (!node.isRoot()) {
			Object[] user = node.getUserObjectPath();
			String name = "";
			// Index 0 is the root label, so the name starts at the first package part, rebuilding
			// "a.b.C".
			for (int u=1; u < user.length; u++) {
				name += (u==1?"":".")+user[u];
			}
			// A package node is also stored as a name, so the selection may name a package, not a
			// class.
			this.selectedClass = name;
		}
		else {
			// Clicking the root clears the selection.
			this.selectedClass = null;
		}
	}

	/**
	 * Not use in this class
	 * 
	 * @param event
	 */
	public void doubleClick(JTreeSmartEvent event) {
		// Do nothing
	}
	
}
