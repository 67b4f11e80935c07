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
    Object obj = this.value;
    return obj instanceof String ? new LazilyParsedNumber((String) obj) : (Number) obj;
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
      return ((Boolean) this.value).booleanValue();
    }
    return Boolean.parseBoolean(toStringValue());
  }

  public static boolean isIntegral(JsonValue jsonValue) {
    Object obj = jsonValue.value;
    if (!(obj instanceof Number)) {
      return false;
    }
    Number number = (Number) obj;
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
    Object obj2 = this.value;
    if (obj2 == null) {
      if (jsonValue.value != null) {
        return false;
      }
      return true;
    } else if (!isIntegral(this) || !isIntegral(jsonValue)) {
      Object obj3 = this.value;
      if (!(obj3 instanceof Number) || !(jsonValue.value instanceof Number)) {
        return obj3.equals(jsonValue.value);
      }
      double doubleValue = toNumber().doubleValue();
      double doubleValue2 = jsonValue.toNumber().doubleValue();
      if (doubleValue == doubleValue2) {
        return true;
      }
      if (Double.isNaN(doubleValue) && Double.isNaN(doubleValue2)) {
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
    long doubleToLongBits;
    if (this.value == null) {
      return 31;
    }
    if (isIntegral(this)) {
      doubleToLongBits = toNumber().longValue();
    } else {
      Object obj = this.value;
      if (!(obj instanceof Number)) {
        return obj.hashCode();
      }
      doubleToLongBits = Double.doubleToLongBits(toNumber().doubleValue());
    }
    return (int) ((doubleToLongBits >>> 32) ^ doubleToLongBits);
  }
}
