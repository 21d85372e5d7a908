package com.britelio.mtmc.utils;

import java.math.BigDecimal;

/**
 * 金额计算, 用 BigDecimal 避免浮点误差
 */
public class NumberUtil {

	/**
	 * 精确减法 v1 - v2
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}
}
