/*
 * Runs SpanishIdValidator.normalize over a table of inputs: accepted IDs come back upper-case with
 * dots and dashes stripped, and refused ones come back as null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The NIF/NIE rules that the account wizard checks before it creates an account. */
@RunWith(RobolectricTestRunner.class)
public class SpanishIdValidatorTest {

    @Test
    public void validIdsComeBackCleaned() {
        assertEquals("12345678Z", SpanishIdValidator.normalize("12.345.678-z"));
        // A seven-digit number is accepted and comes back padded to eight digits with a leading
        // zero.
        assertEquals("01234567L", SpanishIdValidator.normalize("1234567L"));
        assertEquals("X1234567L", SpanishIdValidator.normalize("x1234567l"));
        assertEquals("Y1234567X", SpanishIdValidator.normalize("Y1234567X"));
        assertEquals("Z1234567R", SpanishIdValidator.normalize("Z-1234567-R"));
    }

    @Test
    public void invalidIdsAreRefused() {
        // These are the same digits as the first valid case with another final letter, so only the
        // check letter causes the refusal.
        assertNull(SpanishIdValidator.normalize("12345678A"));
        assertNull(SpanishIdValidator.normalize("X1234567A"));
        assertNull(SpanishIdValidator.normalize("B12345678"));
        assertNull(SpanishIdValidator.normalize("123456789Z"));
        assertNull(SpanishIdValidator.normalize("ABCDEFGHZ"));
        assertNull(SpanishIdValidator.normalize(""));
        assertNull(SpanishIdValidator.normalize(null));
    }
}
