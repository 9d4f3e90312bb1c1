/*
 * Supplies menu rows as maps keyed by the three key constants; each call to getConcessionSaleData
 * builds a new list holding one such row.
 */
package com.zalvafen.sc.housekeeper.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 菜单数据管理类
 */
public class MenuDataManager {
	// 图片资源标签
	public final static String MENU_IMAGE_KEY = "menu_image";
	// 文字资源标签
	public final static String MENU_TEXT_KEY = "menu_text";
	// 功能说明标签
	public final static String MENU_DESC_KEY = "";


	/**
	 * @return 菜单数据列表
	 */
	public static List<Map<String, Object>> getConcessionSaleData() {
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		// The image is stored as a boxed platform drawable resource id, not as a loaded image.
		map.put(MENU_IMAGE_KEY, Integer.valueOf(android.R.drawable.title_bar_tall));
		map.put(MENU_TEXT_KEY, "");
		map.put(MENU_DESC_KEY, "");
		datas.add(map);
		return datas;
	}
}
