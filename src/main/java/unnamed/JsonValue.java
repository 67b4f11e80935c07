/*
 * Holds one JSON primitive, a Boolean, Number or String, and converts between these kinds on
 * demand. Typed getters check the held kind first and otherwise parse its string form. Strings
 * become numbers through LazilyParsedNumber. equals and hashCode compare integral numbers by long
 * value and others by double value, so different Number types can match.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;

public final class JsonValue extends JsonElement {
  public final Object value;

  public JsonValue(Boolean bool) {
    this.value = $Gson$Preconditions.checkNotNull(bool);
  }

  public JsonValue(Number number) {
    this.value = $Gson$Preconditions.checkNotNull(number);
  }

  public JsonValue(String str) {
    this.value = $Gson$Preconditions.checkNotNull(str);
  }

  @Override
  public JsonValue deepCopy() {
    // Returns this rather than a copy; value is final and set only in the constructors.
    return this;
  }

  public boolean isNumber() {
    return this.value instanceof Number;
  }

  public boolean isString() {
    return this.value instanceof String;
  }

  public boolean isBoolean() {
    return this.value instanceof Boolean;
  }

  public Number toNumber() {
    // A String value becomes a LazilyParsedNumber, so "12" converts; a Boolean value fails the
    // cast with ClassCastException.
    return this.value instanceof String ? new LazilyParsedNumber((String) this.value) : (Number) this.value;
  }

  public String toStringValue() {
    if (isNumber()) {
      return toNumber().toString();
    }
    if (isBoolean()) {
      return ((Boolean) this.value).toString();
    }
    return (String) this.value;
  }

  public double toDoubleValue() {
    // Non-numbers go through their string form: "2.5" parses to 2.5, while a Boolean becomes
    // "true" and throws NumberFormatException.
    return isNumber() ? toNumber().doubleValue() : Double.parseDouble(toStringValue());
  }

  public long toLongValue() {
    return isNumber() ? toNumber().longValue() : Long.parseLong(toStringValue());
  }

  public int toIntValue() {
    return isNumber() ? toNumber().intValue() : Integer.parseInt(toStringValue());
  }

  public boolean toBooleanValue() {
    if (isBoolean()) {
      return (Boolean) this.value;
    }
    // parseBoolean ignores case, so "TRUE" gives true and any other text, including "1", gives
    // false.
    return Boolean.parseBoolean(toStringValue());
  }

  public static boolean isIntegral(JsonValue jsonValue) {
    if (!(jsonValue.value instanceof Number)) {
      return false;
    }
    Number number = (Number) jsonValue.value;
    // Only exact integer types count; a String "5" or a Double 5.0 is not integral.
    if ((number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
      return true;
    }
    return false;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    JsonValue jsonValue = (JsonValue) obj;
    if (this.value == null) {
      if (jsonValue.value != null) {
        return false;
      }
      return true;
    } else if (!isIntegral(this) || !isIntegral(jsonValue)) {
      if (!(this.value instanceof Number) || !(jsonValue.value instanceof Number)) {
        return this.value.equals(jsonValue.value);
      }
      double doubleValue = toNumber().doubleValue();
      double otherValue = jsonValue.toNumber().doubleValue();
      if (doubleValue == otherValue) {
        return true;
      }
      if (Double.isNaN(doubleValue) && Double.isNaN(otherValue)) {
        return true;
      }
      return false;
    } else if (toNumber().longValue() == jsonValue.toNumber().longValue()) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    long bits;
    if (this.value == null) {
      return 31;
    }
    if (isIntegral(this)) {
      bits = toNumber().longValue();
    } else {
      if (!(this.value instanceof Number)) {
        return this.value.hashCode();
      }
      bits = Double.doubleToLongBits(toNumber().doubleValue());
    }
    // Folds the 64 bits by XORing the high half into the low half, so Long 1 hashes to 1.
    return (int) ((bits >>> 32) ^ bits);
  }
}
