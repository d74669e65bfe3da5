/*
 * Edits a single tree node whose value is an Include or a Declaration of kind module, function or
 * native, with one form whose fields change role by type. It works in two modes.
 * setNewNodeReference picks the parent and getNewNode builds a fresh node from the fields.
 * setUpdateNodeReference loads an existing node into the fields, and getUpdatedNode or apply
 * writes a rebuilt value back into that node. Key presses, type switches and file or class picks
 * raise the changed flag that enables Apply, and the adapter classes at the end forward each Swing
 * event to a package-private handler.
 */
package jpel.gui.bridge;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jpel.gui.tree.JTreeNodeEditor;
import jpel.gui.util.Icons;
import jpel.gui.util.JTreeClassSelector;
import jpel.gui.util.Utils;
import jpel.language.Abstraction;
import jpel.language.Declaration;
import jpel.language.DeclarationFunction;
import jpel.language.DeclarationModule;
import jpel.language.DeclarationNative;
import jpel.language.DeclarationType;
import jpel.language.EnvironmentBuilder;
import jpel.language.EnvironmentFactory;
import jpel.language.Expression;
import jpel.language.ExpressionBuilder;
import jpel.language.ExpressionId;
import jpel.language.ExpressionList;
import jpel.language.ExpressionParser;
import jpel.language.Include;
import jpel.tree.Node;
import jpel.tree.NodeBuilder;
import jpel.tree.NodeException;
import jpel.tree.NodeFactory;
import jpel.util.dataholder.DataHolder;
import jpel.util.dataholder.DataHolderBuilder;
import jpel.util.dataholder.DataHolderException;
import jpel.util.dataholder.DataHolderFactory;
import jpel.util.dataholder.DataHolderFactoryException;

public class NodeEditorLanguage extends JTreeNodeEditor {
	public static final String INCLUDE = "Include";
	public static final String MODULE  = "Module";
	public static final String FUNCTION= "Function";
	public static final String NATIVE  = "Native";	
	
	/**
	 * Order of this array is the order of entries in the type combo box; the strings double as the
	 * keys enableType and enableInterface compare against.
	 */
	public static final String[] types = { INCLUDE, MODULE, FUNCTION, NATIVE };
	
	/**
	 * Parser and factories are fetched in the constructor; if one of those calls throws, the
	 * exception is only printed and the later ones stay null.
	 */
	ExpressionParser expressionParser;
	EnvironmentFactory environmentFactory;
	DataHolderFactory dataFactory;
	NodeFactory nodeFactory;
	JTreeClassSelector classSelector;

	/**
	 * Root of the tree holding the edited node; jButtonOpen_actionPerformed makes chosen paths
	 * relative to the Include held here.
	 */
	Node root;
	/**
	 * Parent under which a new node is meant to go; set only by setNewNodeReference and never read
	 * by this class after that.
	 */
	Node newNode;
	/**
	 * Node under edit; null in new mode, which makes getUpdatedNode return null without parsing
	 * anything.
	 */
	Node updateNode;
	
	/**
	 * Kept equal to the enabled state of Apply by setChanged.
	 */
	boolean changed;	
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabelMiddle = new JLabel();
	JLabel jLabelTop = new JLabel();
	JLabel jLabelBottom = new JLabel();
	JTextField jTextFieldTop = new JTextField();
	JTextField jTextFieldMiddle = new JTextField();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea jTextAreaBottom = new JTextArea();
	JButton jButtonOpen = new JButton();
	JLabel jLabelType = new JLabel();
	/**
	 * Selecting an item in this model makes the combo box fire item events when the selection
	 * actually changes, which runs jComboBoxType_itemStateChanged.
	 */
	DefaultComboBoxModel typesModel=new DefaultComboBoxModel();
	JComboBox jComboBoxType = new JComboBox(typesModel);
	JButton jButtonOpenJar = new JButton();
	JLabel jLabelDescription = new JLabel();
	JScrollPane jScrollPane2 = new JScrollPane();
	JTextArea jTextAreaDescription = new JTextArea();
	JButton jButtonApply = new JButton();

