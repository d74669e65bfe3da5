/*
 * A Swing editor window that opens tree files as tabs, shows each tab's node tree in a Design pane
 * and its serialized text in a Source pane, and runs processing, conversion, dependency and search
 * passes on the selected tab's node. Every menu and toolbar action is routed by its action command
 * string into processCommand. Two pieces of frame state tie things together: openedFiles maps each
 * bound File to its tab, and tabNode follows the selected tab through the file tabs' change
 * listener. The Dependency and Search trees share a click listener that resolves the Include
 * holders along the clicked path to a file, opens or selects that file's tab, and then selects the
 * rest of the path in it.
 */
package jpel.gui.bridge;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jpel.bridge.NodeProcessorDependency;
import jpel.gui.language.JPaneEnvironment;
import jpel.gui.tree.JPaneNode;
import jpel.gui.tree.JTreeNode;
import jpel.gui.tree.JTreeNodeEditor;
import jpel.gui.tree.JTreeNodeRenderer;
import jpel.gui.tree.UtilsNode;
import jpel.gui.util.DebuggerSinkTextArea;
import jpel.gui.util.Icons;
import jpel.gui.util.JMenuBarGroup;
import jpel.gui.util.JMenuGroup;
import jpel.gui.util.JToolBarGroup;
import jpel.gui.util.JTreeSmartEvent;
import jpel.gui.util.JTreeSmartListener;
import jpel.language.Environment;
import jpel.language.ExpressionBuilder;
import jpel.language.ExpressionParser;
import jpel.language.Include;
import jpel.tree.Node;
import jpel.tree.NodeBuilder;
import jpel.tree.NodeException;
import jpel.tree.NodeFactory;
import jpel.tree.NodeMatcher;
import jpel.tree.NodeProcessor;
import jpel.util.Debugger;
import jpel.util.dataholder.DataHolder;
import jpel.util.dataholder.DataHolderBinaryStream;
import jpel.util.dataholder.DataHolderBuilder;
import jpel.util.dataholder.DataHolderException;
import jpel.util.dataholder.DataHolderFactory;
import jpel.util.dataholder.DataHolderFactoryException;

/**
 * Implementa un editor generico de arboles.
 */
public class FrameMain extends JFrame {

   /**
    * Handles clicks in the Dependency and Search result trees, turning a clicked node into an
    * open, selected file tab.
    */
   private class JTreeNodeListener implements JTreeSmartListener {
      private JFrame messageParent;

      public JTreeNodeListener(JFrame messageParent) {
         super();
         this.messageParent = messageParent;
      }

      /**
       * Only single clicks act. A click on the root is ignored. Any failure is logged through the
       * stack trace and Debugger, with no dialog.
       */
      public void singleClick(JTreeSmartEvent e) {
         try {
            if (!((DefaultMutableTreeNode) e.path.getLastPathComponent())
               .isRoot()) {

               // Each path element is a DefaultMutableTreeNode whose user object is a Node, so the
               // loop below can read each node's value.
               Object[] oq = e.path.getPath();
               Object[] os;

               java.util.LinkedList includes = new java.util.LinkedList();
               int counter = 0;
               // Collects the holder of every Include on the path, from root to leaf. counter ends
               // as the index of the last Include. For example, the path [root, A(Include h1), B,
               // C(Include h2), D] gives includes [h1, h2] and counter 3.
               for (int i = 0; i < oq.length; i++) {
                  Object q =
                     ((Node) ((DefaultMutableTreeNode) oq[i]).getUserObject())
                        .getValue();
                  if (q instanceof Include) {
                     includes.add(((Include) q).getHolder());
                     counter = i;
                  }
               }

               /*
                * Hago una resolucion de nombres
                * cada Include con DataHolder File redefine el path del siguiente
                * k va estar despues del nro. de los DataHolder
                */

               Iterator partes = includes.iterator();

               // The first holder is the base, and each later one is resolved against the result
               // so far. In the example, origin becomes h1.resolve(h2). If the path holds no
               // Include, next() throws here and the catch below logs it.
               DataHolder origin = (DataHolder) partes.next();
               while (partes.hasNext()) {
                  origin = origin.resolve((DataHolder) partes.next());
               }

               // The resolved holder's reference must be a File. Any other type throws a
               // ClassCastException, which is logged by the catch.
               File file = (File) origin.getReference();

               // A file that is not yet open is read and registered by openTab. An open file just
               // has its existing tab brought to the front.
               if (openedFiles.get(file) == null) {
                  openTab(file);
               } else {
                  jTabbedPaneFiles.setSelectedComponent(
                     (NodeFilePanel) openedFiles.get(file));
               }

               // counter is an index into oq, so this test holds for every path that reaches it.
               if (counter < oq.length) {
                  // El Include esta incluido en el arbol
                  // Automaticamente se la selecciona el query en
                  // la ventana con el archivo.
                  NodeFilePanel tab =
                     (NodeFilePanel) openedFiles.get(file);

                  // os keeps only the path elements after the last Include. In the example,
                  // oq.length 5 and counter 3 give a length of 5 - 3 - 1 = 1, holding D.
                  os = new Object[oq.length - counter -1];
                  System.arraycopy(oq , counter + 1, os, 0, os.length);

                  if (os.length > 0) {
                     // An Include at the leaf leaves os empty, and then the tab's selection is
                     // left alone.
                     TreePath route = new TreePath(os);
                     tab.tree.setSelectionPath(route);
                  }
               }
            }
         } catch (Exception ex) {
            ex.printStackTrace();
            Debugger.println(
               "Editor",
               "Open dependency",
               "Error:" + ex.getMessage());
         }
      }

