/*
 * Holds one request parameter, its name in code and its value in name, as ConnectUtil adds them to
 * a POST.
 */
package com.galbevio.entity;

/**
 * 请求参数: code为参数名, name为参数值
 */
public class AllArea {
	private String code;
	private String name;

	public AllArea(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
