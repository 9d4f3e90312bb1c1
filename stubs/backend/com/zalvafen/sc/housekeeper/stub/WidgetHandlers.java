/*
 * Backend stand-in, home-screen widget and background services: each reply is computed from the account of the request and the
 * stand-in's data (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

class WidgetHandlers {

	static void register(final Backend b) {
	}
}
