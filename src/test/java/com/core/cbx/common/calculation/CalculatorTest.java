/*
 * Checks Calculator as a fixed-precision engine that rounds every input to the scale, cuts integer
 * parts longer than the allowed digits, and reports bad input or a zero divisor through
 * CalculationException ids. Operands mix String, Integer, Long and BigDecimal to show all are
 * accepted.
 */
package com.core.cbx.common.calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.junit.Test;

public class CalculatorTest {

    /**
     * Scale 2, half-up rounding and at most five integer digits. JUnit 4 builds a new instance per
     * test, so the direction and mode changes made by one test do not reach another.
     */
    private final Calculator calculator = new Calculator(2, RoundingMode.HALF_UP, 5);

    @Test
    public void computesAtTheAllowedScaleAfterRoundingInputs() throws CalculationException {
        // 1.005 is rounded half-up to 1.01 before adding, so the sum is 3.01 and not 3.005 rounded
        // afterwards.
        assertEquals(new BigDecimal("3.01"), calculator.add("1.005", 2));
        assertEquals(new BigDecimal("-0.99"), calculator.subtract("1.005", "2"));
        // 1.5 × 1.25 = 1.875, which rounds half-up to 1.88.
        assertEquals(new BigDecimal("1.88"), calculator.multiply("1.5", "1.25"));
        assertEquals(new BigDecimal("3.33"), calculator.divide(10, "3"));
        assertEquals(new BigDecimal("0.67"), new Calculator(2, RoundingMode.HALF_UP, 5).divide("2", new BigDecimal("3")));
        // The same 0.666… quotient gives 0.67 half-up but 0.66 with DOWN.
        assertEquals(new BigDecimal("0.66"), new Calculator(2, RoundingMode.DOWN, 5).divide("2", new BigDecimal("3")));
    }

    @Test
    public void truncatesTheIntegerPartKeepingSignAndDecimals() throws CalculationException {
        // By default the leading digits are dropped and the last five kept: 1234567 becomes 34567,
        // with sign and fraction kept.
        assertEquals(new BigDecimal("-34567.89"), calculator.getDecimalVal("-1234567.89"));
        assertEquals(new BigDecimal("34567"), calculator.getDecimalVal(1234567L));
        // Exponent notation is expanded to 1234500 before cutting, which leaves 34500.
        assertEquals(new BigDecimal("34500"), calculator.getDecimalVal("1.2345E+6"));

        // The right direction keeps the leading five integer digits instead.
        calculator.setTruncateDirection(Calculator.DIRECTION_RIGHT);
        assertEquals(new BigDecimal("-12345.89"), calculator.getDecimalVal("-1234567.89"));
        // The fraction .675 rounds half-up to .68 and the integer part keeps its first five
        // digits, giving 12345.68.
        assertEquals(new BigDecimal("12345.68"), calculator.add("1234567.675", 0));
        assertEquals(new BigDecimal("99999.5"), calculator.getDecimalVal("99999.5"));
    }

    @Test
    public void divisionByZeroFollowsTheMode() throws CalculationException {
        // The default mode rejects a zero divisor with id 15000004, even when the zero is written
        // with decimals.
        assertCalculationFails("15000004", "1", "0.00");
        calculator.setZeroHandlingMode(Calculator.MODE_ZERO);
        // BigDecimal.equals compares scale, so the result must be exactly ZERO and not 0.00.
        assertEquals(BigDecimal.ZERO, calculator.divide("1", "0.00"));
    }

    @Test
    public void rejectsInputThatIsNotANumber() {
        // A comma decimal separator and an unsupported operand type both give id 15000002.
        assertCalculationFails("15000002", "1,5", "1");
        assertCalculationFails("15000002", "1", new Object());
        // Blank and null operands give a different id, 15000003.
        assertCalculationFails("15000003", "1", " ");
        assertCalculationFails("15000003", null, "1");
    }

    /**
     * Fails through divide. If divide returns, fail() throws an AssertionError, which the catch
     * below does not take, so the test still fails.
     */
    private void assertCalculationFails(String id, Object one, Object other) {
        try {
            calculator.divide(one, other);
            fail("expected " + id);
        } catch (CalculationException e) {
            assertEquals(id, e.getId());
        }
    }
}