	/**
	 * Builds the form, fills the type list and starts in Function mode; any exception is printed
	 * and swallowed.
	 */
	public NodeEditorLanguage(){
		try{		
		jbInit();
		for(int i=0; i<types.length; i++) typesModel.addElement(types[i]);
		enableType(FUNCTION);
		// Called directly because enableType only fires the listener when the selection differs
		// from the current one.
		enableInterface(FUNCTION);
		expressionParser = ExpressionBuilder.getExpressionParser();
		environmentFactory=EnvironmentBuilder.getEnvironmentFactory();
		dataFactory = DataHolderBuilder.getDataHolderFactory();
		nodeFactory=NodeBuilder.getNodeFactory();
		// The class selector is rooted at the Expression class.
		classSelector = new JTreeClassSelector(true, false, false,
											   true, true, Expression.class);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Lays out the grid: row 0 has type and Apply, row 2 name plus file button, row 3 args, row 4
	 * body plus class button, row 5 description.
	 */
	private void jbInit() throws Exception {
		this.setLayout(gridBagLayout1);
		jLabelType.setText("Type:");
		jLabelTop.setText("Name:");
		jLabelMiddle.setText("Args:");
		jLabelBottom.setText("Body:");
		jButtonOpen.setIcon(Icons.OPEN);
		jButtonOpen.addActionListener(new
									  NodeEditorLanguage_jButtonOpen_actionAdapter(this));
		jComboBoxType.addItemListener(new
									  NodeEditorLanguage_jComboBoxType_itemAdapter(this));
		jTextFieldTop.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		jTextFieldTop.addActionListener(new
                NodeEditorLanguage_jTextFieldTop_actionAdapter(this));
		jTextFieldTop.addKeyListener(new
                 NodeEditorLanguage_jTextFieldTop_keyAdapter(this));
		jTextFieldMiddle.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		jTextFieldMiddle.addKeyListener(new
                NodeEditorLanguage_jTextFieldMiddle_keyAdapter(this));
		jTextFieldMiddle.addActionListener(new
                NodeEditorLanguage_jTextFieldMiddle_actionAdapter(this));
		jTextAreaBottom.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		jTextAreaBottom.setLineWrap(true);
		jTextAreaBottom.addKeyListener(new NodeEditorLanguage_jTextAreaBottom_keyAdapter(this));
		jTextAreaDescription.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		jTextAreaDescription.setLineWrap(true);
		jTextAreaDescription.setTabSize(4);
		jTextAreaDescription.addKeyListener(new
                NodeEditorLanguage_jTextAreaDescription_keyAdapter(this));
		jButtonOpenJar.setIcon(Icons.OPEN);
		jButtonOpenJar.addActionListener(new NodeEditorLanguage_jButtonOpenJar_actionAdapter(this));
		jLabelDescription.setText("Description:");
		// Apply starts disabled and is only enabled through setChanged(true).
		jButtonApply.setEnabled(false);
		jButtonApply.setText("Apply");
		jButtonApply.addActionListener(new
                 NodeEditorLanguage_jButtonApply_actionAdapter(this));
		// Column 0 holds right-aligned labels, columns 1 and 2 the inputs, column 3 the file and
		// class buttons.
		this.add(jLabelMiddle,
				 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
										GridBagConstraints.EAST,
										GridBagConstraints.NONE,
										new Insets(5, 5, 0, 5), 0, 0));
		this.add(jLabelTop,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
										GridBagConstraints.EAST,
										GridBagConstraints.NONE,
										new Insets(0, 5, 0, 5), 0, 0));
		this.add(jLabelBottom,
                 new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
										GridBagConstraints.NORTHEAST,
										GridBagConstraints.NONE,
										new Insets(5, 5, 0, 5), 0, 0));
		this.add(jTextFieldTop,
                 new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0,
										GridBagConstraints.CENTER,
										GridBagConstraints.HORIZONTAL,
										new Insets(5, 0, 0, 5), 0, 0));
		this.add(jTextFieldMiddle,
				 new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0,
										GridBagConstraints.CENTER,
										GridBagConstraints.HORIZONTAL,
										new Insets(5, 0, 0, 5), 2, 0));
		// Body gets weighty 0.25 and description 0.5, so spare height splits one third to the body
		// and two thirds to the description.
		this.add(jScrollPane1,
				 new GridBagConstraints(1, 4, 2, 1, 1.0, 0.25,
										GridBagConstraints.CENTER,
										GridBagConstraints.BOTH,
										new Insets(5, 0, 5, 5), 0, 0));
		this.add(jButtonOpen,
				 new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
										GridBagConstraints.CENTER,
										GridBagConstraints.HORIZONTAL,
										new Insets(5, 5, 0, 5), 0, 0));
		jScrollPane1.getViewport().add(jTextAreaBottom, null);
		this.add(jLabelType,
				 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
										GridBagConstraints.EAST,
										GridBagConstraints.NONE,
										new Insets(0, 5, 0, 5), 0, 0));
		this.add(jComboBoxType,
				 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
										GridBagConstraints.WEST,
										GridBagConstraints.NONE,
										new Insets(5, 0, 0, 5), 0, 0));
		this.add(jButtonOpenJar,
				 new GridBagConstraints(3, 4, 1, 3, 0.0, 0.0,
										GridBagConstraints.NORTHWEST,
										GridBagConstraints.NONE,
										new Insets(5, 5, 0, 5), 0, 0));
		this.add(jLabelDescription,
				 new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
										GridBagConstraints.NORTHEAST,
										GridBagConstraints.NONE,
										new Insets(5, 5, 0, 5), 0, 0));
		this.add(jScrollPane2,
				 new GridBagConstraints(1, 5, 2, 1, 1.0, 0.5,
										GridBagConstraints.CENTER,
										GridBagConstraints.BOTH,
										new Insets(5, 0, 5, 5), 0, 0));
		// Apply sits in column 2 spanning rows 0 and 1, to the right of the combo box, and
		// stretches vertically.
		this.add(jButtonApply,
				 new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0,
										GridBagConstraints.EAST,
										GridBagConstraints.VERTICAL,
										new Insets(5, 5, 0, 5), 0, 0));
		jScrollPane2.getViewport().add(jTextAreaDescription, null);
	}

	/**
	 * Sets the flag and enables Apply exactly when it is true.
	 */
	public void setChanged(boolean flag){
		changed = flag;
		if (changed) jButtonApply.setEnabled(true);
		else jButtonApply.setEnabled(false);
	}

	public boolean isChanged(){
		return changed;
	}

	/**
	 * Prepares to add a child under node and clears updateNode so later applies do nothing. Root
	 * and module declarations reset the form to Function; field text is kept from before. A
	 * non-module declaration or an Include throws NodeException after newNode and root have
	 * already been assigned. Other value types fall through without resetting the form.
	 */
	public void setNewNodeReference(Node node) throws NodeException {
		newNode=node;
		updateNode=null;
		root = newNode.getRoot();
		Object obj=newNode.getValue(); 
		// Root is checked first, so a root whose value is an Include is accepted rather than
		// rejected by the Include branch.
		if(newNode.isRoot()){
			/* Node is root */
			enableType(FUNCTION);
			enableInterface(FUNCTION);
		}else if(obj instanceof Declaration){
			/* Node is a Declaration */
			if(!((Declaration)this.newNode.getValue()).getType().isModule())
				throw new NodeException("You can only add things to modules.");
			enableType(FUNCTION);
			enableInterface(FUNCTION);
		}else if(obj instanceof Include){
			/* Node is an Include */
			throw new NodeException("You can only add things to modules or to the root node.");
		}
		updateUI();
	}

	/**
	 * Builds a detached node from the fields by the selected type; it does not link the node to
	 * newNode. Parse errors and casts that fail because the text parsed to another kind of
	 * expression are wrapped into NodeException with the same message.
	 */
	public Node getNewNode() throws NodeException {
		try{
			String type = (String) jComboBoxType.getSelectedItem();
			/****** Include ******/
			if(type.equals(INCLUDE)){
				// For Include the name field holds a path or reference that the data holder
				// factory turns into a holder.
				DataHolder holder = dataFactory.produce(getTop());
				ExpressionId name=null;
				// Alias is optional: a blank As field leaves the Include name null.
				if(getMiddle()!=null) 
					name = (ExpressionId) 
						expressionParser.getExpression(getMiddle());
				Include inc = new Include(holder, name);
				inc.setDescription(getDescription());
				return nodeFactory.getNode(inc);
			}else{
				// Every non-Include type parses the name field as one identifier before branching,
				// so a text that parses to anything else fails the cast here.
				ExpressionId name = (ExpressionId)
					expressionParser.getExpression(getTop());
				/****** Module ***************/
				if(type.equals(MODULE)){
					Declaration declaration = new DeclarationModule
						(null, name, environmentFactory.empty());
					declaration.setDescription(getDescription());
					return nodeFactory.getNode(declaration);
				}else if(type.equals(FUNCTION)){
					/****** Function **************/
					ExpressionList formals = (ExpressionList) 
						expressionParser.getExpression(getFormals());
					Expression body = expressionParser.getExpression(getBottom());
					Declaration declaration = new DeclarationFunction
						(null, name, new Abstraction(formals,  body));
					declaration.setDescription(getDescription());
					return nodeFactory.getNode(declaration);
				}else if(type.equals(NATIVE)){
					/****** Native **************/
					ExpressionList formals = (ExpressionList) 
						expressionParser.getExpression(getFormals());
					// For Native the Body field, labelled Class, must parse to an identifier, such
					// as a name picked with the class selector; it takes the body slot of the
					// Abstraction.
					ExpressionId clazz = (ExpressionId)
						expressionParser.getExpression(getBottom());
					Abstraction abs = new Abstraction(formals, clazz);
					Declaration declaration = new DeclarationNative
						(null, name, abs);
					declaration.setDescription(getDescription());
					return nodeFactory.getNode(declaration);
				}else{
					throw new NodeException("'"+type+"' is not a "+
											"valid type.");
				}
			}
		}catch(Exception e){
			throw new NodeException(e.getMessage(), e);
		}
	}

	/**
	 * Loads node into the form. For the root, type, name, args and file button are then disabled,
	 * so only the description stays editable (Body is already off when the root holds an Include).
	 */
	public void setUpdateNodeReference(Node node) throws NodeException {
		updateNode=node;
		root = updateNode.getRoot();
		setNodeReference(updateNode);
		if(updateNode.isRoot()){
			jLabelType.setEnabled(false);
			jComboBoxType.setEnabled(false);
			jLabelTop.setEnabled(false);
			jTextFieldTop.setEnabled(false);
			jLabelMiddle.setEnabled(false);
			jTextFieldMiddle.setEnabled(false);
			jButtonOpen.setEnabled(false);
		}
		updateUI();
	}

	public Node getUpdatedNode() throws NodeException {
		// Returns the node untouched when nothing was edited, and null in new mode.
		if(!isChanged() || updateNode == null) return updateNode;
		// For the root only the description is copied, straight into its existing Include value.
		if(updateNode.isRoot()){
			((Include)updateNode.getValue()).setDescription(getDescription());
			return updateNode;
		}
		// Same building rules as getNewNode, but the result replaces the value of updateNode in
		// place, keeping the node itself in the tree. setValue runs only after every parse
		// succeeded, so a failed apply leaves the old value intact.
		try{
			String type = (String) jComboBoxType.getSelectedItem();
			/****** Include ******/
			if(type.equals(INCLUDE)){
				DataHolder holder = dataFactory.produce(getTop());
				ExpressionId name=null;
				if(getMiddle()!=null) 
					name = (ExpressionId) 
						expressionParser.getExpression(getMiddle());
				Include inc = new Include(holder, name);
				inc.setDescription(getDescription());
				updateNode.setValue(inc);
				return updateNode;
			}else{
				ExpressionId name = (ExpressionId)
					expressionParser.getExpression(getTop());
				/****** Module ***************/
				if(type.equals(MODULE)){
					Declaration declaration = new DeclarationModule(null, name, environmentFactory.empty());
					declaration.setDescription(getDescription());
					updateNode.setValue(declaration);
					return updateNode;
				}else if(type.equals(FUNCTION)){
					/****** Function **************/
					ExpressionList formals = (ExpressionList)
						expressionParser.getExpression(getFormals());
					Expression body = expressionParser.getExpression
						(getBottom());
					Declaration declaration = new DeclarationFunction
						(null, name, new Abstraction(formals, body));
					declaration.setDescription(getDescription());
					updateNode.setValue(declaration);
					return updateNode;
				}else if(type.equals(NATIVE)){
					/****** Native **************/
					ExpressionList formals = (ExpressionList)
						expressionParser.getExpression
						(getFormals());
					ExpressionId clazz = (ExpressionId)
						expressionParser.getExpression(getBottom());
					Abstraction abs = new Abstraction(formals, clazz);
					Declaration declaration = new DeclarationNative
						(null, name, abs);
					declaration.setDescription(getDescription());
					updateNode.setValue(declaration);
					return updateNode;
				}else{
					throw new NodeException("'"+type+"' is not a "+
											"valid type.");
				}
			}
		}catch(Exception e){
			throw new NodeException(e.getMessage(), e);
		}
	}

	/**
	 * Selects the type matching the value, fills the fields from it and clears the flag. The reset
	 * at the end is needed because selecting a type runs the combo listener, which raises the
	 * flag. Values that are neither Declaration nor Include leave the form as it was.
	 */
	private void setNodeReference(Node aNode) throws NodeException {
		Object obj = aNode.getValue(); 
		if(obj instanceof Declaration){
			/* Node is a Declaration */
			Declaration declaration = (Declaration) obj;
			DeclarationType type = declaration.getType();
			DeclarationFunction st = null;
			if(type.isFunction()){
				enableType(FUNCTION);
				enableInterface(FUNCTION);
				st = (DeclarationFunction) declaration;
				putTop(String.valueOf(st.getName()));
				Abstraction abs = st.getAbstraction();
				// A function without an abstraction shows blank args and body.
				if(abs != null){
					putFormals(abs.getArguments());
					putBottom(String.valueOf(abs.getBody()));
				}else{
					putMiddle("");
					putBottom("");
				}
				putDescription(st.getDescription());
			}else if(type.isNative()){
				enableType(NATIVE);
				enableInterface(NATIVE);
				DeclarationNative dn = (DeclarationNative) obj;
				putTop(String.valueOf(dn.getName()));
				Abstraction abs = dn.getAbstraction();
				putFormals(abs.getArguments());
				putBottom(String.valueOf(abs.getBody()));
				putDescription(dn.getDescription());
			}else if(type.isModule()){
				enableType(MODULE);
				enableInterface(MODULE);
				DeclarationModule dn = (DeclarationModule) declaration;
				putTop(String.valueOf(dn.getName()));
				putMiddle("");
				putBottom("");
				putDescription(dn.getDescription());
			}
		}else if(obj instanceof Include){
			/* Node is an Include */
			enableType(INCLUDE);
			enableInterface(INCLUDE);
			Include inc = (Include) obj;
			putTop(String.valueOf(inc.getHolder().getReference()));
			// Missing alias gives null, which putMiddle shows as an empty field.
			putMiddle(inc.getName()!=null ? inc.getName().getName() : null);
			putDescription(inc.getDescription());
		}
		setChanged(false);
	}

	/**
	 * Each put/get pair: put shows null as empty text and moves the caret to the start; get trims
	 * and turns blank into null, e.g. "  foo " gives "foo" and "   " gives null.
	 */
	private void putTop(String s){
		jTextFieldTop.setText((s != null)?s:"");
		jTextFieldTop.setCaretPosition(0);
	}

	private String getTop(){
		String tmp = jTextFieldTop.getText().trim();
		return "".equals(tmp) ? null : tmp;
	}

	private void putMiddle(String s){
		jTextFieldMiddle.setText((s != null)?s:"");
		jTextFieldMiddle.setCaretPosition(0);
	}

	private String getMiddle(){
		String tmp = jTextFieldMiddle.getText().trim();
		return "".equals(tmp) ? null : tmp;
	}

	private void putBottom(String s){
		jTextAreaBottom.setText((s != null)?s:"");
		jTextAreaBottom.setCaretPosition(0);
	}

	private String getBottom(){
		String tmp = jTextAreaBottom.getText().trim();
		return "".equals(tmp) ? null : tmp;
	}

	private void putDescription(String s){
		jTextAreaDescription.setText((s != null)?s:"");
		jTextAreaDescription.setCaretPosition(0);
	}

	private String getDescription(){
		String tmp = jTextAreaDescription.getText().trim();
		return "".equals(tmp) ? null : tmp;
	}

	/**
	 * Joins the list elements with bare commas, e.g. elements a, b, c give "a,b,c", the form
	 * getFormals later brackets back into "[a,b,c]".
	 */
	private void putFormals(ExpressionList list) throws NodeException {
		String tmp=null;
		jTextFieldMiddle.setText("");
		for(Iterator e=list.iterator();e.hasNext();){
			tmp = (tmp == null) ? 
				String.valueOf(e.next()) : 
				tmp + "," + String.valueOf(e.next());
		}
		jTextFieldMiddle.setText(tmp);
	}

	/**
	 * Blank args give "[]", so a function with no arguments still parses as an empty list.
	 */
	private String getFormals() throws NodeException {
		String tmp = getMiddle();
		return (tmp != null) ? "[" + tmp + "]" : "[]";
	}

	/**
	 * Returns a new, independent editor with its own fields, factories and no node references.
	 */
	public JTreeNodeEditor mirror(){
		return new NodeEditorLanguage();
	}

	/**
	 * Lets the user pick a file for the name field. When the root holds a value, its Include
	 * holder relativizes the chosen file, and either holder exception falls back to the full file
	 * path. Cancelling changes nothing.
	 */
	void jButtonOpen_actionPerformed(ActionEvent e) {
		JFileChooser chooser = Utils.getDefaultFileChooser(null, null);
		int result = chooser.showOpenDialog(this);
		if(result == JFileChooser.APPROVE_OPTION){
			File f = chooser.getSelectedFile();
			if(root.getValue() == null){
				// Root has no value: use the selected path as is
				jTextFieldTop.setText(""+f);
			}else{
				try{
					DataHolder path=((Include)root.getValue()).getHolder().
						relative(dataFactory.produce(f));
					jTextFieldTop.setText(""+path.getReference());
				}catch(DataHolderFactoryException dhfe){
					jTextFieldTop.setText(""+f);
				}catch(DataHolderException dhe){
					jTextFieldTop.setText(""+f);
				}
			}
			setChanged(true);
		}
	}

	/**
	 * Shows the shared class selector in an Ok/Cancel dialog. "Ok" is options[0], so its result 0
	 * equals OK_OPTION. The chosen class name replaces the Body text; a null choice or Cancel
	 * changes nothing.
	 */
	void jButtonOpenJar_actionPerformed(ActionEvent e) {
		try{
			Object[] options={"Ok", "Cancel"};			
			int result = 
				JOptionPane.showOptionDialog(this, 
											 classSelector, 
											 "Class selection", 
											 JOptionPane.OK_CANCEL_OPTION,
											 JOptionPane.QUESTION_MESSAGE,
											 null,
											 options,
											 options[0]);
			if(result == JOptionPane.OK_OPTION){
				String f = classSelector.getSelectedClass();
				if(f!=null){
					jTextAreaBottom.setText(f);
					setChanged(true);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Swing reports a deselection of the old item and a selection of the new one, and both pass
	 * here; the selection event comes last and sets the final layout.
	 */
	void jComboBoxType_itemStateChanged(ItemEvent e) {
		enableInterface((String)e.getItem());
		setChanged(true);
	}

	/**
	 * Changes only the model selection; the layout follows through the combo listener when the
	 * item differs.
	 */
	public void enableType(String type){
		typesModel.setSelectedItem(type);
	}

	/**
	 * Starts from everything enabled, then switches off per type. Function drops both buttons, and
	 * Native keeps the class button and relabels Body as Class. Module leaves only name and
	 * description, and Include keeps the file button, relabels Args as As and disables Body. An
	 * unknown type leaves all enabled, and labels are reset each time because Include changes
	 * them.
	 */
	public void enableInterface(String type){
		enableAll();
		if(type.equals(FUNCTION)){
			jButtonOpen.setEnabled(false);
			jButtonOpenJar.setEnabled(false);
			jLabelMiddle.setText("Args:");
			jLabelBottom.setText("Body:");
		}else if(type.equals(NATIVE)){
			jButtonOpen.setEnabled(false);
			jLabelMiddle.setText("Args:");
			jLabelBottom.setText("Class:");
		}else if(type.equals(MODULE)){
			jButtonOpen.setEnabled(false);
			jButtonOpenJar.setEnabled(false);
			jLabelMiddle.setText("Args:");
			jTextFieldMiddle.setEnabled(false);
			jLabelBottom.setText("Body:");
			jTextAreaBottom.setEnabled(false);
		}else if(type.equals(INCLUDE)){
			jButtonOpenJar.setEnabled(false);
			jLabelMiddle.setText("As:");
			jLabelBottom.setEnabled(false);
			jTextAreaBottom.setEnabled(false);
		}
	}

	/**
	 * Also undoes the root lockdown applied by setUpdateNodeReference.
	 */
	private void enableAll(){
		jLabelType.setEnabled(true);
		jComboBoxType.setEnabled(true);
		jLabelTop.setEnabled(true);
		jTextFieldTop.setEnabled(true);
		jButtonOpen.setEnabled(true);
		jLabelMiddle.setEnabled(true);
		jTextFieldMiddle.setEnabled(true);
		jLabelBottom.setEnabled(true);
		jTextAreaBottom.setEnabled(true);
		jButtonOpenJar.setEnabled(true);
		jLabelDescription.setEnabled(true);
		jTextAreaDescription.setEnabled(true);
	}

	void jButtonApply_actionPerformed(ActionEvent e) {
		apply();
	}

	/**
	 * keyPressed fires for any key, arrows and modifiers included, so each one counts as a change.
	 */
	void jTextFieldTop_keyPressed(KeyEvent e) {
		setChanged(true);
	}

	/**
	 * Enter in a text field fires an action event, so it applies at once like the Apply button.
	 */
	void jTextFieldTop_actionPerformed(ActionEvent e) {
		apply();
	}

	void jTextFieldMiddle_keyPressed(KeyEvent e) {
		setChanged(true);
	}

	void jTextFieldMiddle_actionPerformed(ActionEvent e) {
		apply();
	}

	void jTextAreaBottom_keyPressed(KeyEvent e) {
		setChanged(true);
	}

	void jTextAreaDescription_keyPressed(KeyEvent e) {
		setChanged(true);
	}

	/**
	 * Rebuilds the update node from the form. On success the flag clears, and in new mode
	 * getUpdatedNode returns null, so the flag also clears without building anything. On failure
	 * the message is shown and the flag stays set, keeping Apply enabled.
	 */
	private void apply(){
		try{
			getUpdatedNode();
			setChanged(false);
		}catch(NodeException ex){
			JOptionPane.showMessageDialog(this, 
										  ex.getMessage(), 
										  "Atention", 
										  JOptionPane.ERROR_MESSAGE);
			setChanged(true);
		}
	}
}

/**
 * Each adapter holds the editor and forwards one kind of event to its matching handler.
 */
class NodeEditorLanguage_jButtonOpen_actionAdapter implements java.awt.event.ActionListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jButtonOpen_actionAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonOpen_actionPerformed(e);
	}
}

class NodeEditorLanguage_jButtonOpenJar_actionAdapter implements java.awt.event.ActionListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jButtonOpenJar_actionAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonOpenJar_actionPerformed(e);
	}
}

