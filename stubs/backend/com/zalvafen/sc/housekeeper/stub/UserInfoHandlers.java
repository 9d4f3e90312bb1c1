/*
 * Backend stand-in, user info: feedback, contacts backup and restore, password: each reply is computed from the account of the request and the
 * stand-in's data (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

class UserInfoHandlers {

	static void register(final Backend b) {
	}
}
