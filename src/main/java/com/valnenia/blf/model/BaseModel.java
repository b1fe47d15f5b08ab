/*
 * Status and message shared by the response models that extend this class; each subclass adds its
 * own data field.
 */
package com.valnenia.blf.model;

/**
 * 服务器返回的公共部分: {"status":200,"msg":"...","data":...}
 */
public class BaseModel {
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
