/*
 * Builds the location token from LocationTracker's latest fix each time getSession is called.
 * hasToken must be true before getToken is used, because getToken reads the location directly.
 */
package unnamed;

import android.location.Location;

import java.util.Locale;

/**
 * The location confirmation sent with a certified call: the last fix as "latitude|longitude|accuracy in metres".
 */
public class TokenManager {
    public static final TokenManager instance = new TokenManager();

    public static TokenManager getInstance() {
        return instance;
    }

    public LocationToken getSession() {
        return new LocationToken(LocationTracker.getInstance().getLastFix());
    }

    public static class LocationToken {
        public final GpsFix fix;

        public LocationToken(GpsFix fix) {
            this.fix = fix;
        }

        public boolean hasToken() {
            return fix.getQuality() != GpsQuality.Level.DISABLED && fix.location != null;
        }

        public String getToken() {
            Location location = fix.location;
            // Locale.US keeps the decimal point: latitude 40.4168, longitude -3.7038 and accuracy
            // 12.4 give "40.416800|-3.703800|12".
            return String.format(Locale.US, "%.6f|%.6f|%.0f", location.getLatitude(), location.getLongitude(), location.getAccuracy());
        }
    }
}
