package ixdelia.util;

import android.content.Context;

import com.valvoza.student.ui.ixdelia.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ui.UiResourcesKt;

/**
 * 数字解析
 */
public class NumberFormatter {

    /**
     * 分转元
     *
     * @param pennies 分
     * @return double 类型的元
     */
    public static double toYuan(int pennies) {
        // Dividing a whole number of cents by 100 is exact at two places, so 1234 gives 12.34 and
        // rounding never changes the result.
        BigDecimal decimal = new BigDecimal(pennies);
        return decimal.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 判断是否过期
     *
     * @param expireTime 过期时间，pattern : yyyy-MM-dd HH:mm:ss
     */
    public static boolean isExpired(String expireTime) {
        // The string is parsed in the device's default time zone. A new formatter is made per call
        // because SimpleDateFormat keeps parse state.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt = sdf.parse(expireTime);
            Date now = new Date();
            return now.getTime() > dt.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Text that fails to parse counts as not expired.
        return false;
    }


    /**
     * 格式化数字 <br/><br/>
     * {@link BigDecimal#divide(BigDecimal, int, int)}
     *
     * @param number 数字
     * @return 精简数字字符串
     */
    public static String formatCompact(int number) {
        // Values below 10000, including all negatives, come back unchanged. Larger ones become
        // ten-thousands to one place with no unit, e.g. 15500 gives 1.6.
        if (number < 1e4) {
            return number + "";
        }

        BigDecimal value = new BigDecimal(number);
        return value.divide(new BigDecimal(1e4), 1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 格式化数字 <br/><br/>
     * <p>
     * {@link BigDecimal#divide(BigDecimal, int, int)}
     *
     * @param number 数字
     * @return 精简数字字符串
     */
    public static String formatCompactWan(int number) {
        // The cutoff here is 100000. Above it the value is rounded half-up to whole ten-thousands,
        // e.g. 125000 gives 13 plus the unit.
        if (number < 1e5) {
            return number + "";
        }

        BigDecimal value = new BigDecimal(number);
        return value.divide(new BigDecimal(1e4), 0, BigDecimal.ROUND_HALF_UP).toPlainString()
                + UiResourcesKt.getString(R.string.mc_common_ten_thousand);
    }

    public static String formatCompactW(int number) {
        float MASK_NUMBER = 1e4f;

        if (number < MASK_NUMBER) {
            return number + "";
        }

        // 按 0.05 四舍五入
        float value = (float) Math.round((number / MASK_NUMBER * 10) * 2) / 20;

        // This is float text, e.g. 12345 gives 1.25W and 10000 gives 1.0W.
        return value + "W";
    }

    public static String formatCompactLocalized(Context context, int number) {
        float MASK_NUMBER = 1e4f;

        if (number < MASK_NUMBER) {
            return number + "";
        }

        // 两位小数四舍五入
        BigDecimal divide = BigDecimal.valueOf(number).divide(new BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP);
        // There are always two places, e.g. 12345 gives 1.23 plus the unit.
        return divide.toPlainString() + context.getString(R.string.mc_common_ten_thousand);
    }
}
