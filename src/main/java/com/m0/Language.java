package com.m0;

/**
 * A language as spoken in a country, with the country's flag image.
 */
public class Language {

	public String name;
	public String code;
	public String country;
	public String flag;

	public Language(String name, String code, String country, String flag) {
		this.name = name;
		this.code = code;
		this.country = country;
		this.flag = flag;
	}
}
