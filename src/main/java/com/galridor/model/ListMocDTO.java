/*
 * ListItems subtype that adds a Boolean isDefault beside the inherited title and fileName. The
 * no-argument constructor leaves it null, so unboxing it to boolean without a check throws.
 */
package com.galridor.model;

import java.io.Serializable;

public class ListMocDTO extends ListItems implements Serializable {
	private static final long serialVersionUID = 8893776842254106407L;
	Boolean isDefault;
	public Boolean getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}
	
	
	public ListMocDTO(String title, String fileName,Boolean isDefault) {
		this.title = title;
		this.fileName = fileName;
		this.isDefault=isDefault;
	}
	
	public ListMocDTO() {
	}
	
	
	
	
}
