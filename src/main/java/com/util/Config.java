package com.util;

import java.text.DecimalFormat;

public class Config {
	/**
	 * 金额显示格式: "1234.5" -> "1,234.50"; a value that is not a number is shown as it is.
	 */
	public static String NUmberFormat(String amount) {
		try {
			return new DecimalFormat("#,##0.00").format(Double.parseDouble(amount));
		} catch (Exception e) {
			return amount;
		}
	}
}
