package com.nordedex.plugins.jmol.termTable;

import javax.swing.JPanel;

public abstract class TermPanelHost<T> {
	
	public abstract static class InternalTermPanel<T> extends JPanel {
		
		/**
		 * Gets the value entered into the controls.  May throw
		 * IllegalStateException if the current state of the panel does
		 * not represent a valid value.
		 * 
		 * @return The resulting value
		 * @throws IllegalStateException if the current state does
		 * not represent a valid value
		 */
		public abstract T getValue() throws IllegalStateException;
		
		public abstract void focusDefault();
	}
}
