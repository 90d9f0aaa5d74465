/*
 * Pairs one specification label with a selected flag; both are set in the constructor and stay
 * mutable, so every holder of the same instance sees a change.
 */
package com.ixdarel.mall.etpf.model;

public class SpecString {
	private String specString;
	/**
	 * The chooser's click handler sets this flag, and row rendering reads it to pick the text
	 * colour and background.
	 */
	private boolean selected;
	public SpecString(String specString, boolean selected) {
		super();
		this.specString = specString;
		this.selected = selected;
	}
	public String getSpecString() {
		return specString;
	}
	public void setSpecString(String specString) {
		this.specString = specString;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