      public void doubleClick(JTreeSmartEvent e) {
      }
   }

   /**
    * Solo un panel con 2 componentes:
    * a Design para editar,
    * a Source para ver,
    * eventualmente puede combinarse con herencia.
    */
   static class NodeFilePanel extends JTabbedPane {
      /**
       * Null for an untitled tab until Save binds it to a file.
       */
      public File file;
      /**
       * The tree edited inside design. The click listener sets its selection path directly.
       */
      public JTreeNode tree;
      public JPaneNode design;
      public JTextArea text;
      public JScrollPane source;
      /**
       * Set just before a failed switch is undone. The programmatic setSelectedComponent fires one
       * more change event, and this flag makes that event a no-op that clears the flag again.
       */
      private boolean ignoreReload;
      private final FrameMain frame;
      
      public NodeFilePanel(
         FrameMain frame,
         File file,
         JTreeNode tree,         
         JPaneNode design) {
         // Design and Source tabs sit at the bottom, so they stay apart from the frame's row of
         // file tabs above.
         super(JTabbedPane.BOTTOM);
         
         this.frame = frame;
         this.file = file;
         this.tree = tree;
         this.design = design;
         addTab("Design", design);

         text = new JTextArea();
         text.setFont(new Font("Monospaced", Font.PLAIN, 12));
         source = new JScrollPane(text);

         addTab("Source", source);
         setSelectedComponent(design);

         // Selection changes go to a NodeFileStateListener that is given this panel.
         addChangeListener(new NodeFileStateListener(this));
         ignoreReload = false;
      }

      /**
       * Keeps the two views in step. Switching to Source writes the node as text, and switching to
       * Design parses the text back into the node. If a direction fails, the panel shows the error
       * and returns to the view the user left.
       */
      final void localStateChanged(ChangeEvent e) {
         if (!ignoreReload) {
            if (getSelectedComponent() == source) {
               try {
                  Node n = design.getNode();
                  // A node whose value is null has no Include, and so no writer format. The text
                  // area is then left as it was.
                  if (n.getValue() != null) {

                     ByteArrayOutputStream os = new ByteArrayOutputStream();
                     // The writer is chosen by the file's holder, which fixes the format, but it
                     // writes into an in-memory stream instead of the file. Disk contents are
                     // untouched.
                     DataHolder h = new DataHolderBinaryStream(os);
                    
                     NodeBuilder.lookupNodeWriter(((Include) n.getValue()).getHolder()).write(n, h);                     
                     // Both toString here and getBytes on the way back use the platform default
                     // charset, so the text round-trips with the same encoding.
                     String str = os.toString();
                     
                     h.close();
                     os.close();

                     text.setText(str);
                     text.setCaretPosition(0);
                  }
               } catch (Exception ex) {
                  JOptionPane.showMessageDialog(
                     this,
                     ex.getMessage(),
                     "Atention",
                     JOptionPane.INFORMATION_MESSAGE);
                  // Going back to design fires another change event. ignoreReload makes that event
                  // do nothing, so a second conversion is not attempted.
                  ignoreReload = true;
                  setSelectedComponent(design);
               }

            } else if (getSelectedComponent() == design) {
               try {
                  Node n = design.getNode();
                  if (n.getValue() != null) {
                     ByteArrayInputStream is =
                        new ByteArrayInputStream(text.getText().getBytes());
                     DataHolder h = new DataHolderBinaryStream(is);
                     
                     // The file's holder picks the reader. The text is read from the in-memory
                     // holder h, so the new node's Include comes back bound to h. That is why the
                     // original holder is put back before the node is shown, so that Save and
                     // Reload still target the file.
                     DataHolder ih = ((Include) n.getValue()).getHolder();
                     n = NodeBuilder.lookupNodeReader(ih).read(h);
                     
                     // Restituyo el DataHolder original
                     ((Include)n.getValue()).setHolder(ih);
                                          
                     h.close();
                     is.close();
                     design.setNode(n);
                  }
               } catch (Exception ex) {
                  JOptionPane.showMessageDialog(
                     this,
                     ex.getMessage(),
                     "Atention",
                     JOptionPane.INFORMATION_MESSAGE);
                  // A parse error leaves the user on Source with the text they typed. The design
                  // node stays unchanged.
                  ignoreReload = true;
                  setSelectedComponent(source);
               }

            }

         } else {
            // Consumes the one change event caused by the rollback, so the next user switch
            // converts as normal.
            ignoreReload = false;
         }
      }
   }

   /**
    * Numbers untitled tabs. It is static, so the count is shared by every frame in the JVM and is
    * never reused: Untitled_0, Untitled_1, and so on.
    */
   private static int serial = 0;
   /**
    * Maps a File to its NodeFilePanel. Only tabs bound to a file appear here. It is used to refuse
    * opening, saving or exporting onto a file that is already open.
    */
   private HashMap openedFiles = new HashMap();

