/*
 * Looks up a fixed set of city entries by exact name. Each getInstance call rebuilds a shared
 * static list from the constants and scans it in order, returning the first entry whose name
 * equals the argument, or null.
 */
package com.zalvafen.sc.housekeeper.utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 获取城市字符串实例
 * 
 */
public class CityCodeFactory {

	/**
	 * Private so the class is used only through its static method.
	 */
	private CityCodeFactory() {

	}

	public static CityCode getInstance(String name) {
		// A fresh list replaces the previous one on every call; the order of the adds below is the
		// scan order.
		cityCodeList = new ArrayList<CityCode>();
		cityCodeList.add(CD);
		cityCodeList.add(MS);
		cityCodeList.add(ZY);
		cityCodeList.add(PZH);
		cityCodeList.add(ZG);
		cityCodeList.add(MY);
		cityCodeList.add(NC);
		cityCodeList.add(DZ);
		cityCodeList.add(SN);
		cityCodeList.add(GA);
		cityCodeList.add(BZ);
		cityCodeList.add(LZ);
		cityCodeList.add(YB);
		cityCodeList.add(NJ);
		cityCodeList.add(LS);
		cityCodeList.add(LSZ);
		cityCodeList.add(YA);
		cityCodeList.add(GZ);
		cityCodeList.add(AB);
		cityCodeList.add(DY);
		cityCodeList.add(GY);
		CityCode cityCode = null;
		Iterator<CityCode> cityCodeIt = cityCodeList.iterator();
		while (cityCodeIt.hasNext()) {
			cityCode = (CityCode) cityCodeIt.next();
			// name is the receiver, so a null name throws NullPointerException. Example: "南充"
			// matches the seventh entry and returns standard code 0816 with internal code 0817.
			if (name.equals(cityCode.getName())) {
				return cityCode;
			}
			// Reset so that, if the loop ends without a match, the method returns null rather than
			// the last entry checked.
			cityCode = null;
		}

		return cityCode;

	}

	private static List<CityCode> cityCodeList;

	private final static CityCode CD = new CityCode("成都", "028", "0128"); // 成都

	/**
	 * Several entries share a standard code (this one and the two around it all use 028), so only
	 * the name identifies an entry.
	 */
	private final static CityCode MS = new CityCode("眉山", "028", "0133"); // 眉山

	private final static CityCode ZY = new CityCode("资阳", "028", "0832"); // 资阳

	private final static CityCode PZH = new CityCode("攀枝花", "0812", "0812"); // 攀枝花

	private final static CityCode ZG = new CityCode("自贡", "0813", "0813"); // 自贡

	private final static CityCode MY = new CityCode("绵阳", "0816", "0816"); // 绵阳

	private final static CityCode NC = new CityCode("南充", "0816", "0817"); // 南充

	private final static CityCode DZ = new CityCode("达州", "0818", "0818"); // 达州

	private final static CityCode SN = new CityCode("遂宁", "0825", "0825"); // 遂宁

	private final static CityCode GA = new CityCode("广安", "0826", "0826"); // 广安

	private final static CityCode BZ = new CityCode("巴中", "0826", "0827"); // 巴中

	private final static CityCode LZ = new CityCode("泸州", "0830", "0830"); // 泸州

	private final static CityCode YB = new CityCode("宜宾", "0831", "0831"); // 宜宾

	private final static CityCode NJ = new CityCode("内江", "0832", "0132"); // 内江

	private final static CityCode LS = new CityCode("乐山", "0833", "0833"); // 乐山

	private final static CityCode LSZ = new CityCode("凉山", "0834", "0834"); // 凉山

	private final static CityCode YA = new CityCode("雅安", "0835", "0835"); // 雅安

	private final static CityCode GZ = new CityCode("甘孜", "0836", "0836"); // 甘孜

	private final static CityCode AB = new CityCode("阿坝", "0837", "0837"); // 阿坝

	private final static CityCode DY = new CityCode("德阳", "0838", "0838"); // 德阳

	private final static CityCode GY = new CityCode("广元", "0839", "0839"); // 广元
}
