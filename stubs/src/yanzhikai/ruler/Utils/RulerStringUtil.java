// Replacement for the ruler library yanzhikai.ruler: formats a ruler reading.
package yanzhikai.ruler.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RulerStringUtil {

    /**
     * value rounded to the nearest multiple of step, as text with the decimals the step needs and
     * no trailing zeros: (170.4, 1) gives "170", (5.5, 1/12) gives "5.5", (62.25, 0.1) gives "62.3".
     */
    public static String resultValueOf(float value, float step) {
        double rounded = step > 0 ? Math.round(value / step) * (double) step : value;
        int decimals = step >= 1 || step <= 0 ? 0 : (int) Math.ceil(-Math.log10(step));
        return BigDecimal.valueOf(rounded).setScale(decimals, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
