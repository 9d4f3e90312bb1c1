/*
 * Fetches a URL either as one string or into a file; both open an HttpURLConnection and read its
 * stream.
 */
package com.zalvafen.sc.housekeeper.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/***
 * 
 * 
 * 
 * 下载
 */
public class HttpDownLoad {
	
	/**
	 * Shared by all three methods and overwritten on each call.
	 */
	private URL url = null;
	
	/**
	 * 
	 * 根据URL下载文本内容
	 */
	public String downLoad(final String urlStr) throws IOException {
		StringBuffer sb = new StringBuffer();
		String line = "";
		BufferedReader buffer = null;
		try {
			url = new URL(urlStr);
			HttpURLConnection huc = (HttpURLConnection) url.openConnection();
			// Uses the platform default charset and drops line breaks. On failure, an IOException
			// is thrown.
			buffer = new BufferedReader(new InputStreamReader(huc.getInputStream()));
			
			while((line = buffer.readLine()) != null){
				sb.append(line);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception, including a malformed URL, is rethrown as IOException with the
			// original as its cause.
			throw new IOException(e);
		}finally {
			// buffer is null if the failure came before the reader was built, hence the check.
			if (buffer != null) {
				buffer.close();
			}
		}
		return sb.toString();
	}
	
	/**
	 * 根据URL下载文件，并写入SDcard的fileName
	 */
	public int downLoad(final String urlStr, final String path, final String fileName) throws IOException {
		InputStream inputStream = null;
		File resultFile = null;
		FileUtil fileUtil = new FileUtil();
		try {
			// Returns 1 if the file already exists (nothing is fetched), -1 if writing returned
			// null, else 0. A caught exception also gives -1.
			if(fileUtil.isFileExist(path + fileName)){
				return 1;
			}else{
				inputStream = getInputStreamFromUrl(urlStr);
				resultFile = fileUtil.write2SDFromInput(path, fileName, inputStream);
				
				if(resultFile == null){

					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();	
			return -1;
		}finally {
			// This method closes the stream it obtained, whether writing succeeded or not.
			if (inputStream != null) {
				inputStream.close();
			}
		}
		return 0;
	}
	
	/**
	 * 根据URL文件返回InputStream
	 */
	public InputStream getInputStreamFromUrl(String urlStr) throws IOException{

		url = new URL(urlStr);
		
		HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		
		// The caller owns the returned stream and must close it.
		InputStream inputStream = huc.getInputStream();
		

		return inputStream;
	}
}
