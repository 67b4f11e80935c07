// Starts the app as a user would, under Robolectric (its host here), against the stand-in server:
// MainActivity first, then the screen it leads to. It prints the texts of each screen and saves a
// PNG of it under target/screens. Run it with the command in the README.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.activities.MainActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(EvtariaSettings.getInstance().getSupportPhone(), 0).start();
        EvtariaApp.getAppContext().getSharedPreferences("EvtariaConfig", Context.MODE_PRIVATE).edit()
                .putString("serverAddress", server.address()).commit();
        System.out.println("Stand-in server at " + server.address());
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(screen);
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            show(Robolectric.buildActivity(type, next).setup().get());
        }
        server.stop();
    }

    static void show(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file.getPath() + ")");
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : (text.getHint() == null ? "" : "[" + text.getHint() + "]");
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
