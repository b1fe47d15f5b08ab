/*
 * Adds to what BaseModel holds a list of consumption records, readable only through getData.
 */
package com.valnenia.blf.model;

import java.util.List;

/**
 * 消费记录列表
 */
public class XiaoFeiModel extends BaseModel {
	private List<XiaoFeiData> data;

	public List<XiaoFeiData> getData() {
		return data;
	}
}