   /**
    * The selected file tab, kept current by jTabbedPaneFiles_stateChanged, or null when no tab is
    * selected. Reload, Save, Export, Process, Convert, Dependency and Find all act on it.
    */
   private NodeFilePanel tabNode;
   /**
    * One editor and one renderer are shared by every tab tree and by the result trees.
    */
   private JTreeNodeEditor nodeEditor = new NodeEditorLanguage();
   private JTreeNodeRenderer nodeRenderer = new NodeRendererLanguage();
   /**
    * One matcher panel is reused for every search, so it keeps the last pattern entered.
    */
   private NodeMatcherPanel matcherPanel;
   /**
    * One chooser serves Open, Delete, Save and Export. Each use sets its title first.
    */
   private JFileChooser jfc = UtilsNode.getNodeFileChooser();

   /**
    * This factory and the two below are set in the constructor only after the layout and menus are
    * built.
    */
   private NodeFactory nodeFactory;

   private DataHolderFactory holderFactory;
   private ExpressionParser expressionParser;

    private JPanel contentPane;
    private BorderLayout borderLayout1 = new BorderLayout();
    private JToolBarGroup jToolBarMain = new JToolBarGroup();
    private JPanel jPanelStatus = new JPanel();
    private JSplitPane jSplitPane1 = new JSplitPane();
    private JSplitPane jSplitPane2 = new JSplitPane();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanelBottom = new JPanel();
    private JPanel jPanelRight = new JPanel();
    private JSplitPane jSplitPane3 = new JSplitPane();
    private JPanel jPanelLeft = new JPanel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JPanel jPanelCenter = new JPanel();
    private JTabbedPane jTabbedPaneFiles = new JTabbedPane();
    private BorderLayout borderLayout4 = new BorderLayout();
    private JMenuBarGroup jMenuBarMain = new JMenuBarGroup();
    private JLabel jLabelStatus = new JLabel();
    private BorderLayout borderLayout5 = new BorderLayout();
    private JSplitPane jSplitPane4 = new JSplitPane();
    private BorderLayout borderLayout6 = new BorderLayout();

    private JPanel jPanelProcessed = new JPanel();
    private JPanel jPanelConverted = new JPanel();

    private JScrollPane jScrollPane1 = new JScrollPane();
    private BorderLayout borderLayout7 = new BorderLayout();
    private BorderLayout borderLayout8 = new BorderLayout();
    private JTreeNode jTreeNodeProcessed = new JTreeNode();
    private JPaneEnvironment jPanelEnvironment = new JPaneEnvironment();
    private JTabbedPane jTabbedPaneBottom = new JTabbedPane();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel jPanelLog = new JPanel();
    private JPanel jPanelSearch = new JPanel();
    private JPanel jPanelDependency = new JPanel();
    private JScrollPane jScrollPaneLog = new JScrollPane();
    private BorderLayout borderLayout9 = new BorderLayout();
    private JTextArea jTextAreaLog = new JTextArea();
    private JScrollPane jScrollPaneDependency = new JScrollPane();
    private BorderLayout borderLayout10 = new BorderLayout();

    private JTreeNode jTreeDependency = new JTreeNode();
    private JScrollPane jScrollPaneSearch = new JScrollPane();
    private JTreeNode jTreeSearch = new JTreeNode();
    private BorderLayout borderLayout11 = new BorderLayout();
    private Border border1;

