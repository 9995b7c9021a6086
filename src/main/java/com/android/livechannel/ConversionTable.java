/*
 * Maps characters through a pairing table read once from the bundled resource /assets/ts.tab and
 * held in a lazily created singleton. The resource's characters are taken two at a time: the first
 * of each pair maps to the second in forwardMap, and the second maps back to the first in
 * reverseMap. The convert methods use forwardMap and the reverse methods use reverseMap. A
 * character with no entry passes through unchanged, so output length always equals input length.
 */
package com.android.livechannel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字符转换表
 */
public class ConversionTable {

	private static ConversionTable instance;

	// 编码对应字典
	private Map forwardMap;

	// 解码对应字典
	private Map reverseMap;

	private ConversionTable() throws IOException {
		List list = this.loadTable();
		this.forwardMap = new HashMap();
		this.reverseMap = new HashMap();
		// For chars a b c d this gives forward a to b and c to d, and reverse b to a and d to c; a
		// repeated key keeps the pair read last.
		for (int i = 0; i < list.size(); i += 2) {
			this.forwardMap.put(list.get(i), list.get(i + 1));
			this.reverseMap.put(list.get(i + 1), list.get(i));
		}
	}

	public static ConversionTable getInstance() throws IOException {
		// The table is built on the first call only, and later calls return the same instance.
		if (instance == null)
			instance = new ConversionTable();
		return instance;
	}

	/**
	 * read character resource
	 * 
	 * @param name
	 */
	private List readChars(String name, String coding) throws IOException {
		List chars = new ArrayList();
		InputStream in = this.getClass().getResourceAsStream(name);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in,coding));
		int character;
		// Each char read, line breaks included, counts as one table entry.
		while ((character = reader.read()) != -1) {
			chars.add(Character.valueOf((char) character));
		}
		reader.close();
		return chars;
	}

	private List loadTable() throws IOException {
		 List list = this.readChars("/assets/ts.tab", "UTF-8");
		// An odd count cannot form whole pairs.
		if (list.size() % 2 != 0) {
			throw new RuntimeException(
					"The conversion table may be damaged or not exists");
		}
		return list;
	}
	
	public Character convertChar(char c) {
		return this.forwardMap.get(Character.valueOf(c)) == null ? Character
				.valueOf(c) : (Character) this.forwardMap.get(Character
				.valueOf(c));
	}

	public String convertString(String src) {
		char[] chars = new char[src.length()];
		for (int i = 0; i < src.length(); i++)
			chars[i] = convertChar(src.charAt(i));
		return new String(chars);
	}

	public Character reverseChar(char c) {
		return this.reverseMap.get(Character.valueOf(c)) == null ? Character
				.valueOf(c) : (Character) this.reverseMap.get(Character
				.valueOf(c));
	}

	public String reverseString(String src) {
		char[] chars = new char[src.length()];
		for (int i = 0; i < src.length(); i++)
			chars[i] = reverseChar(src.charAt(i));
		return new String(chars);
	}
}
