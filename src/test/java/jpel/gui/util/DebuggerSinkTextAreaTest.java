package jpel.gui.util;

import javax.swing.JTextArea;

import jpel.util.Debugger;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Log tab: Debugger lines reach the text area, as FrameMain sets it up.
 */
public class DebuggerSinkTextAreaTest {

	@Test
	public void debuggerLinesReachTheLog() {
		JTextArea log = new JTextArea();
		Debugger.setDebuggerSink(new DebuggerSinkTextArea(log));
		Debugger.enableDebug();
		Debugger.println("Editor", "open", "main.jpel opened.");
		String text = log.getText();
		assertTrue(text, text.indexOf("Editor") >= 0 && text.indexOf("open") >= 0);
		assertTrue(text, text.endsWith("main.jpel opened.\n"));
		// The only newline is the last character, so the whole message arrives as one line.
		assertEquals(text, text.length() - 1, text.indexOf('\n'));
	}
}
