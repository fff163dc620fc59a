/*
 * Boots the app through its launcher intent in Robolectric and advances the main looper five
 * seconds so the first screen starts its successor. It then builds that successor. If the system
 * property "text" is set, it translates that text through Language_ScreenTest.translate and prints
 * the toast message. Finally it prints the screen's class name and every TextView's text.
 */
package bnh.skg.alllanguagetranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app in Robolectric and prints the screen in front (see README)
@RunWith(RobolectricTestRunner.class)
public class Language_Launcher {
    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Five seconds of looper time is enough for the splash to start the translator, as the
        // splash test also expects.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Activity front = start(shadowOf(splash).getNextStartedActivity());
        if (System.getProperty("text") != null)
            System.out.println("Message: " + Language_ScreenTest.translate(front, System.getProperty("text")));
        System.out.println("In front: " + front.getClass().getSimpleName());
        print(front.getWindow().getDecorView());
    }

    private static Activity start(Intent intent) throws Exception {
        // The target class is resolved by name from the intent. setup() drives it through create,
        // start and resume, and asSubclass throws if the class is not an Activity.
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * Walks the view tree depth-first, printing each TextView before its later siblings. The loop
     * stops at once for views that are not ViewGroups.
     */
    private static void print(View view) {
        if (view instanceof TextView)
            System.out.println("  " + ((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }
}
