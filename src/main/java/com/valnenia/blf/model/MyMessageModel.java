/*
 * Response with the message list; each message has an id, content, creation time, read state and
 * an optional order number.
 */
package com.valnenia.blf.model;

import java.util.List;

/**
 * 消息列表
 */
public class MyMessageModel extends BaseModel {
	private List<MyMessageData> data;

	public List<MyMessageData> getData() {
		return data;
	}

	public static class MyMessageData {
		private int id;
		private String content;
		private String create_time;// 毫秒
		private int type;// 0 未读 1 已读
		private String accessories;// 订单号

		public int getId() {
			return id;
		}

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public int getType() {
			return type;
		}

		/**
		 * The only setter, so the read state can change locally; setting 1 makes MessageAdapter
		 * draw the content grey on the next bind.
		 */
		public void setType(int type) {
			this.type = type;
		}

		public String getAccessories() {
			return accessories;
		}
	}
}
