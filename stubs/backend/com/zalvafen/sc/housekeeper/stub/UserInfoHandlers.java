/*
 * Backend stand-in, user info: feedback, contacts backup and restore, password change. Each reply
 * is computed from the account of the request and the stand-in's data (see Backend); the contact
 * backups kept before this run come from stubs/backend/userinfo.json. What a request changes
 * (feedback kept, a backup replaced, a new password) lives in the account's JSON, in memory.
 */
package com.zalvafen.sc.housekeeper.stub;

import com.zalvafen.sc.housekeeper.constant.ParmConstant;
import com.zalvafen.sc.housekeeper.stub.Backend.Account;
import com.zalvafen.sc.housekeeper.stub.Backend.Call;
import com.zalvafen.sc.housekeeper.stub.Backend.Handler;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class UserInfoHandlers {

	static void register(final Backend b) {
		loadBackups(b);

		// Task 17: feedback (accNbr = the session token, proposal, custType); kept with the account. "0" taken.
		b.on("/CustProposal/addCustProposal.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				String text = c.param(ParmConstant.PROPOSAL);
				if (text == null || text.trim().length() == 0) {
					c.text("1");
					return;
				}
				JSONObject f = new JSONObject();
				f.put("proposal", text);
				f.put("custType", c.param("custType"));
				f.put("time", b.time());
				feedback(a).put(f);
				c.text("0");
			}
		});

		// Task 18: change the service password (accNbr = the plain number, oldPwd, newPwd).
		// ResultCode 30 done; 8 refused, with the reason in ResultMsg.
		b.on("/BaseInfo/updatePwd.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = b.byNumber(c.param("accNbr"));
				String oldPwd = c.param("oldPwd");
				String newPwd = c.param("newPwd");
				String reason = null;
				if (a == null) {
					reason = "该号码不存在";
				} else if (oldPwd == null || !oldPwd.equals(a.str("password"))) {
					reason = "原密码不正确";
				} else if (newPwd == null || !newPwd.matches("[0-9]{6}")) {
					reason = "新密码须为6位数字";
				}
				JSONObject r = new JSONObject();
				if (reason != null) {
					r.put("ResultCode", "8");
					r.put("ResultMsg", reason);
				} else {
					a.put("password", newPwd);
					r.put("ResultCode", "30");
					r.put("ResultMsg", "密码修改成功");
				}
				c.json(r);
			}
		});

		// Task 20120612: the contacts file (multipart: accNbr = the number 3DES-hex, file); it
		// replaces the account's backup. Any reply without "fail" is taken as done.
		b.on("/Opinion/backup.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = b.byNumber(c.dec("accNbr"));
				byte[] file = c.files.get("file");
				if (a == null || file == null) {
					c.text("fail");
					return;
				}
				a.put("contactBackup", new String(file, Backend.UTF8));
				a.put("contactBackupTime", b.time());
				c.text("0");
			}
		});

		// Task 20120613: the account's backup as vCard text (accNbr = the session token); "0" when
		// there is none.
		b.on("/Opinion/getBackup.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				String vcf = a.str("contactBackup");
				c.text(vcf.toUpperCase().contains("BEGIN:VCARD") ? vcf : "0");
			}
		});
	}

	/** The backups of the data file, put on their accounts. */
	private static void loadBackups(Backend b) {
		try {
			File f = new File(Backend.dataFile().getParentFile(), "userinfo.json");
			JSONObject backups = new JSONObject(new String(Backend.readFile(f), Backend.UTF8)).getJSONObject("contactBackups");
			for (Iterator<String> i = backups.keys(); i.hasNext();) {
				String number = i.next();
				JSONArray lines = backups.getJSONArray(number);
				StringBuilder vcf = new StringBuilder();
				for (int j = 0; j < lines.length(); j++) {
					vcf.append(lines.getString(j)).append("\r\n");
				}
				Account a = b.byNumber(number);
				if (a != null) {
					a.put("contactBackup", vcf.toString());
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static JSONArray feedback(Account a) throws Exception {
		JSONArray list = a.json.optJSONArray("feedback");
		if (list == null) {
			list = new JSONArray();
			a.put("feedback", list);
		}
		return list;
	}
}
