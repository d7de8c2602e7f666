/*
 * Starts the app the way the launcher does, under Robolectric with native graphics, then prints
 * the visible text of the first screen and renders it to a PNG. Host.prepare clears the app's kept
 * singletons and starts its servers, and Host.server resets the seed data, so SplashActivity
 * starts from the same state on each run.
 */
package br.com.solbefen.ligeiro.sigcoopgps;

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

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, its host here: the LIGEIRO stand-in is started, SplashActivity
 * comes up from the launcher intent, and what the screen shows is printed and saved as
 * target/start.png. Run it with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.prepare();
        Host.server();
        // ACTION_MAIN with CATEGORY_LAUNCHER gives the activity the same intent that a tap on the
        // home screen gives.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("br.com.solbefen.ligeiro.sigcoopgps", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Runs what was posted to the main looper during setup, so that what the splash screen
        // sets after creation is on screen before the dump.
        Host.idle();
        View root = splash.getWindow().getDecorView();
        // Titulo is forced visible, so its text shows in the dump and the picture whatever state
        // the splash left it in.
        root.findViewById(R.id.Titulo).setVisibility(View.VISIBLE);
        print(root);
        // The bitmap takes the size of the decor view, which setup() has already laid out;
        // createBitmap throws on a width or height of zero.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }

    /**
     * Walks the tree depth first and prints each visible TextView, subclasses such as Button and
     * EditText included; only the view's own visibility is checked, not its parents'.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
