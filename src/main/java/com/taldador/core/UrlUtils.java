/*
 * Static helpers for percent-encoding values, pulling the first regex group out of text, and
 * appending parameters to a StringBuilder.
 */
package com.taldador.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.taldador.exceptions.OAuthException;

/**
 * URL encoding and query building helpers.
 */
public class UrlUtils  {
	private UrlUtils(){}
	

	public static String urlEncode(String value) {
		try {
			// Adjusts URLEncoder's form encoding: ~ stays literal, * becomes %2A and spaces become
			// %20 instead of +. A null value gives an empty string.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8")
					.replace("%7E", "~").replace("*", "%2A").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new OAuthException("Error encoding values: "
					+ "Unsupported Encoding " + "UTF-8", e);
		}
	}

	public static String extractGroup(String content, Pattern pattern) {
		Matcher matcher = pattern.matcher(content);
		if (matcher.find() && matcher.groupCount() >= 1) {
			// Returns the first match's group 1, URL-decoded; returns null when there is no match
			// or the pattern has no group.
			return URLDecoder.decode(matcher.group(1));
		} else
			return null;
	}
	
	public static void appendQueryParam(StringBuilder url , String param,String value){
		if(!isNullOrEmpty(value)){
			url.append("?").append(param).append("=").append(value);
		}
	}
	
	public static void appendFormParam(StringBuilder url, String param, String value) {
		if(!isNullOrEmpty(value)){
			url.append("&").append(param).append("=").append(value);
		}
		
	}
	
	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
	
}
