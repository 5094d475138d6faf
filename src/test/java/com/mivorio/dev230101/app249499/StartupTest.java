/*
 * Tests the start-up country check. setUp starts a local HTTP server whose reply body, charset and
 * Content-Encoding come from fields each test sets, then builds Activity000. lookUp sends a
 * CountryLookup to that server and passes the result both to the test and to an EuCountryCallback.
 * The callback writes eu_country, sets AdManager.personalizedAds and may show the data-protection
 * notice. Later tests call EuCountryCallback directly, or tap the notice's link through its
 * movement method.
 */
package com.mivorio.dev230101.app249499;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private HttpServer server;
    private String answer;
    private String charset = "UTF-8";
    private String contentEncoding;
    private Activity000 home;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port. The real port is read back from getAddress when
        // the URL is built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A null answer means a 404 with an empty body. Otherwise the body is encoded in
                // the charset named in Content-Type, so in UTF-16 "DE" becomes a 2-byte byte-order
                // mark plus 4 bytes.
                byte[] body = answer == null ? new byte[0] : answer.getBytes(charset);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=" + charset);
                if (contentEncoding != null) {
                    exchange.getResponseHeaders().set("Content-Encoding", contentEncoding);
                }
                // A length of -1 tells HttpServer to send no body. Otherwise the exact byte count
                // is sent as the length.
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        home = Robolectric.buildActivity(Activity000.class).setup().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(home);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String lookUp(String code) throws Exception {
        answer = code;
        // The "none yet" sentinel lets the wait tell a delivered null apart from a callback that
        // has not arrived.
        final String[] result = {"none yet"};
        new CountryLookup(new CountryLookup.CountryCallback() {
            @Override
            public void onCountryCode(String countryCode) {
                result[0] = countryCode;
                // Forwards the code to the app's own callback, so the preferences, ad setting and
                // notice all react as they would at start-up.
                new EuCountryCallback(home).onCountryCode(countryCode);
            }
        }).execute("http://localhost:" + server.getAddress().getPort() + "/");
        // The lookup completes off the main thread, so the test polls the main looper until the
        // callback has run.
        TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"none yet".equals(result[0]);
            }
        });
        return result[0];
    }

    private static AlertDialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog has been dismissed, so a notice that was closed
        // reads the same as no notice.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void anEuCodeShowsTheNoticeAndItsButtonSavesIt() throws Exception {
        // The surrounding space and newline are removed before the code reaches the callback.
        assertEquals("DE", lookUp(" DE\n"));
        assertTrue(preferences.getBoolean("eu_country", false));
        assertFalse(AdManager.personalizedAds);
        AlertDialog notice = showingDialog();
        assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains("your data protection rights"));

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(preferences.getBoolean("launch_notice_shown", false));
        assertNull(showingDialog());
        // The next start shows no notice.
        LaunchNoticeHelper.showStartupDialogs(home);
        assertNull(showingDialog());
    }

    @Test
    public void aNonEuCodeStoresFalseAndShowsNoNotice() throws Exception {
        assertEquals("US", lookUp("US"));
        assertFalse(preferences.getBoolean("eu_country", true));
        assertTrue(AdManager.personalizedAds);
        assertNull(showingDialog());
    }

    @Test
    public void theCodeIsReadInTheContentTypesCharsetWhateverTheContentEncoding() throws Exception {
        charset = "UTF-16";
        contentEncoding = "identity";
        // With UTF-16 announced and an identity encoding, the code comes out as "DE" only if the
        // lookup decodes the body by the declared charset.
        assertEquals("DE", lookUp("DE"));
    }

    @Test
    public void aFailedLookupHandsNull() throws Exception {
        // The stand-in answers 404 for an address its table lacks.
        assertNull(lookUp(null));
        // Reading with a default of true proves that false was actually stored for a failed
        // lookup.
        assertFalse(preferences.getBoolean("eu_country", true));
        assertNull(showingDialog());
    }

    @Test
    public void theEuListTakesTwoLettersInAnyCaseWithUkGbAndEu() {
        // Marking the notice as shown keeps each call from opening a dialog, so the loops check
        // only the stored flag and the ad setting.
        preferences.edit().putBoolean("launch_notice_shown", true).apply();
        String[] eu = {"DE", "de", "gb", "UK", "EU", "fi"};
        // Three letters, one letter, the empty string and null all count as not EU.
        String[] notEu = {"US", "CH", "DEU", "D", "", null};
        for (String code : eu) {
            new EuCountryCallback(home).onCountryCode(code);
            assertTrue(code, preferences.getBoolean("eu_country", false));
            assertFalse(code, AdManager.personalizedAds);
        }
        for (String code : notEu) {
            new EuCountryCallback(home).onCountryCode(code);
            assertFalse(code, preferences.getBoolean("eu_country", true));
            assertTrue(code, AdManager.personalizedAds);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLinkOpensAndOneNoAppOpensShowsTheToast() {
        // FR is an EU code and no notice has been shown yet, so the notice appears.
        new EuCountryCallback(home).onCountryCode("FR");
        shadowOf(getMainLooper()).idle();
        TextView message = (TextView) showingDialog().findViewById(android.R.id.message);
        Spannable text = (Spannable) message.getText();
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];

        // Taps the middle of the link span: the offset is the average of the span's start and end.
        tap(message, (text.getSpanStart(link) + text.getSpanEnd(link)) / 2);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link.getURL(), opened.getDataString());

        // With checkActivities on, the ACTION_VIEW start fails, and the notice reports the failure
        // in a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(message, (text.getSpanStart(link) + text.getSpanEnd(link)) / 2);
        assertEquals("Failed to open " + link.getURL(), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Turns a text offset into view coordinates using the layout: the horizontal position plus the
     * left padding, and the middle of the line plus the top padding. It then sends a down event
     * and an up event at that spot straight to the movement method, and that down-up pair fires
     * the link's click.
     */
    private static void tap(TextView view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        // Both events share one timestamp, so they form a single immediate tap.
        long now = SystemClock.uptimeMillis();
        Spannable text = (Spannable) view.getText();
        view.getMovementMethod().onTouchEvent(view, text, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getMovementMethod().onTouchEvent(view, text, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
