/*
 * Divides a byte count by 1024 three times, then rounds half up to two places, so 1610612736 bytes
 * give 1.5.
 */
package com.misazo.ksbao.util

import java.math.BigDecimal
import java.math.RoundingMode

object KtNumberUtil {

    //字节数转GB, 保留两位小数
    fun formatLongToDouble(size: Long): Double =
        BigDecimal(size / 1024.0 / 1024.0 / 1024.0).setScale(2, RoundingMode.HALF_UP).toDouble()
}
