package com.zalvafen.sc.housekeeper.estore;

public class EStoreAppInfo {
	private int itemCount;
	private int startIndex;
	private int currentCount;
	private String appName;
	private String appIcon;
	private int appId;
	private int appPriceUnit;
	private float appPrice;
	private float appRate;
	private String appCategoryName;
	private boolean isBuy;
	private boolean isRecommend;
	private String author;
	private String errorCode;
	private String errorMsg;
	/**
	 * @return the itemCount
	 */
	public int getItemCount() {
		return itemCount;
	}
	/**
	 * @param itemCount the itemCount to set
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	/**
	 * @return the startIndex
	 */
	public int getStartIndex() {
		return startIndex;
	}
	/**
	 * @param startIndex the startIndex to set
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	/**
	 * @return the currentCount
	 */
	public int getCurrentCount() {
		return currentCount;
	}
	/**
	 * @param currentCount the currentCount to set
	 */
	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}
	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}
	/**
	 * @param appName the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	/**
	 * @return the appId
	 */
	public int getAppId() {
		return appId;
	}
	/**
	 * @param appId the appId to set
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}
	/**
	 * @return the appIcon
	 */
	public String getAppIcon() {
		return appIcon;
	}
	/**
	 * @param appIcon the appIcon to set
	 */
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}
	/**
	 * @return the appPriceUnit
	 */
	public int getAppPriceUnit() {
		return appPriceUnit;
	}
	/**
	 * @param appPriceUnit the appPriceUnit to set
	 */
	public void setAppPriceUnit(int appPriceUnit) {
		this.appPriceUnit = appPriceUnit;
	}
	/**
	 * @return the appPrice
	 */
	public float getAppPrice() {
		return appPrice;
	}
	/**
	 * @param appPrice the appPrice to set
	 */
	public void setAppPrice(float appPrice) {
		this.appPrice = appPrice;
	}
	/**
	 * @return the appRate
	 */
	public float getAppRate() {
		return appRate;
	}
	/**
	 * @param appRate the appRate to set
	 */
	public void setAppRate(float appRate) {
		this.appRate = appRate;
	}
	/**
	 * @return the appCategoryName
	 */
	public String getAppCategoryName() {
		return appCategoryName;
	}
	/**
	 * @param appCategoryName the appCategoryName to set
	 */
	public void setAppCategoryName(String appCategoryName) {
		this.appCategoryName = appCategoryName;
	}
	/**
	 * @return the isBuy
	 */
	public boolean isBuy() {
		return isBuy;
	}
	/**
	 * @param isBuy the isBuy to set
	 */
	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}
	/**
	 * @return the isRecommend
	 */
	public boolean isRecommend() {
		return isRecommend;
	}
	/**
	 * @param isRecommend the isRecommend to set
	 */
	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}
	/**
	 * @return the author
	 */
	public String getAuthor() {
		return author;
	}
	/**
	 * @param author the author to set
	 */
	public void setAuthor(String author) {
		this.author = author;
	}
	
	
	
}
