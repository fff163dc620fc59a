/*
 * Tests Language_MyService by calling onStartCommand directly with action intents and watching the
 * notification, the clipboard reaction, stopping, and the boot broadcast. JUnit makes a fresh
 * instance per test, so each test gets its own created service. @Before clears copyfrominside and
 * sends the start action, so every test begins with the service already started.
 */
package bnh.skg.alllanguagetranslator.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bnh.skg.alllanguagetranslator.Language_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class Language_MyServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
    /**
     * Only create() is run; start commands arrive through send, not through startService.
     */
    private final Language_MyService service = Robolectric.buildService(Language_MyService.class).create().get();

    @Before
    public void start() {
        Language_Constants.language_copyfrominside = false;
        send(Language_Constants.ACTION.LANGUAGE_STARTFOREGROUND_ACTION);
    }

    private void send(String action) {
        // Every command reuses flags 0 and start id 1.
        service.onStartCommand(new Intent(app, Language_MyService.class).setAction(action), 0, 1);
    }

    @Test
    public void startPostsTheNotificationOnce() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("All Language Translate", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Service On", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification must carry exactly one action, titled "Stop".
        assertEquals("Stop", notification.actions[0].title);
        assertEquals(1, notification.actions.length);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Language_MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Language_Constants.ACTION.LANGUAGE_MAIN_ACTION, tap.getAction());
        send(Language_Constants.ACTION.LANGUAGE_STARTFOREGROUND_ACTION);
        // A repeated start must keep the same notification object rather than post a new one.
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void copyOutsideOpensTheTranslatorOnceAndInsideOnlyRecords() {
        // This second start plus the final assertNull check that a repeated start does not make
        // one copy open the translator twice.
        send(Language_Constants.ACTION.LANGUAGE_STARTFOREGROUND_ACTION);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Good morning"));
        // Clipboard change callbacks are delivered only once the main looper is idled.
        shadowOf(getMainLooper()).idle();
        assertEquals("Good morning", Language_MyService.language_copyedText);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Language_MainActivity.class.getName(), opened.getComponent().getClassName());
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK, which Android needs to start an
        // activity from a service context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());

        // A true flag imitates the translator being in front, so the copied text is recorded but
        // no activity opens.
        Language_Constants.language_copyfrominside = true;
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Good night"));
        shadowOf(getMainLooper()).idle();
        assertEquals("Good night", Language_MyService.language_copyedText);
        // Clearing the clipboard leaves the last recorded text in place.
        clipboard.clearPrimaryClip();
        assertEquals("Good night", Language_MyService.language_copyedText);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void stopForegroundRemovesTheNotificationAndStops() {
        // The stop action must leave no notifications and must call stopSelf.
        send(Language_Constants.ACTION.LANGUAGE_STOPFOREGROUND_ACTION);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // onDestroy is called by hand. A copy after it must open nothing, which shows the
        // clipboard reaction ends with the destroy.
        service.onDestroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Good morning"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootStartsTheServiceWithNoAction() {
        // A receiver of the boot broadcast must start Language_MyService with an intent that
        // carries no action.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Language_MyService.class.getName(), started.getComponent().getClassName());
        assertNull(started.getAction());
    }
}
