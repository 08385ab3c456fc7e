/*
 * Launches the app's launcher activity under Robolectric the way the host runs it. The server
 * replacement starts first, then TestData.host turns Bluetooth on, binds the two services and
 * reports the task top. Only then is the activity set up, because setup() runs its whole
 * create-to-resume cycle at once. After idling, it reports any activity started over it, prints
 * the visible text depth-first and renders the decor view to a PNG, then stops the server.
 */
package com.lanratra.ibraceletplus.bizzarosport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as this host runs it (README, "Start"): the server replacement, the host's part (TestData.host),
 * then the launcher activity; prints the screen's visible texts and writes target/start.png. Not a test: run it
 * with `mvn -B test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        TestData.server("start");
        TestData.host();
        Activity activity = Robolectric.buildActivity(DupMainActivity.class).setup().get();
        // Runs work the activity posted to the main thread during setup; without it,
        // peekNextStartedActivity would miss a start made from such work.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("Started over it: " + next.getComponent().getClassName());
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        TestData.server("stop");
    }

    /**
     * Prunes any subtree whose view or an ancestor is not shown; buttons print too, being
     * TextViews.
     */
    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
