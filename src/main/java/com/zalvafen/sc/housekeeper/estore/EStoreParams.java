/*
 * Mutable request settings with defaults: start index 0, page size 9, "all" for every filter, and
 * newest-first ordering on addTime.
 */
package com.zalvafen.sc.housekeeper.estore;

public class EStoreParams {
	
	public int startIndex = 0;
	public int maxNum = 9;
	public String keyword = "all";
	public String appCategoryId = "all";
	public String pricesInterval = "all";
	public String brandName = "all";
	public String modelName = "all";
	public String osName = "all";
	public String orderByName = "addTime";
	public String orderDirec = "desc";
	public String condition = "popularApp";
	
	
}
