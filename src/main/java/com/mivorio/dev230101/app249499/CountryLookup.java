package com.mivorio.dev230101.app249499;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches the user's country code over HTTP off the main thread, and hands the trimmed code to
 * the callback on the main thread, or null when the lookup fails.
 */
final class CountryLookup extends AsyncTask<String, Void, String> {
    interface CountryCallback {
        void onCountryCode(String countryCode);
    }

    private final CountryCallback callback;

    CountryLookup(CountryCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            URLConnection connection = new URL(urls[0]).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                    CharsetResolver.getCharset(connection, "UTF-8")));
            try {
                String line = reader.readLine();
                return line != null ? line.trim() : null;
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String countryCode) {
        callback.onCountryCode(countryCode);
    }
}
