/*
 * Holds one circle as read-only strings: its id, image, owner id, time added and title, exposed
 * through getters only.
 */
package com.valsalor.mobile.entity;

/**
 * 圈子
 */
public class Comuser {
	private String communityid;
	private String comimg;
	private String comuserid;
	private String comaddtime;
	private String comtitle;

	public String getCommunityid() {
		return communityid;
	}

	public String getComimg() {
		return comimg;
	}

	public String getComuserid() {
		return comuserid;
	}

	public String getComaddtime() {
		return comaddtime;
	}

	public String getComtitle() {
		return comtitle;
	}
}
