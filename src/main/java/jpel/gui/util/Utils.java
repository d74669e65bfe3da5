package jpel.gui.util;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Class Utility to set up for the GUI elements
 */
public class Utils {
	
    /**
     * get a JFileChooser starting at the
     * working directory, with the given filters.
     */
    final public static JFileChooser getDefaultFileChooser( String[][] extentions, String[] titles ) {

        // Starts in the working directory given by the user.dir property.
        JFileChooser fc = new JFileChooser( new File( System.getProperty("user.dir") ) );

		if ( extentions != null && titles != null ) {
	        // titles must be at least as long as extentions, or the loop stops with an index
	        // error.
	        for ( int i=0; i<extentions.length; i++ ) {
				fc.addChoosableFileFilter( new FileFilterImpl( extentions[i], titles[i] ) );
	        }
		}
        
        return fc;
    }
    
    private static class FileFilterImpl extends FileFilter {
        
        private String[] extensions;
        private String   description;
        
        public FileFilterImpl( String[] extentions, String description ) {
            this.extensions = extentions;
            this.description = description;
        }
        
        /*
         * Only accept directories and files with the extentions
         */
        public boolean accept( File f ) {
            // Folders always pass so the user can still move through them.
            boolean ok = f.isDirectory();
            String n = f.getName();
            for (int i=0; !ok && i<this.extensions.length; i++) {
                // A plain suffix test, case-sensitive and without a dot, so "txt" also matches
                // "notatxt".
                ok = n.endsWith(this.extensions[i]);
            }
            return ok;
        }
        
        /*
         * Return the description of this filter on the
         * file open/save dialogue
         */
        public String getDescription() {
            return this.description;
        }
    }
}
