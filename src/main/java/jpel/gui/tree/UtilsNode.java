/*
 * Lazily builds one shared multi-select file chooser whose filters come from the registered node
 * reader types, grouping types whose readers share a description into a single filter; later calls
 * return the cached instance.
 */
package jpel.gui.tree;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

import jpel.gui.util.Utils;
import jpel.tree.NodeBuilder;

/**
 * Utils Node - UtilsNode</br>
 */
public class UtilsNode{
	private static JFileChooser fileChooser;

	public final static JFileChooser getNodeFileChooser(){
		if(fileChooser == null){

			Map groupMap = new HashMap();
			// Each reader type string goes into the extension list of its reader's description; a
			// ClassNotFoundException from the lookup prints a stack trace and leaves that type
			// out.
			for(Iterator i = NodeBuilder.readerTypes(); i.hasNext();){
				try{
					String type = (String)i.next();
					String description = NodeBuilder.lookupNodeReader(type).getDescription();
					List extensions = (List)groupMap.get(description);
					if(extensions == null){
						extensions = new LinkedList();
						groupMap.put(description,extensions);
					}
					extensions.add(type);
				}catch(ClassNotFoundException e){
					e.printStackTrace();
				}
			}

			String[] filterDescriptions = new String[groupMap.size()];
			groupMap.keySet().toArray(filterDescriptions);

			String[][] filterExtensions = new String[groupMap.size()][];
			int c=0;
			// Descriptions and extension arrays line up by index because both come from iterating
			// the key set of the same unchanged HashMap.
			for(Iterator i = groupMap.keySet().iterator(); i.hasNext();c++){
				List extension = (List)groupMap.get(i.next());
				String[] str = new String[extension.size()];
				extension.toArray(str);
				filterExtensions[c] = str;
			}

			fileChooser = Utils.getDefaultFileChooser(filterExtensions,filterDescriptions);
			fileChooser.setMultiSelectionEnabled(true);
		}

		return fileChooser;
	}
}
