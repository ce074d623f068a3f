/*
 * Getter-only holder of one post: its author fields, text, counts kept as strings, and the nested
 * lists of Commond and Like entries. The lists are returned as held, so callers share the same
 * list objects, and each is null unless it was set.
 */
package com.bradano.broker.bean;

import java.util.List;

/**
 * A dynamic (post) of a manager, with its comments and likes.
 */
public class DynamicListBean {

	private String id;
	private String title;
	private String name;
	private String head_thumb;
	private String how;
	private String content;
	private String like_count;
	/**
	 * A count kept as a string, separate from the size of commond_list.
	 */
	private String commond_count;
	private List<Commond> commond_list;
	private List<Like> like_list;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public String getHead_thumb() {
		return head_thumb;
	}

	/**
	 * How long ago it was posted, as text.
	 */
	public String getHow() {
		return how;
	}

	public String getContent() {
		return content;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getCommond_count() {
		return commond_count;
	}

	public List<Commond> getCommond_list() {
		return commond_list;
	}

	public List<Like> getLike_list() {
		return like_list;
	}

	/**
	 * A comment: who wrote it and what.
	 */
	public static class Commond {
		private String name;
		private String content;

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}
	}

	/**
	 * A like: who gave it.
	 */
	public static class Like {
		private String name;

		public String getName() {
			return name;
		}
	}
}
