package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Colours of the transcription states, and tinting an icon with one of them.
 */
public class BitmapTinter {

    public static int getNeutralColor() { return Color.GRAY; }

    public static int getProgressColor() { return Color.rgb(230, 180, 20); }

    public static int getSuccessColor() { return Color.rgb(46, 160, 67); }

    public static int getErrorColor() { return Color.rgb(207, 34, 46); }

    /** A copy of the bitmap with every visible pixel in the given colour. */
    public static Bitmap tint(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
