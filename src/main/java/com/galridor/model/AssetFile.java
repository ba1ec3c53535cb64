package com.galridor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of the assets tree: a name under a parent node (null for the root), so getPath gives the
 * asset path, e.g. "fastconfig/folder/sub".
 */
public class AssetFile {
	private String name;
	private AssetFile parent;

	public AssetFile(String name, AssetFile parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}
	public String getPath() {
		return parent == null ? name : parent.getPath() + "/" + name;
	}
	/**
	 * Name with underscores shown as spaces.
	 */
	public String getDisplayName() {
		return name.replace('_', ' ');
	}
	public AssetFile getChild(String name) {
		return new AssetFile(name, this);
	}
	/**
	 * Children of the given names, as listed by AssetManager.list(getPath()).
	 */
	public List<AssetFile> getChilds(String[] names) {
		List<AssetFile> childs = new ArrayList<AssetFile>();
		for (String n : names) {
			childs.add(getChild(n));
		}
		return childs;
	}
}
