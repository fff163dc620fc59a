/*
 * Shared action strings and the notification id that drive Language_MyService and its foreground
 * notification.
 */
package bnh.skg.alllanguagetranslator.service;

public class Language_Constants {

    /**
     * While true, the service's clipboard listener stores copied text but does not open the main
     * screen.
     */
    public static boolean language_copyfrominside = false;

    public interface ACTION {
        public static String LANGUAGE_MAIN_ACTION = "main";
        public static String LANGUAGE_STOP_ACTION = "stop";
        public static String LANGUAGE_STARTFOREGROUND_ACTION = "start services";
        public static String LANGUAGE_STOPFOREGROUND_ACTION = "stop services";
    }

    public interface NOTIFICATION_ID {
        public static int LANGUAGE_FOREGROUND_SERVICE = 101;
    }
}
