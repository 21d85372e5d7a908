/*
 * Serializable holder for one record of seven fields, with plain getters and setters and no
 * checks. Unlike most holders here, its names are camelCase, so its JavaBean property names are
 * notId, notTitle and so on.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
	

	private int notId;       		//主键
	private String notTitle;
	private String notImageUrl;
	private String notContent;
	private String notState;
	private String notCreateUser;
	/**
	 * This is a long with default 0, so an unset creation time reads the same as a stored 0. No
	 * unit is applied here.
	 */
	private long notCreateTime;
	
	public int getNotId() {
		return notId;
	}
	public void setNotId(int notId) {
		this.notId = notId;
	}
	public String getNotTitle() {
		return notTitle;
	}
	public void setNotTitle(String notTitle) {
		this.notTitle = notTitle;
	}
	public String getNotImageUrl() {
		return notImageUrl;
	}
	public void setNotImageUrl(String notImageUrl) {
		this.notImageUrl = notImageUrl;
	}
	public String getNotContent() {
		return notContent;
	}
	public void setNotContent(String notContent) {
		this.notContent = notContent;
	}
	public String getNotState() {
		return notState;
	}
	public void setNotState(String notState) {
		this.notState = notState;
	}
	public String getNotCreateUser() {
		return notCreateUser;
	}
	public void setNotCreateUser(String notCreateUser) {
		this.notCreateUser = notCreateUser;
	}
	public long getNotCreateTime() {
		return notCreateTime;
	}
	public void setNotCreateTime(long notCreateTime) {
		this.notCreateTime = notCreateTime;
	}

}
