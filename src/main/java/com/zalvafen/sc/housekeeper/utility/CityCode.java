package com.zalvafen.sc.housekeeper.utility;

import java.io.Serializable;

/**
 * 
 * 城市编码类型，所有城市的区号常量
 * 
 */
public class CityCode implements Serializable {
	private static final long serialVersionUID = 4700645011317749267L;

	/**
	 * @param cname 
	 * @param scode 
	 * @param icode
	 */
	CityCode(String cname, String scode, String icode) {
		name = cname;
		standardCode = scode;
		internalCode = icode;
	}

	/**
	 * @return 城市
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return 返回电信内部区号
	 */
	public String getInternalCode() {
		return internalCode;
	}

	/**
	 * @return 返回标准区号
	 */
	public String getStandardCode() {
		return standardCode;
	}

	private String name; // 城市名

	/**
	 * The internal code can differ from the standard code. 成都, 眉山 and 资阳 all share standard "028"
	 * but have separate internal codes.
	 */
	private String internalCode; // 电信内部 区号

	private String standardCode; // 标准 区号
}
