/*
 * Mutable holder that pairs a language's display name with its code; both fields start null and
 * are settable through accessors.
 */
package bnh.skg.alllanguagetranslator.service;

public class Language_Dataseach {
    String language_name, language_code;

    public String getLanguage_name() {
        return language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }
}
