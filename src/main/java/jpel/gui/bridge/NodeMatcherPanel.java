package jpel.gui.bridge;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpel.tree.NodeMatcher;

/**
 * The Search dialog's panel: the regular expression that the nodes must contain.
 */
public class NodeMatcherPanel extends JPanel {
	private JTextField jTextFieldPattern = new JTextField(20);

	public NodeMatcherPanel() {
		// 5-pixel gaps; the label sits on the left and the field takes the rest.
		super(new BorderLayout(5, 5));
		add(new JLabel("Pattern:"), BorderLayout.WEST);
		add(jTextFieldPattern, BorderLayout.CENTER);
	}

	/**
	 * Returns the matcher of the typed pattern.
	 */
	public NodeMatcher getMatcher() {
		// Each call makes a new matcher from the current text.
		return new NodeMatcher(jTextFieldPattern.getText());
	}
}
