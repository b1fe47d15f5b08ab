// 替身：选择器库的省份数据项（只用到名称）
package com.bigkoo.pickerview.bean;

public class ProvinceBean {
	private final String name;

	/**
	 * Keeps only the name; the library's bean also keeps id, description and others.
	 */
	public ProvinceBean(long id, String name, String description, String others) {
		this.name = name;
	}

	/** 选择器上显示的文字 */
	public String getPickerViewText() {
		return name;
	}
}
