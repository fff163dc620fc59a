/*
 * Starts Language_MyService on any broadcast; the intent has no action, so the service only
 * returns START_STICKY without showing its notification.
 */
package bnh.skg.alllanguagetranslator.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Language_MyReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        context.startService(new Intent(context, Language_MyService.class));
    }
}
