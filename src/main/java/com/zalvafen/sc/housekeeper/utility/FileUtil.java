/*
 * Reads and writes files under the external storage root. SDPATH is that root's absolute path plus
 * a slash, taken once per instance, and each method appends a relative name to it. isFileExist
 * only checks a path. write2SDFromInput makes the directory, copies a stream into a file there in
 * 4 KB chunks, and returns that file, or null on any exception.
 */
package com.zalvafen.sc.housekeeper.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件操作, 路径均相对于SD卡根目录
 */
public class FileUtil {
	private String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

	/**
	 * 判断SD卡上的文件是否存在
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * 将InputStream中的数据写入SD卡的dir/fileName, 失败返回null
	 */
	public File write2SDFromInput(String dir, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			File dirFile = new File(SDPATH + dir);
			dirFile.mkdirs();
			file = new File(dirFile, fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception gives null, even after some bytes were written; the input stream is
			// left open for the caller to close.
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
