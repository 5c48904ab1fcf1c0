package com.fenvatec.ksbao.common;

public class UIUtils {

	/** A duration in days as it is shown: "1年", "3个月" or "20天". */
	public static String getTimeFormat(String days) {
		int d = Integer.parseInt(days.trim());
		if (d > 0 && d % 365 == 0) {
			return d / 365 + "年";
		}
		if (d > 0 && d % 30 == 0) {
			return d / 30 + "个月";
		}
		return d + "天";
	}
}
