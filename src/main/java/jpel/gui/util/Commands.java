package jpel.gui.util;

/**
 * Command lines available
 */
public interface Commands {

	/** Module constant New */
	String NEW = "New";

	/** Module constant Open */
	String OPEN = "Open";

	/** Module constant Reload */
	String RELOAD = "Reload";

	/** Module constant Close */
	String CLOSE = "Close";

	/** Module constant Delete */
	String DELETE = "Delete";

	/** Module constant Save */
	String SAVE = "Save";

	/** Module constant Export */
	String EXPORT = "Export";

	/** Module constant Print */
	String PRINT = "Print";

	/** Module constant Exit */
	String EXIT = "Exit";

	/** Module constant Cut */
	String CUT = "Cut";

	/** Module constant Copy */
	String COPY = "Copy";

	/** Module constant Paste */
	String PASTE = "Paste";

	/** Module constant Find */
	String FIND = "Find";

	/** Module constant Replace */
	String REPLACE = "Replace";

	/** Module constant Undo */
	String UNDO = "Undo";

	/** Module constant Redo */
	String REDO = "Redo";

	/** Module constant Expand */
	String EXPAND = "Expand";

	/** Module constant Colapse */
	String COLAPSE = "Colapse";

	/** Module constant Insert */
	String INSERT = "Insert";

	/** Module constant Update */
	String UPDATE = "Update";

	/** Module constant Remove */
	String REMOVE = "Remove";

	/** Module constant Back */
	String BACK = "Back";

	/** Module constant Forward */
	String FORWARD = "Forward";

	/** Module constant Up */
	String UP = "Up";

	/** Module constant Down */
	String DOWN = "Down";

	/** Module constant StepBack */
	String STEP_BACK = "StepBack";

	/** Module constant StepForward */
	String STEP_FORWARD = "StepForward";
	
	/** Module constant Dependency */
	String DEPENDENCY = "Dependency";
	
	/** Module constant Process */
	String PROCESS = "Process";
	
	/** Module constant Convert */
	String CONVERT = "Convert";
	
}
