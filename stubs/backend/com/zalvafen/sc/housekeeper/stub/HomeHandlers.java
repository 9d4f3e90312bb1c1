/*
 * Backend stand-in, home screen, tab frame, menu, sharing and update: each reply is computed from the account of the request and the
 * stand-in's data (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

class HomeHandlers {

	static void register(final Backend b) {
	}
}
