/*
 * One page of video results: an error field and entries, each a vid and a title.
 */
package com.valsalor.mobile.entity;

import java.util.List;

/**
 * 视频列表的一页
 */
public class GroomClass {
	public String error;
	public List<ContentBean> content;

	public static class ContentBean {
		public String vid;
		public String title;
	}
}
