/*
 * Gathers one string per list element, using param[1] as the key at both map levels.
 */
package com.zalvafen.sc.housekeeper.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataUtil {
	public static  ArrayList<String> getParam(Object... param){
		ArrayList<String> filters = new ArrayList<String>();
		for( int i=0; i < ((List) param[0]).size(); i++){
			HashMap<String, HashMap<String, String>> hmap = (HashMap<String, HashMap<String, String>>) ((List) param[0]).get(i);
			// A missing outer key leaves data null and throws; a missing inner key adds null.
			HashMap<String, String> data = hmap.get(param[1]);
			filters.add(data.get(param[1]));
		}
		
		return filters;
	}
}
