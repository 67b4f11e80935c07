package unnamed;

import android.location.Location;

/**
 * The last location known, or none when location is off; CallFlow sends it with a certified call.
 */
public class GpsFix {
    public final Location location;
    public final boolean enabled;

    public GpsFix(Location location, boolean enabled) {
        this.location = location;
        this.enabled = enabled;
    }

    public GpsQuality.Level getQuality() {
        if (!enabled) return GpsQuality.Level.DISABLED;
        if (location == null) return GpsQuality.Level.BAD;
        return GpsQuality.of(location.getAccuracy());
    }

    public float getAccuracy() {
        return location == null ? 0 : location.getAccuracy();
    }
}
