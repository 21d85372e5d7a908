/*
 * Mutable holder of four values, an int id and three Strings, each with a plain getter and setter.
 * It does not implement Serializable, and unset Strings read null.
 */
package com.britelio.mtmc.bean;

public class ProTypeBean {
	
	private int fyId;
	private String fyName;
	private String fyDescription;
	private String fyIcon;
	public int getFyId() {
		return fyId;
	}
	public void setFyId(int fyId) {
		this.fyId = fyId;
	}
	public String getFyName() {
		return fyName;
	}
	public void setFyName(String fyName) {
		this.fyName = fyName;
	}
	public String getFyDescription() {
		return fyDescription;
	}
	public void setFyDescription(String fyDescription) {
		this.fyDescription = fyDescription;
	}
	public String getFyIcon() {
		return fyIcon;
	}
	public void setFyIcon(String fyIcon) {
		this.fyIcon = fyIcon;
	}
	

}
