package bnh.skg.alllanguagetranslator.service;

/**
 * Plain holder pairing a language display name with its code; both fields stay null until set.
 */
public class Language_Dataseach {
    String language_counrtyname, language_countrycode;

    public String getLanguage_counrtyname() {
        return language_counrtyname;
    }

    public void setLanguage_counrtyname(String language_counrtyname) {
        this.language_counrtyname = language_counrtyname;
    }

    public String getLanguage_countrycode() {
        return language_countrycode;
    }

    public void setLanguage_countrycode(String language_countrycode) {
        this.language_countrycode = language_countrycode;
    }
}
