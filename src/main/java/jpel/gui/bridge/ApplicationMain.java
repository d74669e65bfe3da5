package jpel.gui.bridge;

import java.awt.Dimension;
import java.awt.Toolkit;

import jpel.gui.util.Icons;

public class ApplicationMain {
	private boolean packFrame = false;
	
	public ApplicationMain() {
		FrameMain fm = new FrameMain();
		fm.setIconImage(Icons.CONVERT.getImage());
		
	    //Validate frames that have preset sizes
	    //Pack frames that have useful preferred size info, e.g. from their layout
	    if (packFrame) {
	      fm.pack();
	    }
	    else {
	      fm.validate();
	    }
	    
	    //Fill the screen, leaving a border on every side
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    int border = 40;
		// A 1920x1080 screen gives a 1840x1000 frame at (40,40). This runs after pack/validate, so
		// it overrides any packed size.
		fm.setSize((int)screenSize.getWidth() - 2*border, (int)screenSize.getHeight() - 2*border);
	    fm.setLocation(border, border);

	    fm.setVisible(true);
		
	}

	public static void main(String[] args) {
		new ApplicationMain();
	}

}
