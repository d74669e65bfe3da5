package jpel.tree;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jpel.util.dataholder.DataHolder;

/**
 * The registry of node readers and writers, by file type (the extension of the holder's file),
 * and of node processors and conversors, by name. Each is a class name, instantiated on lookup.
 */
public class NodeBuilder {
	/**
	 * The maps hold class names, so each lookup builds a fresh instance and no reader or writer
	 * keeps state between calls.
	 */
	private static NodeFactory nodeFactory = new NodeFactory();
	private static Map readers = new HashMap();
	private static Map writers = new HashMap();
	private static Map processors = new HashMap();
	private static Map conversors = new HashMap();

	static {
		readers.put("jpel", "jpel.bridge.NodeReaderLanguage");
		writers.put("jpel", "jpel.bridge.NodeWriterLanguage");
		processors.put("jpel.language.Environment", "jpel.bridge.NodeProcessorLanguage");
		conversors.put("jpel.language.Environment", "jpel.bridge.NodeConversorLanguage");
	}

	private NodeBuilder() {
	}

	/**
	 * Returns the node factory.
	 */
	public static NodeFactory getNodeFactory() {
		return nodeFactory;
	}

	/**
	 * Returns an Iterator over the file types that have a reader.
	 */
	public static Iterator readerTypes() {
		// HashMap keys come in no fixed order.
		return readers.keySet().iterator();
	}

	/**
	 * Returns the reader of the file type.
	 */
	public static NodeReader lookupNodeReader(String type) throws ClassNotFoundException {
		// A registered class of the wrong type fails with ClassCastException here.
		return (NodeReader) lookup(readers, type, "reader");
	}

	/**
	 * Returns the reader of the holder's file type.
	 */
	public static NodeReader lookupNodeReader(DataHolder holder) throws ClassNotFoundException {
		return lookupNodeReader(type(holder));
	}

	/**
	 * Returns the writer of the holder's file type.
	 */
	public static NodeWriter lookupNodeWriter(DataHolder holder) throws ClassNotFoundException {
		return (NodeWriter) lookup(writers, type(holder), "writer");
	}

	/**
	 * Returns the processor registered under the name.
	 */
	public static NodeProcessor lookupNodeProcessor(String name) throws ClassNotFoundException {
		return (NodeProcessor) lookup(processors, name, "processor");
	}

	/**
	 * Returns the conversor registered under the name.
	 */
	public static NodeConversor lookupNodeConversor(String name) throws ClassNotFoundException {
		return (NodeConversor) lookup(conversors, name, "conversor");
	}

	/*
	 * The extension of the holder's file, or its whole text when it has none.
	 */
	private static String type(DataHolder holder) {
		// A holder without a File uses its own text, such as a stream's toString.
		String name = (holder.getReference() instanceof File)
			? ((File) holder.getReference()).getName() : String.valueOf(holder);
		// With no dot, lastIndexOf gives -1 and the whole name is kept. "main.jpel" gives "jpel",
		// "Makefile" gives "Makefile".
		return name.substring(name.lastIndexOf('.') + 1);
	}

	private static Object lookup(Map map, String key, String kind) throws ClassNotFoundException {
		String className = (String) map.get(key);
		// An unknown key is reported as ClassNotFoundException, so callers handle one exception
		// type.
		if (className == null) {
			throw new ClassNotFoundException("No node " + kind + " for '" + key + "'.");
		}
		try {
			// The class needs an accessible constructor with no arguments. Otherwise newInstance
			// fails and the failure is wrapped below.
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			// This is rethrown as it is, to keep its own message. Other failures are wrapped with
			// the class name.
			throw e;
		} catch (Exception e) {
			throw new ClassNotFoundException("Node " + kind + " '" + className + "': " + e, e);
		}
	}
}
