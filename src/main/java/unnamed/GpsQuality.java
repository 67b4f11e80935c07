package unnamed;

/**
 * How good a location fix is, from its accuracy in metres.
 */
public class GpsQuality {

    public enum Level { DISABLED, BAD, POOR, AVERAGE, GOOD }

    public static Level of(float accuracy) {
        if (accuracy <= 20) return Level.GOOD;
        if (accuracy <= 100) return Level.AVERAGE;
        if (accuracy <= 500) return Level.POOR;
        return Level.BAD;
    }
}