class NodeEditorLanguage_jTextFieldMiddle_actionAdapter implements
		       java.awt.event.ActionListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jTextFieldMiddle_actionAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jTextFieldMiddle_actionPerformed(e);
	}
}

class NodeEditorLanguage_jTextFieldTop_actionAdapter implements java.awt.event.ActionListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jTextFieldTop_actionAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jTextFieldTop_actionPerformed(e);
	}
}

class NodeEditorLanguage_jButtonApply_actionAdapter implements java.awt.event.ActionListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jButtonApply_actionAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonApply_actionPerformed(e);
	}
}

/**
 * Only keyPressed is forwarded; typed and released events are ignored.
 */
class NodeEditorLanguage_jTextFieldTop_keyAdapter implements java.awt.event.KeyListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jTextFieldTop_keyAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
		adaptee.jTextFieldTop_keyPressed(e);
	}
	public void keyReleased(KeyEvent e) {
	}
}

class NodeEditorLanguage_jTextFieldMiddle_keyAdapter implements java.awt.event.KeyListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jTextFieldMiddle_keyAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
		adaptee.jTextFieldMiddle_keyPressed(e);
	}
	public void keyReleased(KeyEvent e) {
	}
}

class NodeEditorLanguage_jTextAreaBottom_keyAdapter implements java.awt.event.KeyListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jTextAreaBottom_keyAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
		adaptee.jTextAreaBottom_keyPressed(e);
	}
	public void keyReleased(KeyEvent e) {
	}
}

/**
 * Forwards every item event, deselections as well as selections.
 */
class NodeEditorLanguage_jComboBoxType_itemAdapter implements java.awt.event.ItemListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jComboBoxType_itemAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.jComboBoxType_itemStateChanged(e);
	}
}

class NodeEditorLanguage_jTextAreaDescription_keyAdapter implements java.awt.event.KeyListener {
	NodeEditorLanguage adaptee;

	NodeEditorLanguage_jTextAreaDescription_keyAdapter(NodeEditorLanguage adaptee) {
		this.adaptee = adaptee;
	}
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
		adaptee.jTextAreaDescription_keyPressed(e);
	}
	public void keyReleased(KeyEvent e) {
	}
}
