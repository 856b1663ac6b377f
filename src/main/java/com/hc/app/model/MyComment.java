/*
 * Holds one comment as five strings, set together by the constructor or one by one. Equality and
 * hashing both use only the title, so hash-based collections treat comments with the same title as
 * one entry.
 */
package com.hc.app.model;

public class MyComment {

	private String cid;
	private String content;
	private String add_time;
	private String reply_uid;
	private String title;
	
	public String getCid() {
		return cid;
	}

	public void setCid(String id) {
		this.cid = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String addTime) {
		this.add_time = addTime;
	}

	public String getReply_uid() {
		return reply_uid;
	}

	public void setReply_uid(String replyUid) {
		this.reply_uid = replyUid;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The parameter is named shopname, but it sets title, the field used by equals.
	 */
	public void setTitle(String shopname) {
		this.title = shopname;
	}

	public MyComment(String id, String cnontent, String addtime,
			String reply_uid, String shopname) {
		this.cid = id;
		this.content = cnontent;
		this.add_time = addtime;
		this.reply_uid = reply_uid;
		this.title = shopname;

	}

	/**
	 * Equality is decided by the title field alone, compared by its text. The id, content and times
	 * never affect the result.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof MyComment) {
			MyComment p = (MyComment) o;
			return title == null ? p.title == null : title.equals(p.title);
		}
		return false;
	}

	/**
	 * Hashes the title alone, matching equals; a null title hashes to 0.
	 */
	@Override
	public int hashCode() {
		return title == null ? 0 : title.hashCode();
	}
	
}
