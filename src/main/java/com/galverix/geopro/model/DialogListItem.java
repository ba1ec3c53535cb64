package com.galverix.geopro.model;

/**
 * Row of a dialog list: an icon resource id and a name.
 */
public class DialogListItem {
	private int icon;
	private String name;

	public DialogListItem(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}
	public String getName() {
		return name;
	}
}
