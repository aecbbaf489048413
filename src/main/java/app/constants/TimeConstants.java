/*
 * Millisecond multiples for durations, plus an annotation for marking parameters that take them.
 */
package app.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Time units in milliseconds.
 */
public final class TimeConstants {

  @Retention(RetentionPolicy.SOURCE)
  public @interface TimeUnitDef {

  }

  public static final int MILLISECOND = 1;
  public static final int SECOND = 1000;
  public static final int MINUTE = 60000;
  public static final int HOUR = 3600000;
  /**
   * 86400000 ms; 25 or more days of it exceed Integer.MAX_VALUE (2147483647), so multiply in long
   * arithmetic.
   */
  public static final int DAY = 86400000;
}
