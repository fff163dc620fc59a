/*
 * Exposes the app-scoped C2D_MESSAGE permission string as a constant under a nested permission
 * class.
 */
package bnh.skg.alllanguagetranslator;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String C2D_MESSAGE = "bnh.skg.alllanguagetranslator.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
