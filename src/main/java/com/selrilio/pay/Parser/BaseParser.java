/*
 * Abstract contract for response parsers, a factory that picks a parser for a web-service method,
 * and lenient conversion helpers. A caller gets a parser from getHandler, passes the raw JSON to
 * Parse, then reads getExecutionStatus and getData. Every helper catches its own parse errors and
 * falls back to a default: 0, false or an empty string.
 */
package com.selrilio.pay.Parser;

import com.selrilio.pay.webaccess.WSMethods;

public abstract class BaseParser {

	public abstract Object Parse(String jsonString);

	public abstract boolean getExecutionStatus();

	public abstract String getErrorMessage();

	public abstract Object getData();

	/**
	 * Each call returns a new parser instance, so parsers keep no state between requests. Signup
	 * and login share CheckResponse_Parser. Any other method falls to default and yields null, so
	 * callers must check for null before calling Parse.
	 */
	public static BaseParser getHandler(WSMethods wsMethod,
			String UserId, String departmentId) {

		BaseParser obj = null;
		switch (wsMethod) {
		case WS_APP_INIT:
			obj = new APP_INIT_Parser();
			break;
		case WS_USER_SIGNUP:
			obj = new CheckResponse_Parser();
			break;
		case WS_USER_LOGIN:
			obj = new CheckResponse_Parser();
			break;
		default:
			obj = null;
			break;
		}
		return obj;
	}

	/**
	 * A null buffer gives an empty string, not null.
	 */
	public String sb2String(StringBuffer sb) {
		String data = null;
		try {
			data = (sb == null) ? "" : sb.toString();
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Unparsable text gives 0, so a real "0" and "abc" cannot be told apart.
	 */
	public long sb2Long(StringBuffer sb) {
		long data = 0;
		if (sb != null) {
			try {
				data = Long.parseLong(sb.toString());
			} catch (Exception e) {
			}
		}
		return data;
	}

	public double sb2Double(StringBuffer sb) {
		double data = 0;
		if (sb != null) {
			try {
				data = Double.parseDouble(sb.toString());
			} catch (Exception e) {
			}
		}
		return data;
	}

	/**
	 * Only the text "true", in any case, gives true. For example, "1", "yes" and an empty buffer
	 * all give false.
	 */
	public boolean sb2Boolean(StringBuffer sb) {
		boolean data = false;
		if (sb == null) {
			return data;
		} else {
			if (sb.length() > 0) {
				try {
					data = (sb.toString().equalsIgnoreCase("true")) ? true
							: false;
				} catch (Exception e) {

				}
			}
		}
		return data;
	}

	public int sb2Int(StringBuffer sb) {
		return (sb == null) ? 0 : string2Int(sb.toString());
	}

	/**
	 * Null, empty, non-numeric or overflowing text gives 0. For example, "12a" and "99999999999"
	 * both return 0.
	 */
	public int string2Int(String string) {
		int data = 0;
		if (string != null && string.length() > 0) {
			try {
				data = Integer.parseInt(string);
			} catch (Exception e) {

			}
		}
		return data;
	}

	public float string2Float(String string) {
		float data = 0;
		if (string != null && string.length() > 0) {
			try {
				data = Float.parseFloat(string);
			} catch (Exception e) {

			}
		}
		return data;
	}

	/**
	 * Matches the word "success", not "true". "SUCCESS" returns true, while "true" returns false.
	 */
	public boolean string2Boolean(String string) {
		boolean data = false;
		if (string != null && string.length() > 0) {
			try {
				data = string.equalsIgnoreCase("success") ? true : false;
			} catch (Exception e) {

			}
		}
		return data;
	}
	
	
}
