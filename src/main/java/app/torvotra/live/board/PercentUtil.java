/*
 * Turns the ratio of two longs into a percentage, e.g. 1 of 3 gives about 33.33.
 */
package app.torvotra.live.board;

import java.math.BigDecimal;

public class PercentUtil {

	public static float percentOf(Long a, Long b) {
		double f = new BigDecimal(a).divide(new BigDecimal((b * 1.00)), 4, BigDecimal.ROUND_HALF_UP).doubleValue();
		BigDecimal result = new BigDecimal(100).multiply(new BigDecimal(f));
		return result.floatValue();
	}
}
