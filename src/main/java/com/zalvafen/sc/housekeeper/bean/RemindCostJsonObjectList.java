/*
 * Holds one static, mutable list of RemindCostFirstItem that every caller shares.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.util.ArrayList;
import java.util.List;

public class RemindCostJsonObjectList {

	public static List<RemindCostFirstItem> list = new ArrayList<RemindCostFirstItem>();

}
