/*
 * Receives a country code from a CountryLookup and checks it against a fixed set of two-letter
 * codes. It stores the result under the "eu_country" preference, pushes it to the application and
 * AdManager, and then starts the startup dialogs. LaunchNoticeHelper reads that same preference,
 * so the flag must be written before showStartupDialogs runs.
 */
package com.mivorio.dev230101.app249499;

import android.preference.PreferenceManager;

import java.util.Locale;

final class EuCountryCallback
		implements CountryLookup.CountryCallback
{
	final MivorioActivity activity;

	EuCountryCallback(MivorioActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCountryCode(String countryCode)
	{
		boolean isEuCountry = false;
		// A null code, or one that is not exactly two characters long, leaves the flag false,
		// which ends up enabling personalized ads.
		if (countryCode != null && countryCode.length() == 2)
		{
			// Upper-casing with Locale.US keeps the match independent of the device locale, so
			// "de" becomes "DE" and matches.
			countryCode = countryCode.toUpperCase(Locale.US);
			if ("BE" .equals(countryCode) ||
					"BG" .equals(countryCode) ||
					"CZ" .equals(countryCode) ||
					"DK" .equals(countryCode) ||
					"DE" .equals(countryCode) ||
					"EE" .equals(countryCode) ||
					"IE" .equals(countryCode) ||
					"GR" .equals(countryCode) ||
					"ES" .equals(countryCode) ||
					"FR" .equals(countryCode) ||
					"HR" .equals(countryCode) ||
					"IT" .equals(countryCode) ||
					"CY" .equals(countryCode) ||
					"LV" .equals(countryCode) ||
					"LT" .equals(countryCode) ||
					"LU" .equals(countryCode) ||
					"HU" .equals(countryCode) ||
					"MT" .equals(countryCode) ||
					"NL" .equals(countryCode) ||
					"AT" .equals(countryCode) ||
					"PL" .equals(countryCode) ||
					"PT" .equals(countryCode) ||
					"RO" .equals(countryCode) ||
					"SI" .equals(countryCode) ||
					"SK" .equals(countryCode) ||
					"FI" .equals(countryCode) ||
					"SE" .equals(countryCode) ||
					"UK" .equals(countryCode) ||
					"GB" .equals(countryCode) ||
					"EU" .equals(countryCode))
			{
				isEuCountry = true;
			}
		}
		// apply() updates the in-memory preferences at once and saves to disk in the background,
		// so the read in showStartupDialogs below already sees the new value.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("eu_country", isEuCountry).apply();
		MivorioApplication.setEuCountry(isEuCountry);
		AdManager.setEuCountry(isEuCountry);
		// Personalized ads are turned off exactly when the country is flagged.
		AdManager.setPersonalizedAds(!isEuCountry);

		LaunchNoticeHelper.showStartupDialogs(activity);
	}
}
