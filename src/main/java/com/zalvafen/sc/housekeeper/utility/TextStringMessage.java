/*
 * Maps a message id to client text; since the switch has no cases, every id yields an empty
 * string.
 */
package com.zalvafen.sc.housekeeper.utility;

/*************************************
 * 客户端消息文案
 *************************************/
public class TextStringMessage {
	public String getTextString(int titleId){
		String title = "";
		switch(titleId){
		default: break;
		}
		return title;
	}
}
