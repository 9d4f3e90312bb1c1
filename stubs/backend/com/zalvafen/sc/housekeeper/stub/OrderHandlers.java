/*
 * Backend stand-in, business: number reservation, e-bills, call features, top-up promotion: each reply is computed from the account of the request and the
 * stand-in's data (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

class OrderHandlers {

	static void register(final Backend b) {
	}
}
