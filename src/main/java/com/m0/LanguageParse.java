package com.m0;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the countries resource, one language a line: name,code,country,flag
 */
public class LanguageParse {

	private List<Language> list = new ArrayList<Language>();

	public void parse(InputStream inputStream) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split(",");
				if (fields.length == 4) {
					list.add(new Language(fields[0], fields[1], fields[2], fields[3]));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<Language> getList() {
		return list;
	}
}
