/*
 * Backend stand-in, help forum: each reply is computed from the account of the request and the
 * stand-in's data (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

class ForumHandlers {

	static void register(final Backend b) {
	}
}
