/*
 * Rate-limits requests per request class by keeping, in a shared static map, the earliest time
 * each class may be sent again. isThrottled either rejects a call that arrives before that time or
 * records a new deadline. reset and clearAll remove deadlines so the next check passes.
 */
package unnamed;

import es.evtaria.burovozapp.pojos.GetConfigurationRequest;
import es.evtaria.burovozapp.pojos.GetPhoneConfigurationRequest;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestThrottle {
    public static final Map<Class<?>, Long> nextAllowedTimes =
            new ConcurrentHashMap<>();

    /**
     * 60 s for GetConfigurationRequest, 600 s for GetPhoneConfigurationRequest, 15 s for any other
     * class.
     */
    public static long getMinIntervalMillis(Class<?> requestClass) {
        if (requestClass.equals(GetConfigurationRequest.class))
            return 60 * 1000; // 1 minute
        else if (requestClass.equals(GetPhoneConfigurationRequest.class))
            return 600 * 1000; // 10 minutes
        return 15 * 1000;
    }

    // Returns true if the request class is sent again before its interval has passed; otherwise starts a new interval
    public static synchronized boolean isThrottled(Class<?> requestClass) {
        boolean isThrottled = false;

        if (!nextAllowedTimes.containsKey(requestClass)) {
            nextAllowedTimes.put(requestClass, Calendar.getInstance().getTimeInMillis() + getMinIntervalMillis(requestClass));
            return false;
        } else {
            // Example: a generic request checked at t=0 stores 15000. A check at t=10000 is
            // throttled and leaves the deadline unchanged. A check at t=15000 passes, because the
            // comparison is strict, and stores 30000.
            if (nextAllowedTimes.get(requestClass) > Calendar.getInstance().getTimeInMillis()) isThrottled = true;
        }

        if (!isThrottled) {
            nextAllowedTimes.put(requestClass, Calendar.getInstance().getTimeInMillis() + getMinIntervalMillis(requestClass));
        }

        return isThrottled;
    }

    public static void clearAll() {
        nextAllowedTimes.clear();
    }

    public static synchronized void reset(Class<?> requestClass) {
        if (nextAllowedTimes.containsKey(requestClass)) {
            nextAllowedTimes.remove(requestClass);
        }
    }
}
