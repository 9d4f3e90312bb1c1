/*
 * Pairs each of eleven constants with a fixed level code string and a price text such as "600元".
 * Callers read them through getLevel and getPrice. The constants zero and one carry the same
 * price, "50元".
 */
package com.zalvafen.sc.housekeeper.bean;

public enum NumberLevel {   
	
	//BC39FE897CC3832FC7636FE5CCF69F50 无网络
	//31A604A82162A1A78486B3193635C9AA  无品牌
	//4368BA0DFD9FFA2D48E7887B23D924A0  六星
	//4368BA0DFD9FFA2D7EB384251D2E2522  七星
	//4368BA0DFD9FFA2D55CE90E08C4E72B8  八星
	//4368BA0DFD9FFA2D8486B3193635C9AA  九星
	//4368BA0DFD9FFA2D7EEFD55EF0CB6CDE  十星
	//4368BA0DFD9FFA2D2DAB6EA8001A9E0F  十一星
	//4368BA0DFD9FFA2D7986F3054A626DAA  十二星
	//4368BA0DFD9FFA2D55FD4B2ED9731C9D  十三星
	//BC39FE897CC3832F404B3ED234458316  十四星
	
    zero("BC39FE897CC3832FC7636FE5CCF69F50","50元"),
    one("31A604A82162A1A78486B3193635C9AA","50元"),
    two("4368BA0DFD9FFA2D48E7887B23D924A0","600元"),
    three("4368BA0DFD9FFA2D7EB384251D2E2522","1200元"),
    four("4368BA0DFD9FFA2D55CE90E08C4E72B8","2400元"),
    five("4368BA0DFD9FFA2D8486B3193635C9AA","4800元"),
    six("4368BA0DFD9FFA2D7EEFD55EF0CB6CDE","7500元"),
    seven("4368BA0DFD9FFA2D2DAB6EA8001A9E0F","15000元"),
    eight("4368BA0DFD9FFA2D7986F3054A626DAA","30000元"),
    nine("4368BA0DFD9FFA2D55FD4B2ED9731C9D","60000元"),
    ten("BC39FE897CC3832F404B3ED234458316","240000元");  

    NumberLevel(String level, String price) {  
        this.level = level;
        this.price = price;
    }  

    private String level; 
    private String price;
	public String getPrice() {
		return price;
	}
	/**
	 * Enum constants are single shared instances. This setter, like setLevel, therefore changes
	 * the value for every user of the constant in the running process, not for one copy.
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}

}
