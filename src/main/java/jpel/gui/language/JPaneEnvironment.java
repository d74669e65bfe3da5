/*
 * Shows an environment as a tree with two filter checkboxes above, and below it an input text area
 * beside an Execute button and an output area. Execute parses the input text with the configured
 * parser, evaluates the expression against the stored environment and writes the result to the
 * output area. Both setEnvironment and setParser must have been called before Execute can evaluate
 * anything; otherwise an error dialog appears. Toggling a checkbox changes the tree's filter flag
 * and then rebuilds the tree by passing the same environment back through setEnvironment.
 */
package jpel.gui.language;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import jpel.language.Environment;
import jpel.language.ExecutionException;
import jpel.language.Expression;
import jpel.language.ExpressionParser;

/**
 * A visual panel to display an environment.
 */
public class JPaneEnvironment extends JPanel {
    /**
     * Stays null until setParser is called; Execute refuses to run while it is null.
     */
    private ExpressionParser parser;
    /**
     * Written only after the tree has accepted the environment, so a failed setEnvironment leaves
     * the previous value in place.
     */
    private Environment environment;

    private JScrollPane jScrollPane2 = new JScrollPane();
    private JTextArea jTextAreaIn = new JTextArea();
    private JPanel jPanel1 = new JPanel();
    private JScrollPane jScrollPane3 = new JScrollPane();
    private JTextArea jTextAreaOut = new JTextArea();
    private JSplitPane jSplitPane1 = new JSplitPane();
    private JSplitPane jSplitPane2 = new JSplitPane();
    private JPanel jPanel2 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout3 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JPanel jPanel3 = new JPanel();
    private JButton jButtonExecute = new JButton();
    private FlowLayout flowLayout1 = new FlowLayout();
    protected JPanel jPanel4 = new JPanel();
    protected JTreeEnvironment jTreeEnvironment = new JTreeEnvironment();
    protected JScrollPane jScrollPane1 = new JScrollPane();
    protected GridBagLayout gridBagLayout1 = new GridBagLayout();
    protected JCheckBox jCheckBoxShowJVM = new JCheckBox();
    protected JCheckBox jCheckBoxShowLang = new JCheckBox();

    /**
     * Creates a new environment panel.
     */
    public JPaneEnvironment() {
        // Any layout failure is printed and swallowed, so the panel still gets built but may be
        // missing components.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout3);
        jPanel1.setLayout(borderLayout2);
        // The outer split puts the tree panel on top and the editor split below; a resize weight
        // of 0.5 shares extra height evenly between them.
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setLastDividerLocation(100);
        jSplitPane1.setResizeWeight(0.5);
        jPanel2.setLayout(borderLayout1);
        // The inner split stacks the input area over the panel holding the Execute button and the
        // output area.
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setResizeWeight(0.5);
        jButtonExecute.setText("Execute");
        jButtonExecute.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonExecute_actionPerformed(e);
            }
        });
        jPanel3.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout1.setHgap(2);
        flowLayout1.setVgap(2);
        jTextAreaIn.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jTextAreaOut.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jPanel4.setLayout(gridBagLayout1);
        jCheckBoxShowJVM.setText("Show JVM");
        jCheckBoxShowJVM.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jCheckBoxShowJVM_itemStateChanged(e);
            }
        });
        jCheckBoxShowLang.setText("Show lang");
        jCheckBoxShowLang.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jCheckBoxShowLang_itemStateChanged(e);
            }
        });
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane2.add(jScrollPane2, JSplitPane.LEFT);
        jSplitPane2.add(jPanel2, JSplitPane.RIGHT);
        jPanel2.add(jPanel1, BorderLayout.CENTER);
        jScrollPane2.getViewport().add(jTextAreaIn, null);
        jPanel1.add(jScrollPane3, BorderLayout.CENTER);
        jPanel1.add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(jButtonExecute, null);
        jSplitPane1.add(jPanel4, JSplitPane.TOP);
        // The tree's scroll pane sits on row 1, spans both columns and has weight 1.0 both ways,
        // so it takes all spare space; the checkboxes on row 0 have zero weight and keep their
        // preferred size.
        jPanel4.add(jScrollPane1, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 1, 1));
        jPanel4.add(jCheckBoxShowJVM, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Show lang goes in column 0 and Show JVM in column 1, both on the row above the tree.
        jPanel4.add(jCheckBoxShowLang, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jScrollPane1.getViewport().add(jTreeEnvironment, null);
        jScrollPane3.getViewport().add(jTextAreaOut, null);
        jSplitPane1.add(jSplitPane2, JSplitPane.BOTTOM);
    }

    /**
     * Sets the environment of this panel (and shows it).
     *
     * @param env the environment to set
     * @throws ExecutionException if the environment cannot be shown
     */
    public void setEnvironment(Environment env) throws ExecutionException {
        // The tree is rebuilt first; if that throws, the stored environment is not replaced.
        jTreeEnvironment.setEnvironment(env);
        jTreeEnvironment.expandAll();
        environment = env;
    }

    /**
     * Returns the environment of this panel.
     *
     * @return the environment of this panel
     */
    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Sets the parser of this panel.
     *
     * @param parser the parser to set
     */
    public void setParser(ExpressionParser parser) {
        this.parser = parser;
    }

    /**
     * Returns the parser of this panel.
     *
     * @return the parser of this panel.
     */
    public ExpressionParser getParser() {
        return parser;
    }

    /**
     * Executes the expression in the in-text panel and shows the result.
     *
     * @param event the event raised
     */
    void jButtonExecute_actionPerformed(ActionEvent event) {
        // Both must be set; for example, calling only setEnvironment still leads to the error
        // dialog below.
        if (environment != null && parser != null) {
            try {
                // The whole input text is parsed as one expression, then evaluated; string
                // concatenation makes a null result print as "null".
                Expression expression = parser.getExpression(jTextAreaIn.getText());
                Expression result = expression.eval(environment);
                jTextAreaOut.setText("" + result);
            } catch (Exception e) {
                // Any exception from parsing or evaluation ends up here, and the output area keeps
                // its previous text.
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "You must setup the environment and the parser.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Shows or hides the lang declarations.
     *
     * @param stateChange the event raised
     */
    void jCheckBoxShowLang_itemStateChanged(ItemEvent stateChange) {
        try {
            // The tree reads this flag only while rebuilding in setEnvironment, so the same
            // environment is passed in again to apply it; with no environment yet, the flag just
            // takes effect on the first setEnvironment.
            jTreeEnvironment.setShowLang(jCheckBoxShowLang.isSelected());
            if (environment != null) {
                setEnvironment(environment);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A rebuild failure is reported but the checkbox stays toggled, so its state can
            // differ from what the tree shows.
            JOptionPane.showMessageDialog(this, "Unable to show lang operators.\n" + e.getMessage()
                    , "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Shows or hides the JVM declarations.
     *
     * @param stateChange the event raised
     */
    void jCheckBoxShowJVM_itemStateChanged(ItemEvent stateChange) {
        try {
            // Same rebuild as for the lang checkbox, but for identifiers the tree treats as JVM
            // ones.
            jTreeEnvironment.setShowJvm(jCheckBoxShowJVM.isSelected());
            if (environment != null) {
                setEnvironment(environment);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message comes from the exception thrown while rebuilding, which can be an
            // unresolved identifier or a badly typed declaration.
            JOptionPane.showMessageDialog(this, "Unable to show JVM parameters.\n" + e.getMessage()
                    , "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
