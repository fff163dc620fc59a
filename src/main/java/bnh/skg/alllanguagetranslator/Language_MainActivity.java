/*
 * Builds the translator screen and sends typed or copied text to a translation server. On creation
 * it starts Language_MyService with the start-foreground action unless that service's static flag
 * is already set. It then fills two language spinners from the platform's ISO language list and
 * pre-fills the input with the text Language_MyService last recorded. A click runs translate on a
 * worker thread and hands the result or a failure toast back to the UI thread. onResume and
 * onPause toggle Language_Constants.language_copyfrominside, a static flag that the service also
 * reads.
 */
package bnh.skg.alllanguagetranslator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

import bnh.skg.alllanguagetranslator.service.Language_Constants;
import bnh.skg.alllanguagetranslator.service.Language_Dataseach;
import bnh.skg.alllanguagetranslator.service.Language_MyService;

public class Language_MainActivity extends AppCompatActivity {
    private final ArrayList<Language_Dataseach> language_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_activity_main);
        // The flag is set right after startService, not by the service, so a second onCreate in
        // the same process skips the start; Language_ScreenTest checks this.
        if (!Language_MyService.LANGUAGE_IS_SERVICE_RUNNING) {
            startService(new Intent(this, Language_MyService.class).setAction(Language_Constants.ACTION.LANGUAGE_STARTFOREGROUND_ACTION));
            Language_MyService.LANGUAGE_IS_SERVICE_RUNNING = true;
        }

        // names and language_list are filled in the same loop, so spinner position i is
        // language_list index i; the click handler relies on this to map a selection to its code.
        ArrayList<String> names = new ArrayList<>();
        for (String code : Locale.getISOLanguages()) {
            Language_Dataseach language = new Language_Dataseach();
            language.setLanguage_name(new Locale(code).getDisplayLanguage());
            language.setLanguage_code(code);
            language_list.add(language);
            names.add(language.getLanguage_name());
        }
        // One adapter serves both spinners, so they always offer the same list in the same order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names);
        final Spinner language_from = findViewById(R.id.language_from);
        final Spinner language_to = findViewById(R.id.language_to);
        language_from.setAdapter(adapter);
        language_to.setAdapter(adapter);
        // The default direction is English to Spanish, found by display name in the current
        // locale.
        language_from.setSelection(names.indexOf(Locale.ENGLISH.getDisplayLanguage()));
        language_to.setSelection(names.indexOf(new Locale("es").getDisplayLanguage()));

        final EditText language_text = findViewById(R.id.language_text);
        language_text.setText(Language_MyService.language_copyedText);
        final TextView language_result = findViewById(R.id.language_result);
        findViewById(R.id.language_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text and both codes are read here on the UI thread, before the worker thread
                // starts, because views may only be touched from the main thread.
                final String text = language_text.getText().toString();
                // Whitespace-only input such as " " gets the empty-text toast and sends no
                // request.
                if (text.trim().isEmpty()) {
                    Toast.makeText(Language_MainActivity.this, R.string.language_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                final String from = language_list.get(language_from.getSelectedItemPosition()).getLanguage_code();
                final String to = language_list.get(language_to.getSelectedItemPosition()).getLanguage_code();
                // The request runs on its own thread because Android rejects network access on the
                // main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String translation = translate(text, from, to);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null translation stands for any failure inside translate.
                                if (translation == null)
                                    Toast.makeText(Language_MainActivity.this, R.string.language_failed, Toast.LENGTH_SHORT).show();
                                else
                                    language_result.setText(translation);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    // The translation, or null when the request fails or the server does not serve the pair.
    private String translate(String text, String from, String to) {
        // For from "en", to "es" and text "Hello world", the URL becomes server +
        // "/translate?langpair=en%7Ces&q=Hello+world"; %7C is an encoded "|", and URLEncoder turns
        // the space into "+". Only the text is encoded, since the codes come from the ISO list.
        String server = getString(R.string.language_server);
        try (Scanner scanner = new Scanner(new URL(server + "/translate?langpair=" + from + "%7C" + to
                + "&q=" + URLEncoder.encode(text, "UTF-8")).openStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole body as one token. The result is
            // read from responseData.translatedText, and any thrown exception, such as an empty
            // body or a missing key, ends in null.
            return new JSONObject(scanner.useDelimiter("\\A").next()).getJSONObject("responseData").getString("translatedText");
        } catch (Exception e) {
            return null;
        }
    }

    // Copies made while this screen is in front must not open it again.
    @Override
    protected void onResume() {
        super.onResume();
        Language_Constants.language_copyfrominside = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen clears the flag again, so copies made in other apps open the
        // translator.
        Language_Constants.language_copyfrominside = false;
    }
}
