// Start command of the app (README): the catalog stand-in, then HomeActivity under Robolectric; logs its texts, saves
// target/home-screen.png, then taps the Wallpapers entry and logs the wallpaper list it opens.
package catalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.activities.HomeActivity;
import com.theme.redmagic8.computer.theme.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part only: the launcher activity in the manifest's application. Not a test (its name is
 * outside surefire's default includes); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a phone-sized screen
public class StartApp {
    @Test
    public void start() throws Exception {
        CatalogServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runFiveSeconds();
        View root = home.getWindow().getDecorView();
        System.out.println(RuntimeEnvironment.getApplication().getClass().getName() + " / " + home.getClass().getName() + " shows:");
        printTexts(root);
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + root.getWidth() + "x" + root.getHeight() + " saved to target/home-screen.png");

        RecyclerView grid = home.findViewById(R.id.rv_home);
        grid.findViewHolderForAdapterPosition(6).itemView.performClick(); // the Wallpapers entry
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        runFiveSeconds();
        System.out.println(list.getClass().getName() + " shows:");
        printTexts(list.getWindow().getDecorView());
    }

    /** Five seconds on screen: background work (network, ads, consent) posts back to the main thread. */
    static void runFiveSeconds() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void printTexts(View view) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
