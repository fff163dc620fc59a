/*
 * Foreground service that watches the clipboard and opens Language_MainActivity whenever new text
 * is copied while Language_Constants.language_copyfrominside is false. The start-foreground action
 * posts a persistent notification, with a Stop button, then registers the clipboard listener. The
 * stop action ends the whole process, and the stop-foreground action stops only the service, whose
 * onDestroy unregisters the listener. The last copied text and a running flag are kept in static
 * fields for other components.
 */
package bnh.skg.alllanguagetranslator.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import bnh.skg.alllanguagetranslator.Language_MainActivity;
import bnh.skg.alllanguagetranslator.R;

public class Language_MyService extends Service {
    /**
     * Set once showNotification runs, so repeated start actions do not rebuild and repost the
     * notification.
     */
    Boolean language_notion = false;
    private Bitmap notifyIcon;
    /**
     * Kept in a field so it can be removed before a replacement is added and again in onDestroy.
     */
    private ClipboardManager.OnPrimaryClipChangedListener language_listener;
    /**
     * Latest clipboard text, static so other components can read it without binding to the
     * service.
     */
    public static String language_copyedText;
    /**
     * Static flag cleared in onDestroy so other components can tell the service has ended.
     */
    public static boolean LANGUAGE_IS_SERVICE_RUNNING=false;

    public Language_MyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky restarts and starts without an action carry nothing to dispatch
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        if (intent.getAction().equals(Language_Constants.ACTION.LANGUAGE_STARTFOREGROUND_ACTION)) {
            if (!language_notion)
                showNotification();
            // Replaces the clipboard listener; this runs on every start action.
            onStart(intent, startId);
        } else if (intent.getAction().equals(Language_Constants.ACTION.LANGUAGE_STOP_ACTION)) {
            // Removes the notification, then System.exit ends the entire app process, so onDestroy
            // does not run here.
            stopForeground(true);
            language_notion = false;
            System.exit(0);
        } else if (intent.getAction().equals(Language_Constants.ACTION.LANGUAGE_STOPFOREGROUND_ACTION)) {
            // stopSelf leads to onDestroy, which unregisters the clipboard listener.
            stopForeground(true);
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service if it is killed; such restarts
        // deliver a null intent, handled at the top.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(language_listener);
        LANGUAGE_IS_SERVICE_RUNNING = false;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        // Captures whatever text is already on the clipboard at start, before any change event
        // arrives.
        final ClipboardManager cliboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if(cliboardManager.getText()!=null)
            language_copyedText = cliboardManager.getText().toString();
        // Opens the translator whenever text is copied outside the app
        cliboardManager.removePrimaryClipChangedListener(language_listener);
        cliboardManager.addPrimaryClipChangedListener(language_listener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @SuppressLint({"WrongConstant", "StaticFieldLeak"})
            @Override
            public void onPrimaryClipChanged() {
                // Non-text clips give null and are ignored, leaving language_copyedText at its
                // previous value.
                CharSequence language_text = cliboardManager.getText();
                if (language_text == null) return;
                language_copyedText = language_text.toString();
                if(!Language_Constants.language_copyfrominside) {
                    Log.e("language_copyedText", "clipboard changed");
                        Intent dialogIntent = new Intent(getApplicationContext(), Language_MainActivity.class);
                        // NEW_TASK is needed to start an activity from a service context.
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(dialogIntent);

                    }

            }


        });
    }

    /**
     * Marks the notification as shown, creates the notification channel on Android 8 and later,
     * then builds a notification whose tap opens the main screen and whose Stop action sends
     * LANGUAGE_STOP_ACTION back to this service, and promotes the service to the foreground with
     * it.
     */
    private void showNotification(){
        language_notion = true;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "default";
        // Notification channels are required from API 26; creating one with an existing id does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String channelName = "Channel name";
            String channelDescription = "Channel description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
            notificationChannel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification;

        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);


        // The icon bitmap is decoded once and reused on later calls.
        if (notifyIcon == null) {
            notifyIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        notificationBuilder.setLargeIcon(notifyIcon);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setWhen(System.currentTimeMillis());

        Intent notificationIntent = new Intent(this, Language_MainActivity.class);
        notificationIntent.setAction(Language_Constants.ACTION.LANGUAGE_MAIN_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);


        Intent stopIntent = new Intent(this, Language_MyService.class);
        stopIntent.setAction(Language_Constants.ACTION.LANGUAGE_STOP_ACTION);
        // Routed to the LANGUAGE_STOP_ACTION branch of onStartCommand, which exits the process.
        PendingIntent stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, 0);



        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle("All Language Translate");
        notificationBuilder.setContentText("Service On");
        notificationBuilder.addAction(android.R.drawable.ic_input_delete, "Stop", stopPendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        if  (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = notificationBuilder.getNotification();
        }else {
            notification = notificationBuilder.build();
        }

        // Uses id 101 from Language_Constants, so the notification stays until
        // stopForeground(true) removes it.
        startForeground(Language_Constants.NOTIFICATION_ID.LANGUAGE_FOREGROUND_SERVICE,
                notification);

    }
}
