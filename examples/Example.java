/*
 * Runs a short tour of the library inside one LoggingStopWatch, started first and stopped last so
 * the printed time spans every call between. The calls show Calculator rounding, integer cutting
 * and division-by-zero modes, a LongConverter fallback, word splitting and reading one element
 * from parsed XML.
 */
import com.core.cbx.common.calculation.CalculationException;
import com.core.cbx.common.calculation.Calculator;
import com.core.cbx.common.convert.LongConverter;
import com.core.cbx.common.timing.LoggingStopWatch;
import com.core.cbx.common.util.CharacterUtil;
import com.core.cbx.common.util.XmlUtil;

import java.math.RoundingMode;

import org.w3c.dom.Document;

/**
 * A caller of the library: run it as the README says.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        LoggingStopWatch watch = new LoggingStopWatch("Example", "main", "demo");
        watch.start();

        // two decimals, at most four digits before the decimal point
        Calculator calculator = new Calculator(2, RoundingMode.HALF_UP, 4);
        // The first input is rounded to 12345.68 and its integer part cut to four digits. With the
        // default truncate direction this gives 2345.68, so the sum printed is 2346.68.
        System.out.println("12345.678 + 1 = " + calculator.add("12345.678", "1"));
        try {
            // In the calculator's starting mode a zero divisor throws instead of returning a
            // value.
            calculator.divide("1", "0");
        } catch (CalculationException e) {
            System.out.println("1 / 0 in mode " + calculator.getZeroHandlingMode() + " fails with id " + e.getId());
        }
        // From here on the same division returns zero instead of throwing.
        calculator.setZeroHandlingMode(Calculator.MODE_ZERO);
        System.out.println("1 / 0 in mode " + calculator.getZeroHandlingMode() + " = " + calculator.divide("1", "0"));

        // "12x" does not parse as a whole number, so the given default -1 is returned in place of
        // an exception.
        System.out.println("\"12x\" as a Long, default -1: " + new LongConverter().doConvert("12x", -1L));
        System.out.println("CNTILineId: " + CharacterUtil.separateWordsByCapitalLetterWithUnderscore("CNTILineId"));

        Document order = XmlUtil.toDOM("<order><item>Tea</item><qty>3</qty></order>");
        // Prints 3, the text of the qty element under the root.
        System.out.println("qty of the order: " + XmlUtil.getChildElementValue(order.getDocumentElement(), "qty"));

        watch.stop();
        System.out.println("elapsed: " + watch.elapse() + " ms");
    }
}
