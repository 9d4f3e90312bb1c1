/*
 * Backend stand-in, queries: charges, package use, bills, payments, itemised records: each reply is computed from the account of the request and the
 * stand-in's data (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

class QueryHandlers {

	static void register(final Backend b) {
	}
}