    /**
     * Construct the frame
     */
    public FrameMain() {
        // Needed so processWindowEvent receives WINDOW_CLOSING and can ask for confirmation.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            // The layout is built before the menus are filled, and both before the factories are
            // looked up. An exception at any step skips everything after it in this block, and the
            // frame is still returned.
            jbInit();
            populateMenuAndToolBar();

            nodeFactory = NodeBuilder.getNodeFactory();
            holderFactory = DataHolderBuilder.getDataHolderFactory();
            expressionParser = ExpressionBuilder.getExpressionParser();

            matcherPanel = new NodeMatcherPanel();

            //Aseguro el tamaño minimo de edicion de los nodos.
            nodeEditor.setPreferredSize(new Dimension(300, 300));

            //Cambio a un renderer de leguaje para el procesado.
            jTreeNodeProcessed.setNodeRenderer(nodeRenderer);

            // The environment pane parses expressions with the same parser that the editor
            // obtained.
            jPanelEnvironment.setParser(expressionParser);

            jTreeDependency.setNodeRenderer(nodeRenderer);
            jTreeSearch.setNodeRenderer(nodeRenderer);

            // One listener instance serves both result trees, since both hold paths through
            // Include nodes.
            JTreeNodeListener jTreeNodeListener =
                new JTreeNodeListener(this);
            jTreeDependency.addJTreeSmartListener(jTreeNodeListener);
            jTreeSearch.addJTreeSmartListener(jTreeNodeListener);

            // From here on, Debugger output is written into the Log tab's text area.
            Debugger.setDebuggerSink(new DebuggerSinkTextArea(jTextAreaLog));
            Debugger.enableDebug();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component initialization
     *
     * @throws java.lang.Exception
     */
	private void jbInit() throws Exception {
		// A JFrame's default content pane is a JPanel, so this cast holds unless the pane is
		// replaced first.
		contentPane = (JPanel) this.getContentPane();
		border1 = BorderFactory.createLineBorder(SystemColor.desktop,1);
		contentPane.setLayout(borderLayout1);
		// Closing the window does nothing by itself. processWindowEvent asks through exit, and
		// Cancel leaves the window open.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setJMenuBar(jMenuBarMain);
		this.setSize(new Dimension(516, 403));
		this.setTitle("Editor");
		jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane2.setOneTouchExpandable(true);
		// Resize weights give 80% of any extra space to the top (here) or to the left
		// (jSplitPane1), which matches the ratios setVisible applies.
		jSplitPane2.setResizeWeight(0.8);
		jSplitPane1.setOneTouchExpandable(true);
		jSplitPane1.setResizeWeight(0.8);
		jPanelBottom.setLayout(borderLayout2);
		jPanel1.setLayout(borderLayout3);
		jPanelStatus.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)));
		jPanelStatus.setLayout(borderLayout5);
		jSplitPane3.setOneTouchExpandable(true);
		jSplitPane3.setResizeWeight(0.2);
		jPanelCenter.setLayout(borderLayout4);
		jLabelStatus.setText("<status>");
		// Menu items and toolbar buttons report their action command strings. The menu path also
		// intercepts Exit.
		jMenuBarMain.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuBarMain_actionPerformed(e);
			}
		});
		jToolBarMain.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jToolBarMain_actionPerformed(e);
			}
		});
		// Every selection change among file tabs updates tabNode and the window title.
		jTabbedPaneFiles.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				jTabbedPaneFiles_stateChanged(e);
			}
		});
		jSplitPane4.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane4.setOneTouchExpandable(true);
		jSplitPane4.setResizeWeight(0.4);
		jPanelRight.setLayout(borderLayout6);
		jPanelProcessed.setLayout(borderLayout7);
		jPanelConverted.setLayout(borderLayout8);
		jTabbedPaneBottom.setTabPlacement(JTabbedPane.BOTTOM);
		jPanelLog.setLayout(borderLayout9);
		jPanelDependency.setLayout(borderLayout10);
		jPanelSearch.setLayout(borderLayout11);
		jPanelProcessed.setBorder(new TitledBorder(BorderFactory.createLineBorder(SystemColor.desktop,1)," Processed "));
		jPanelConverted.setBorder(new TitledBorder(BorderFactory.createLineBorder(SystemColor.desktop,1)," Converted "));
		jPanelCenter.setBorder(new TitledBorder(BorderFactory.createLineBorder(SystemColor.desktop,1)," Opened files: "));
		contentPane.add(jToolBarMain, BorderLayout.NORTH);
		// Layout: the left of jSplitPane1 holds jSplitPane2, with the file tabs on top and
		// Log/Dependency/Search at the bottom. The right holds the Processed tree above the
		// Converted environment.
		contentPane.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jSplitPane2, JSplitPane.LEFT);
		jSplitPane2.add(jPanel1, JSplitPane.LEFT);
		jSplitPane2.add(jPanelBottom, JSplitPane.RIGHT);
		jPanelBottom.add(jTabbedPaneBottom, BorderLayout.CENTER);
		jSplitPane1.add(jPanelRight, JSplitPane.RIGHT);
		jPanelRight.add(jSplitPane4, BorderLayout.CENTER);
		jSplitPane4.add(jPanelProcessed, JSplitPane.TOP);
		jPanelProcessed.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTreeNodeProcessed, null);
		jSplitPane4.add(jPanelConverted, JSplitPane.BOTTOM);
		jPanelConverted.add(jPanelEnvironment, BorderLayout.CENTER);
		contentPane.add(jPanelStatus, BorderLayout.SOUTH);
		jPanelStatus.add(jLabelStatus, BorderLayout.CENTER);
		jPanel1.add(jSplitPane3, BorderLayout.CENTER);
		jSplitPane3.add(jPanelLeft, JSplitPane.LEFT);
		jSplitPane3.add(jPanelCenter, JSplitPane.RIGHT);
		jPanelCenter.add(jTabbedPaneFiles, BorderLayout.CENTER);
		jTabbedPaneBottom.add(jPanelLog, "Log");
		jPanelLog.add(jScrollPaneLog, BorderLayout.CENTER);
		jScrollPaneLog.getViewport().add(jTextAreaLog, null);
		jTabbedPaneBottom.add(jPanelDependency, "Dependency");
		jTabbedPaneBottom.add(jPanelSearch, "Search");
		jPanelDependency.add(jScrollPaneDependency, BorderLayout.NORTH);
		jScrollPaneDependency.getViewport().add(jTreeDependency, null);
		jPanelSearch.add(jScrollPaneSearch, BorderLayout.CENTER);
		jScrollPaneSearch.getViewport().add(jTreeSearch, null);
	}

    /**
     * Overridden so we can exit when window is closed
     */
    protected void processWindowEvent(WindowEvent e) {
        // super runs first so normal window handling happens. A close request then only exits if
        // exit() is confirmed.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            exit();
        }
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
        // Divider positions are set after the frame is shown, because sizes are zero before
        // layout. For example, a split 516 wide puts its divider at 412, and jSplitPane3 gets 5%
        // of its width.
        jSplitPane1.setDividerLocation((int)(jSplitPane1.getWidth() * 0.8));
        jSplitPane2.setDividerLocation((int)(jSplitPane2.getHeight() * 0.8));
        jSplitPane3.setDividerLocation((int)(jSplitPane3.getWidth() * 0.05));
    }

    void exit() {
        // Only OK ends the JVM. Cancel or closing the dialog returns without effect.
        if (JOptionPane.showConfirmDialog(
                this,
                "Confirm exit?",
                "Confirm",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
            System.exit(0);
        }
    }

    /**
     * Each group is built from parallel arrays that must share length and order: name, icon,
     * command, tooltip, mnemonic. The same arrays feed the toolbar, which gets icons, commands and
     * tips but no names or keys.
     */
    void populateMenuAndToolBar() {
        // Create a group for file menu items.
        JMenuGroup group = new JMenuGroup();
        // Now add some menu items.

        String names[] = new String[] { "New", "Open" };
        ImageIcon icons[] = new ImageIcon[] { Icons.NEW, Icons.OPEN };
        String commands[] = new String[] { "New", "Open" };
        String tips[] = new String[] { "Create a new file", "Open files" };
        int keys[] = new int[] { KeyEvent.VK_N, KeyEvent.VK_O };

        // The toolbar gets a button for every File item except Exit, which exists only in the
        // menu.
        jToolBarMain.addGroup(icons, commands, tips);
        group.addGroup(names, icons, commands, keys);

        group.addSeparator();

        names = new String[] { "Reload", "Close", "Delete", "Save", "Export" };
        icons = new ImageIcon[] { Icons.RELOAD, Icons.CLOSE, Icons.DELETE, Icons.SAVE, Icons.EXPORT};
        commands = new String[] { "Reload", "Close", "Delete", "Save", "Export"};
        tips = new String[] { "Reload selected file", "Close selected file", "Delete files", "Save current file", "Export current files"};
		keys = new int[] { KeyEvent.VK_R, KeyEvent.VK_C, KeyEvent.VK_D, KeyEvent.VK_S, KeyEvent.VK_E};

        jToolBarMain.addGroup(icons, commands, tips);
        group.addGroup(names, icons, commands, keys);

        group.addSeparator();
        // No icon is given. The command "Exit" is handled in jMenuBarMain_actionPerformed and
        // never reaches processCommand.
        group.addItem("Exit", null, "Exit", KeyEvent.VK_Q);
        jMenuBarMain.addGroup("File", group);

        // Tools menu group
        group = new JMenuGroup();

        names = new String[] { "Dependency", "Search" };
        icons = new ImageIcon[] { Icons.DEPENDENCY, Icons.FIND };
        // The Search item sends the command "Find", which is the string processCommand matches.
        commands = new String[] { "Dependency", "Find" };
        tips = new String[] { "Shows the file dependency tree", "Search a node tree" };
        keys = new int[] { KeyEvent.VK_T, KeyEvent.VK_F };
        jToolBarMain.addGroup(icons, commands, tips);
        group.addGroup(names, icons, commands, keys);

        jMenuBarMain.addGroup("Tools", group);

        // Run menu group
        group = new JMenuGroup();

        names = new String[] { "Process", "Convert" };
        icons = new ImageIcon[] { Icons.PROCESS, Icons.CONVERT};
        commands = new String[] { "Process", "Convert" };
        tips = new String[] { "Expand file tree", "Simulate file evaluation"};
        keys = new int[] { KeyEvent.VK_Z, KeyEvent.VK_X };
        jToolBarMain.addGroup(icons, commands, tips);
        group.addGroup(names, icons, commands, keys);

        jMenuBarMain.addGroup("Run", group);

        // Settings menu group
        UIManager.LookAndFeelInfo[] looks = UIManager.getInstalledLookAndFeels();
        group = new JMenuGroup();
        for (int i = 0; i < looks.length; i++) {
            // Each Look & Feel item uses its class name as the command. processCommand treats any
            // command it does not recognize as such a class name.
            group.addItem(looks[i].getName(), null, looks[i].getClassName(), JMenuGroup.NONE);
        }
        jMenuBarMain.addGroup("Look & Feel", group);
    }

    void jMenuBarMain_actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        // Only the menu intercepts Exit. Toolbar commands go straight to processCommand.
        if (cmd.equals("Exit")) {
            exit();
        } else {
            processCommand(cmd);
        }
    }

    void jToolBarMain_actionPerformed(ActionEvent e) {
        processCommand(e.getActionCommand());
    }


    /**
     * Dispatches one command string. The known commands are compared first, and anything else
     * falls through to the Look & Feel branch at the end.
     */
    private void processCommand(String command) {
        if ("New".equals(command)) {
            try {
                // A new node gets no file. addNode names the tab Untitled_n, and it stays out of
                // openedFiles until Save binds it.
                addNode(nodeFactory.getNode(), null);
                Debugger.println("Editor", "new", "New node created!");
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(
                    this,
                    ex.getMessage(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            }

        } else if ("Open".equals(command)) {
            jfc.setDialogTitle("Select the configuration files");
            if (jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                try {
                    // The loop runs inside the try, so an error reading one file stops the files
                    // after it. Files already opened in earlier passes keep their tabs.
                    File files[] = jfc.getSelectedFiles();
                    for (int i = 0; i < files.length; i++) {
                        // An already-open file is reported and skipped, and the rest still open.
                        if (openedFiles.get(files[i]) != null) {
                            JOptionPane.showMessageDialog(
                                this,
                                "File '" + files[i] + "' already opened.",
                                "Atention",
                                JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            openTab(files[i]);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(
                        this,
                        ex.getMessage(),
                        "Error",
                        JOptionPane.ERROR_MESSAGE);
                }
            }

        } else if ("Reload".equals(command)) {
            try {
            	if (tabNode!= null) {
            		// Reads the file again through the holder kept in the tab node's Include.
            		DataHolder h = ((Include)tabNode.design.getNode().getValue()).getHolder();
            		if (h != null) {
                        Node n;
                        try {
                            n = NodeBuilder.lookupNodeReader(h).read(h);
                        } finally {
                            // The holder is closed even when reading fails, before the exception
                            // reaches the dialog.
                            h.close();
                        }

				   		// The node read from disk replaces the design node, dropping unsaved edits
				   		// in this tab.
				   		tabNode.design.setNode(n);
			            Debugger.println("Editor", "reload", h + "' reloaded.");
            		}
               	}

            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(
                    this,
                    ex.getMessage(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            }

        } else if ("Close".equals(command)) {
        	// The selected component of the file tabs is always a NodeFilePanel, since addNode is
        	// the only place that adds tabs to it.
        	NodeFilePanel tab = (NodeFilePanel)jTabbedPaneFiles.getSelectedComponent();
            if (tab != null) {
				closeTab(tab);
            }

        } else if ("Delete".equals(command)) {
            jfc.setDialogTitle("Select the files to delete");
            if (jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                File files[] = jfc.getSelectedFiles();
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    // Each selected file is confirmed on its own. Cancel skips only that file.
                    if (JOptionPane.showConfirmDialog(
                            this,
                            "Confirm '" + f + "' deletion?",
                            "Atention",
                            JOptionPane.OK_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {

                    	// A file open in a tab has its tab closed only after the delete succeeds.
                    	// After a failed delete the tab stays open. The numbers (1) and (2) in the
                    	// messages tell the unopened and the opened case apart.
                    	NodeFilePanel tab = (NodeFilePanel)openedFiles.get(f);

                        if (tab == null) {
                            if (!f.delete()) {
                                JOptionPane.showMessageDialog(
                                    this,
                                    "(1) Delete '" + f + "' fail. Try system explorer.",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
                            } else {
                                Debugger.println("Editor", "delete", "(1) File '" + f + "' removed.");
                            }
                        } else {
                            if (!f.delete()) {
                                JOptionPane.showMessageDialog(
                                    this,
                                    "(2) Delete '" + f + "' fail. Try system explorer.",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
                            } else {
                            	closeTab(tab);
                                Debugger.println("Editor", "delete", "(2) File '" + f + "' removed.");
                            }
                        }
                    }
                }
            }

        } else if ("Save".equals(command)) {
        	if (tabNode != null) {
				Node n = tabNode.design.getNode();
	            if (n != null) {
	                try {
						// A null value marks an untitled node. It must be bound to a file before
						// it can be written.
						Include q = (Include)n.getValue();
	                    if (q == null) {
	                        jfc.setDialogTitle("Select the file name");
	                        if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
	                            File file = jfc.getSelectedFile();

	                            // Refuses a file that another tab already shows, so two tabs never
	                            // map to one file in openedFiles.
	                            if (openedFiles.get(file) != null) {
	                                String msg = "Close '" + file + "' first.";
	                                Debugger.println("Editor", "save", msg);
	                                JOptionPane.showMessageDialog(
	                                        this,
	                                        msg,
	                                        "Atention",
	                                        JOptionPane.INFORMATION_MESSAGE);
	                            } else {
	                            	int op = JOptionPane.OK_OPTION;

	                            	if (file.exists()) {
	                            		op = JOptionPane.showConfirmDialog(
	                                            this,
	                                            "Override file '" + file + "'?",
	                                            "Atention",
	                                            JOptionPane.OK_CANCEL_OPTION);
	                            	}

	                            	// op stays OK_OPTION when the file does not exist, and is
	                            	// the user's answer when it does; OK binds the file.
	                            	if (op == JOptionPane.OK_OPTION) {
	                            		// Binds the node, the tab and openedFiles to the chosen
	                            		// file, in that order. The tab label set by addNode is not
	                            		// changed here, but the window title is.
	                            		DataHolder h = holderFactory.produce(file);
	                                    q = new Include(h, null);
		                                n.setValue(q);
	                                	tabNode.file = file;
		                                openedFiles.put(file, tabNode);
	                                    setTitle("File: " + file);
	                            	}
	                            }
	                        }
	                    }

						// q is still null if the chooser or the overwrite prompt was cancelled,
						// and then nothing is written.
						if (q != null) {
	                        DataHolder h = q.getHolder();

	                        try {
	                            // The writer is looked up from the holder, so the output format
	                            // follows the chosen file. The holder is closed even if writing
	                            // fails.
	                            NodeBuilder.lookupNodeWriter(h).write(n, h);
	                        } finally {
	                            h.close();
	                        }
	                        Debugger.println("Editor", "save", h + " saved.");
	                    }
	                } catch (Exception ex) {
	                    ex.printStackTrace();
	                    JOptionPane.showMessageDialog(
	                        this,
	                        ex.getMessage(),
	                        "Error",
	                        JOptionPane.ERROR_MESSAGE);
	                }
	            }
        	}

        } else if ("Export".equals(command)) {
        	if (tabNode != null) {
				Node n = tabNode.design.getNode();
	            if (n != null) {
	                try {
						Include q = null;
	                    jfc.setDialogTitle("Choose the export file name");
	                    if (jfc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
	                        File file = jfc.getSelectedFile();

                            // Exporting onto a file open in a tab is refused, since that tab would
                            // then differ from the disk.
                            if (openedFiles.get(file) != null) {
                                String msg = "Close '" + file + "' first.";
                                Debugger.println("Editor", "export", msg);
                                JOptionPane.showMessageDialog(
                                        this,
                                        msg,
                                        "Atention",
                                        JOptionPane.INFORMATION_MESSAGE);
                            } else {
                            	int op = JOptionPane.OK_OPTION;

                            	if (file.exists()) {
                            		op = JOptionPane.showConfirmDialog(
                                            this,
                                            "Override file '" + file + "'?",
                                            "Atention",
                                            JOptionPane.OK_CANCEL_OPTION);
                            	}

                            	// q is set only on OK. Cancelling the chooser or the overwrite
                            	// prompt leaves it null, and nothing is exported.
                            	if (op == JOptionPane.OK_OPTION) {
                            		DataHolder h = holderFactory.produce(file);
                                    // A new Include only names the export file. The tab keeps its
                                    // own, so Save and Reload still use the file that it shows.
                                    q = new Include(h, null);
                            	}
                        	}
	                    }

						if (q != null) {
	                        DataHolder h = q.getHolder();

	                        try {
	                            NodeBuilder.lookupNodeWriter(h).write(n, h);
	                        } finally {
	                            h.close();
	                        }
	                        Debugger.println("Editor", "export", "File '" + h + "' exported.");
	                    }
	                } catch (Exception ex) {
	                    ex.printStackTrace();
	                    JOptionPane.showMessageDialog(
	                        this,
	                        ex.getMessage(),
	                        "Error",
	                        JOptionPane.ERROR_MESSAGE);
	                }
	            }
        	}

        } else if ("Process".equals(command)) {
            // Process, Convert, Dependency and Find share this pattern: act on the selected tab's
            // node, or ask the user to pick a tab when there is none.
            if (tabNode!= null) {
                Node n = tabNode.design.getNode();
				if (n != null) {
                    // Untitled tabs pass a null file, which shows as "null" in the status text.
                    addNodeProcessed(n, tabNode.file);
                    Debugger.println("Editor", "process", n + " expanded.");
                }
			} else {
                JOptionPane.showMessageDialog(
                        this,
                        "First choose the reference configuration.",
                        "Atention",
                        JOptionPane.INFORMATION_MESSAGE);
            }

        } else if ("Convert".equals(command)) {
            if (tabNode!= null) {
                Node n = tabNode.design.getNode();
				if (n != null) {
                    addNodeConverted(n, tabNode.file);
                    Debugger.println("Editor", "convert", n + " converted.");
                }
			} else {
                JOptionPane.showMessageDialog(
                        this,
                        "First choose the reference configuration.",
                        "Atention",
                        JOptionPane.INFORMATION_MESSAGE);
            }

        } else if ("Dependency".equals(command)) {
            if (tabNode!= null) {
                Node n = tabNode.design.getNode();
				if (n != null) {
                    addNodeDependency(n, tabNode.file);
                    Debugger.println("Editor", "dependency", n + " expanded.");
                }
            } else {
                JOptionPane.showMessageDialog(
                        this,
                        "First choose the reference configuration.",
                        "Atention",
                        JOptionPane.INFORMATION_MESSAGE);
            }

        } else if ("Find".equals(command)) {
            if (tabNode!= null) {
                Node n = tabNode.design.getNode();
				if (n != null) {
					addNodeSearch(tabNode, n);
					Debugger.println("Editor", "search", n + " finished.");
				}
			} else {
                JOptionPane.showMessageDialog(
                        this,
                        "First choose the reference configuration.",
                    	"Atention",
                        JOptionPane.INFORMATION_MESSAGE);
            }

        } else {
            // Look & feel change
            try {
                // Reached by every unrecognized command, which is taken as a Look & Feel class
                // name. Only this frame's component tree is updated.
                UIManager.setLookAndFeel(command);
                SwingUtilities.updateComponentTreeUI(this);
			} catch (javax.swing.UnsupportedLookAndFeelException ex) {
                // The four checked exceptions from setLookAndFeel each show an information dialog.
                // A runtime exception is not caught here.
                JOptionPane.showMessageDialog(
                    this,
                    ex.getMessage(),
                    "Atention", JOptionPane.INFORMATION_MESSAGE);
            } catch (IllegalAccessException ex) {
                JOptionPane.showMessageDialog(
                    this,
                    ex.getMessage(), "Atention",
                    JOptionPane.INFORMATION_MESSAGE);
            } catch (InstantiationException ex) {
                JOptionPane.showMessageDialog(
                    this,
                    ex.getMessage(),
                    "Atention", JOptionPane.INFORMATION_MESSAGE);
            } catch (ClassNotFoundException ex) {
                JOptionPane.showMessageDialog(
                    this,
                    ex.getMessage(),
                    "Atention", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    /**
     * Reads the file completely before any tab exists, so a read failure throws to the caller and
     * leaves no tab and no openedFiles entry.
     */
    private void openTab(File file) throws DataHolderFactoryException, ClassNotFoundException, DataHolderException, NodeException {
        DataHolder h = holderFactory.produce(file);
        Node n;
        try {
            n = NodeBuilder.lookupNodeReader(h).read(h);
        } finally {
            // The holder is closed whether or not reading succeeds.
            h.close();
        }

        NodeFilePanel tab = addNode(n, file);
        // The tab is registered only after it is built and selected, so openedFiles holds only
        // tabs that loaded.
        openedFiles.put(file, tab);
        Debugger.println("Editor", "open", h + " opened.");
    }

    private void closeTab(NodeFilePanel tab) {
        // Removing the tab changes the selection, so the change listener updates tabNode and the
        // title. An untitled tab has a null file, and removing that key from openedFiles is a
        // no-op.
        jTabbedPaneFiles.remove(tab);
        openedFiles.remove(tab.file);
        // The title resets only when no file-bound tab remains. Untitled tabs are not counted.
        if (openedFiles.size() == 0) {
            setTitle("Editor");
        }
    }

    void jTabbedPaneFiles_stateChanged(ChangeEvent e) {
        // A null selection means no tabs remain. tabNode is then cleared so the commands ask for a
        // tab.
        NodeFilePanel tab = (NodeFilePanel) jTabbedPaneFiles.getSelectedComponent();
		if (tab != null) {
        	File f = tab.file;
			// A bound tab shows its full path. An untitled tab shows its label, such as "File:
			// Untitled_0".
			setTitle("File: " + (f != null ? "" + f : jTabbedPaneFiles.getTitleAt(jTabbedPaneFiles.getSelectedIndex())));
            tabNode = tab;
        } else {
            tabNode = null;
        }
    }

    /**
     * Builds a tree and a design pane that share the frame's editor and renderer, wraps them in a
     * NodeFilePanel, and adds and selects it. Selecting fires the change listener, which makes
     * this tab tabNode.
     */
    private NodeFilePanel addNode(Node node, File file) {

        // Creo el arbol (aqui se produce la vinculacion del editor)
        JTreeNode tree = new JTreeNode();
        tree.setNodeEditor(nodeEditor);
        tree.setNodeRenderer(nodeRenderer);

        // Disenio exagerado para que aparezca el editor en el lugar esperado
        JPaneNode design = new JPaneNode(tree);
        design.setNode(node);
        design.setNodeEditor(nodeEditor);
        design.setNodeRenderer(nodeRenderer);

        /*
        * Creo la nueva pestaña indicando cual es el archivo
        * El design es solo un editor del tree
        */
        NodeFilePanel tab =
            new NodeFilePanel(this, file, tree, design);

        // serial++ runs only for untitled tabs. The first one is Untitled_0 and the next
        // Untitled_1. File tabs use only the file name, so equal names from different folders show
        // the same label.
        jTabbedPaneFiles.addTab(
            (file != null ? file.getName() : "Untitled_" + (serial++)),
            tab);

        jTabbedPaneFiles.setSelectedComponent(tab);

        return tab;
    }

    /**
     * The processor is found by the Environment class name, and its output tree replaces the
     * Processed pane, fully expanded. Errors show a dialog and keep the previous result.
     */
    private void addNodeProcessed(Node node, File file) {
        try {
            Node n = NodeBuilder.lookupNodeProcessor(Environment.class.getName()).process(node);
            jTreeNodeProcessed.setNode(n);
            jTreeNodeProcessed.expandAll();
            status("Processed '" + file + "'");
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(
                this,
                ex.getMessage(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void addNodeConverted(Node node, File file) {
        try {
            // The converter is found by the Environment class name, and its result is cast to
            // Environment. Any other type throws and is shown in the error dialog.
            Environment env = (Environment) NodeBuilder.lookupNodeConversor(Environment.class.getName()).convert(node);

			jPanelEnvironment.setEnvironment(env);
            status("Converted '" + file + "'");
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(
                this,
                ex.getMessage(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void addNodeDependency(Node node, File file) {
        try {
            // A new dependency processor is used for each run. Its tree replaces the previous one,
            // and the Dependency tab is brought forward so the result is visible.
            NodeProcessor processor = new NodeProcessorDependency();
            Node n = processor.process(node);
            jTreeDependency.setNode(n);
            jTreeDependency.expandAll();

            jTabbedPaneBottom.setSelectedComponent(jPanelDependency);
            status("Dependency tree '" + file + "'");
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(
                this,
                ex.getMessage(),
                "Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }

    private void addNodeSearch(NodeFilePanel panel, Node node) {
        // The shared matcher panel is the dialog's message, so the user edits the pattern inside
        // it. Any answer but OK leaves the Search tree unchanged.
        if (JOptionPane.showConfirmDialog(
                panel,
                matcherPanel,
                "Search",
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            try {
                // The matcher comes from the panel's current input. Its output becomes the Search
                // tree, whose clicks the shared listener turns into tab selections.
                NodeMatcher processor = matcherPanel.getMatcher();
                Node n = processor.process(node);
                jTreeSearch.setNode(n);
                jTreeSearch.expandAll();

                jTabbedPaneBottom.setSelectedComponent(jPanelSearch);
                status("Search tree '" + processor.getPattern() + "'");
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(
                    this,
                    ex.getMessage(),
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Overwrites the single status label. Nothing clears it later, so it shows the last completed
     * action.
     */
    private void status(String st) {
        	jLabelStatus.setText(st);
    }
}
