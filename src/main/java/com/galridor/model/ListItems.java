package com.galridor.model;

import java.io.Serializable;

/**
 * Base of the named list entries: a title and the file it is stored in.
 */
public class ListItems implements Serializable {
	private static final long serialVersionUID = 8893776842254106407L;
	protected String title;
	protected String fileName;

	public void setTitle(String title) {
		this.title = title;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
