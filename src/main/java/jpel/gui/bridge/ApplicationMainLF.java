/*
 * Installs the Kunststoff look and feel, then builds the main frame so its components use it.
 */
package jpel.gui.bridge;

public class ApplicationMainLF extends ApplicationMain {
	public static void main(String args[]) {
				
		// Set Look and Feel
		try {
			javax.swing.UIManager.setLookAndFeel(new com.incors.plaf.kunststoff.KunststoffLookAndFeel());
		} catch (Exception e) {
			// On failure, only the trace prints; the frame still opens with the default look.
			e.printStackTrace();
		}
		
		new ApplicationMainLF();
	}
}
