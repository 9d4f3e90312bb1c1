package com.zalvafen.sc.housekeeper.refreshview;

public interface RefreshView {
	
	/**
	 * 刷新
	 * @param param
	 */
	void refresh(Object...param);
	
	/**
	 * 网络异常
	 */
	void handError();

}
