/*
 * Backend stand-in, business: packages and value-added services: each reply is computed from the account of the request and the
 * stand-in's data (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

class PackageHandlers {

	static void register(final Backend b) {
	}
}
