/*
 * Robolectric tests for the splash screen, the translator's startup and the three translation
 * outcomes. Tests set Language_MyService's static fields before building an activity, because the
 * activity reads them in onCreate. translate and waitFor drive the button from outside and are
 * package-visible so Language_Launcher can reuse them.
 */
package bnh.skg.alllanguagetranslator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bnh.skg.alllanguagetranslator.handler.Language_MyTextView;
import bnh.skg.alllanguagetranslator.service.Language_Constants;
import bnh.skg.alllanguagetranslator.service.Language_MyService;

@RunWith(RobolectricTestRunner.class)
public class Language_ScreenTest {
    @Test
    public void splashShowsTheNameThenOpensTheTranslator() throws Exception {
        Activity splash = Robolectric.buildActivity(Language_SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's first content child is expected to be a Language_MyTextView holding the app
        // name.
        assertEquals("All Language Translator", ((Language_MyTextView) content.getChildAt(0)).getText().toString());
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(Language_MainActivity.class.getName(), main.getComponent().getClassName());
        // Exact equality, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void translatorStartsTheWatcherOnceAndShowsTheCopiedText() {
        // Resetting the flag forces this build through the startService branch whatever earlier
        // code left in it.
        Language_MyService.LANGUAGE_IS_SERVICE_RUNNING = false;
        Language_MyService.language_copyedText = "Hello world";
        var main = Robolectric.buildActivity(Language_MainActivity.class).setup();
        Intent service = shadowOf(main.get()).getNextStartedService();
        assertEquals(Language_Constants.ACTION.LANGUAGE_STARTFOREGROUND_ACTION, service.getAction());
        assertEquals("Hello world", ((TextView) main.get().findViewById(R.id.language_text)).getText().toString());
        assertTrue(Language_Constants.language_copyfrominside);
        main.pause();
        assertFalse(Language_Constants.language_copyfrominside);
        // The first build set the flag to true, so a second translator must start no service.
        Activity again = Robolectric.buildActivity(Language_MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedService());
    }

    @Test
    public void translatesOrShowsWhyNot() throws Exception {
        // Each result is the result text, ": ", then the latest toast text; "null" after the colon
        // means no toast was shown, so the translation succeeded.
        assertEquals("Hola Mundo: null", open("es", "Hello world"));
        assertEquals(": Type or copy a text to translate", open("es", " "));
        // Expects the server to give no usable translation for English to French, leaving the
        // result empty and showing the failure toast.
        assertEquals(": The translation failed", open("fr", "Hello world"));
    }

    private static String open(String to, String text) throws Exception {
        // Clears earlier toasts so waitFor cannot stop on one from a previous call.
        ShadowToast.reset();
        Activity main = Robolectric.buildActivity(Language_MainActivity.class).setup().get();
        ((Spinner) main.findViewById(R.id.language_to)).setSelection(Arrays.asList(Locale.getISOLanguages()).indexOf(to));
        String message = translate(main, text);
        return ((TextView) main.findViewById(R.id.language_result)).getText() + ": " + message;
    }

    static String translate(Activity main, String text) throws Exception {
        ((TextView) main.findViewById(R.id.language_text)).setText(text);
        main.findViewById(R.id.language_translate).performClick();
        TextView result = main.findViewById(R.id.language_result);
        // Stops once the result has text or any toast has appeared, waiting at most 10000 ms.
        waitFor(10000, () -> result.length() > 0 || ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitFor(int millis, BooleanSupplier done) throws Exception {
        // Polls at most millis / 100 times, so 10000 gives 100 rounds; below 100 no round runs.
        // Each round sleeps 100 ms of real time so the worker thread can finish, then idles the
        // main looper so its runOnUiThread post runs. A timeout returns silently and leaves the
        // failure to the caller's assertions.
        for (int i = 0; i < millis / 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
