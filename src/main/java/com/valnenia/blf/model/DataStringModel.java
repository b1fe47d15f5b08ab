/*
 * Response whose data is a plain string, as MyCarActivity reads it after saving a space.
 */
package com.valnenia.blf.model;

/**
 * data 为字符串的返回结果
 */
public class DataStringModel extends BaseModel {
	private String data;

	public String getData() {
		return data;
	}
}
