/*
 * Backend stand-in, points, top-up and my services: each reply is computed from the account of the request and the
 * stand-in's data (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

class PointsHandlers {

	static void register(final Backend b) {
	}
}
