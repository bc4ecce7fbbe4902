/*
 * Shows a web page in a WebView and lets the user re-run a word lookup on other sites or turn the
 * loaded page into a new card. onCreate loads the address passed in the "WEBURL" extra. A click on
 * the search button opens a context menu built from static fields of MainActivity. Choosing an
 * item fills that template with the current word and loads it. TranslationTask downloads the page
 * a second time on a background thread and scrapes a headword and translation from the page
 * markup. onPostExecute then stores the result in MainActivity.editedCard and starts EditSlo. All
 * word, template and title state is read from MainActivity's statics, so those fields must be set
 * before this activity is started.
 */
package jalbenex.app;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import app.model.WordDetail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Created in onCreate and released in onDestroy; every later use checks for null first.
     */
    private WebView webView;
    private Button searchButton;
    /**
     * Address that reload and the add-translation fallback use. It is set by the intent extra and
     * by context-menu choices only; links followed inside the page do not change it, so reload
     * returns to the last chosen lookup rather than to the page now shown.
     */
    private String url = "";

    /**
     * Called from onPrepareOptionsMenu, so the title is reread from MainActivity.helpTitle each
     * time the options menu is prepared, and shows an up arrow in place of the home icon.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(MainActivity.helpTitle);

            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // finish() marks the activity to close before the default back handling runs, so back
        // always leaves the activity rather than stepping back through the WebView's page history.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Item ids 1–9 come from the primary-text branch of onCreateContextMenu and ids 10–18 from
        // the secondary-text branch, so each case uses the matching text. Each case records the
        // chosen template in lastSearchWebEng or lastSearchWebCz, then replaces the "*****"
        // placeholder with the URL-encoded word; for example, primary text "ice cream" becomes
        // "ice%20cream" wherever "*****" stood.
        switch (item.getItemId()) {
            case 1:
                MainActivity.lastSearchWebEng = MainActivity.lookupUrl1;
                url = MainActivity.lookupUrl1.replace("*****", Uri.encode(MainActivity.primaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 2:
                MainActivity.lastSearchWebEng = MainActivity.dictComEnCsUrl;
                url = MainActivity.dictComEnCsUrl.replace("*****", Uri.encode(MainActivity.primaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 3:
                MainActivity.lastSearchWebEng = MainActivity.babLaEnCsUrl;
                url = MainActivity.babLaEnCsUrl.replace("*****", Uri.encode(MainActivity.primaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 4:
                MainActivity.lastSearchWebEng = MainActivity.googleTranslateEnCsUrl;
                url = MainActivity.googleTranslateEnCsUrl.replace("*****", Uri.encode(MainActivity.primaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 5:
                MainActivity.lastSearchWebEng = MainActivity.googleSearchEnCsUrl;
                url = MainActivity.googleSearchEnCsUrl.replace("*****", Uri.encode(MainActivity.primaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 6:
                MainActivity.lastSearchWebEng = MainActivity.cambridgeUrl;
                url = MainActivity.cambridgeUrl.replace("*****", Uri.encode(MainActivity.primaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 7:
                MainActivity.lastSearchWebEng = MainActivity.lexicoUrl;
                url = MainActivity.lexicoUrl.replace("*****", Uri.encode(MainActivity.primaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 8:
                MainActivity.lastSearchWebEng = MainActivity.lookupUrl8;
                url = MainActivity.lookupUrl8.replace("*****", Uri.encode(MainActivity.primaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 9:
                MainActivity.lastSearchWebEng = MainActivity.lookupUrl9;
                url = MainActivity.lookupUrl9.replace("*****", Uri.encode(MainActivity.primaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 10:
                // From this case on, the secondary text and lastSearchWebCz are used instead of
                // the primary text and lastSearchWebEng.
                MainActivity.lastSearchWebCz = MainActivity.lookupUrl10;
                url = MainActivity.lookupUrl10.replace("*****", Uri.encode(MainActivity.secondaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 11:
                MainActivity.lastSearchWebCz = MainActivity.dictComCsEnUrl;
                url = MainActivity.dictComCsEnUrl.replace("*****", Uri.encode(MainActivity.secondaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 12:
                MainActivity.lastSearchWebCz = MainActivity.babLaCsEnUrl;
                url = MainActivity.babLaCsEnUrl.replace("*****", Uri.encode(MainActivity.secondaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 13:
                MainActivity.lastSearchWebCz = MainActivity.googleTranslateCsEnUrl;
                url = MainActivity.googleTranslateCsEnUrl.replace("*****", Uri.encode(MainActivity.secondaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 14:
                MainActivity.lastSearchWebCz = MainActivity.googleSearchCsEnUrl;
                url = MainActivity.googleSearchCsEnUrl.replace("*****", Uri.encode(MainActivity.secondaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 15:
                MainActivity.lastSearchWebCz = MainActivity.lookupUrl15;
                url = MainActivity.lookupUrl15.replace("*****", Uri.encode(MainActivity.secondaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 16:
                MainActivity.lastSearchWebCz = MainActivity.lookupUrl16;
                url = MainActivity.lookupUrl16.replace("*****", Uri.encode(MainActivity.secondaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 17:
                MainActivity.lastSearchWebCz = MainActivity.lookupUrl17;
                url = MainActivity.lookupUrl17.replace("*****", Uri.encode(MainActivity.secondaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;
            case 18:
                MainActivity.lastSearchWebCz = MainActivity.lookupUrl18;
                url = MainActivity.lookupUrl18.replace("*****", Uri.encode(MainActivity.secondaryText));
                if (webView != null) {
                    webView.loadUrl(url);
                }
                break;

            default:
                break;
        }
        // Ids outside 1–18 fall through here untouched and leave url unchanged.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.logDebug("WebViweActiviy start");

        setContentView(R.layout.web_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        searchButton = findViewById(R.id.btnSearchVocabulary);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra may be absent, in which case url keeps the value set at its declaration.
            url = extras.getString("WEBURL");
        }

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new WebChromeClient());
        // Keeps followed links inside this WebView (see UrlOverrideWebViewClient).
        webView.setWebViewClient(new UrlOverrideWebViewClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript is switched on so the lookup sites' scripted pages render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);

        // Registering the button makes a long press on it open the menu built by
        // onCreateContextMenu.
        registerForContextMenu(searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // A plain click is turned into a long click, so one
                                                // tap is enough to open the lookup menu.
                                                searchButton.performLongClick();
                                            }
                                        }
        );

        searchButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed, which lets the view go on to
                // show the registered context menu.
                return false;
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        String header;

        // MainActivity.browsePrimary selects which word is looked up and which half of the menu
        // (ids 1–9 or 10–18) is built; onContextItemSelected relies on the same id split.
        if (MainActivity.browsePrimary) {

            menu.setHeaderTitle(getResources().getString(R.string.find_transl));

            // Words longer than 13 characters are cut to their first 10 plus "...":
            // "understandings" (14 characters) shows as "understand...", while "pronunciation"
            // (13) is shown whole. The length test guarantees substring(0, 10) never runs past the
            // end. The "ˈ" stress mark is shown as an apostrophe.
            header = MainActivity.primaryText.length() > 13 ?
                    "\"" + MainActivity.primaryText.substring(0, 10).replace("ˈ", "'") + "...\" " :
                    "\"" + MainActivity.primaryText.replace("ˈ", "'") + "\" ";
            header += getResources().getString(R.string.on) + " ";

            // Each entry is added only when its label or host text is non-empty, so clearing a
            // label in MainActivity hides that lookup; the item id passed here is the id
            // onContextItemSelected switches on.
            if (!MainActivity.lookupLabel1.equals("")) {
                menu.add(0, 1, 0, header + MainActivity.lookupLabel1);
            }

            if (!MainActivity.dictComEnCsHost.equals("")) {
                menu.add(0, 2, 0, header + MainActivity.dictComEnCsHost);
            }

            if (!MainActivity.babLaEnCsHost.equals("")) {
                menu.add(0, 3, 0, header + MainActivity.babLaEnCsHost);
            }

            if (!MainActivity.googleTranslateEnCsHost.equals("")) {
                menu.add(0, 4, 0, header + MainActivity.googleTranslateEnCsHost);
            }

            if (!MainActivity.googleSearchEnCsHost.equals("")) {
                menu.add(0, 5, 0, header + MainActivity.googleSearchEnCsHost);
            }

            if (!MainActivity.cambridgeHost.equals("")) {
                menu.add(0, 6, 0, header + MainActivity.cambridgeHost);
            }

            if (!MainActivity.lexicoHost.equals("")) {
                menu.add(0, 7, 0, header + MainActivity.lexicoHost);
            }

            if (!MainActivity.lookupLabel8.equals("")) {
                menu.add(0, 8, 0, header + MainActivity.lookupLabel8);
            }

            if (!MainActivity.lookupLabel9.equals("")) {
                menu.add(0, 9, 0, header + MainActivity.lookupLabel9);
            }

        } else {

            menu.setHeaderTitle(getResources().getString(R.string.find_transl));

            // Same truncation as above, applied to the secondary text.
            header = MainActivity.secondaryText.length() > 13 ?
                    "\"" + MainActivity.secondaryText.substring(0, 10).replace("ˈ", "'") + "...\" " :
                    "\"" + MainActivity.secondaryText.replace("ˈ", "'") + "\" ";
            header += getResources().getString(R.string.on) + " ";

            // The ids in this branch (10–18) are the ones onContextItemSelected pairs with the
            // secondary text.
            if (!MainActivity.lookupLabel10.equals("")) {
                menu.add(0, 10, 0, header + MainActivity.lookupLabel10);
            }

            if (!MainActivity.dictComCsEnHost.equals("")) {
                menu.add(0, 11, 0, header + MainActivity.dictComCsEnHost);
            }

            if (!MainActivity.babLaCsEnHost.equals("")) {
                menu.add(0, 12, 0, header + MainActivity.babLaCsEnHost);
            }

            if (!MainActivity.googleTranslateCsEnHost.equals("")) {
                menu.add(0, 13, 0, header + MainActivity.googleTranslateCsEnHost);
            }

            if (!MainActivity.googleSearchCsEnHost.equals("")) {
                menu.add(0, 14, 0, header + MainActivity.googleSearchCsEnHost);
            }

            if (!MainActivity.lookupLabel15.equals("")) {
                menu.add(0, 15, 0, header + MainActivity.lookupLabel15);
            }

            if (!MainActivity.lookupLabel16.equals("")) {
                menu.add(0, 16, 0, header + MainActivity.lookupLabel16);
            }

            if (!MainActivity.lookupLabel17.equals("")) {
                menu.add(0, 17, 0, header + MainActivity.lookupLabel17);
            }

            if (!MainActivity.lookupLabel18.equals("")) {
                menu.add(0, 18, 0, header + MainActivity.lookupLabel18);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.web_view_menu, menu);

        // Disable these
        if (MainActivity.helpTitle.equals(getResources().getString(R.string.menu_help)) || MainActivity.helpTitle.equals(getResources().getString(R.string.menu_forum))) {
            // The browse entry is hidden when the title equals the help or forum string.
            menu.findItem(R.id.nav_browse).setVisible(false);
        }

        // The add-translation item is hidden in every case.
        menu.findItem(R.id.action_add).setVisible(false);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Child views are removed before destroy() so the WebView is torn down after the
        // activity's own cleanup in super.onDestroy().
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }

        AppUtils.logDebug("WebViweActiviy finish");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_reload:
                // Reloads the stored url field, not the WebView's current page, so in-page
                // navigation is discarded.
                if (webView != null) webView.loadUrl(url);
                break;

            case R.id.memory_info:
                // The snackbar is anchored to the drawer_layout view and stays for 5000 ms unless
                // OK dismisses it sooner.
                final Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), MainActivity.memoryStatus(true), 5000);
                snackbar.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
                break;

            case R.id.action_add:
                if (webView != null) {
                    // String.valueOf turns a null current URL into the text "null", which new URL
                    // then rejects with a MalformedURLException that is reported in the task's
                    // toast.
                    new TranslationTask(this, String.valueOf(webView.getUrl())).execute();
                    break;
                } else {
                    new TranslationTask(this, url).execute();
                }
                break;

            case R.id.nav_browse:
                if (searchButton != null) {
                    // Opens the same lookup context menu as the search button, since a long click
                    // on it shows the registered menu.
                    searchButton.performLongClick();
                }
                break;

            case android.R.id.home:
                // Handle the menu item
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Refreshing the action bar here keeps its title in step with MainActivity.helpTitle
        // whenever the menu is redrawn.
        setupActionBar();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Both overloads load the requested link into the same view and return true, so links never
     * leave this activity. The String overload serves devices before API 24 (Android N), and the
     * WebResourceRequest overload serves API 24 and later.
     */
    private class UrlOverrideWebViewClient extends WebViewClient {

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            view.loadUrl(link);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

    /**
     * Fetches the query URL with a plain URL stream, independent of the WebView, and builds a
     * translation string in which "/;" separates the headword from the translations. The field
     * persists across doInBackground and onPostExecute; if reading fails partway, the text
     * collected so far is still used.
     */
    private class TranslationTask extends AsyncTask<Void, Void, Void> {
        String query;
        String translation;
        private final ProgressDialog progressDialog;

        TranslationTask(WebViewActivity activity, String query) {
            translation = "";
            this.query = query;
            // The dialog is bound to the activity passed in and is shown in onPreExecute.
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {

            BufferedReader in = null;
            try {

                URL url = new URL(query);
                in = new BufferedReader(new InputStreamReader(url.openStream()));

                String line;

                while ((line = in.readLine()) != null) {

                    // The parser is picked by a substring of the query URL. Pages matching neither
                    // "seznam.cz" nor "dict.com" are read but leave translation empty, so
                    // onPostExecute does nothing.
                    if (query.contains("seznam.cz")) {
                        // Extracts the headword between `<h1 lang="de">` (14 characters) and
                        // "</h1>" (5 characters). Each loop is a manual indexOf, and the rest of
                        // the line is kept for the checks below. Example: `<h1
                        // lang="de">Haus*</h1>` sets translation to "Haus/;".
                        if (line.contains("<h1 lang=\"de\">")) {
                            for (int i = 0; i <= line.length() - 14; i++) {
                                if (line.substring(i, i + 14).equals("<h1 lang=\"de\">")) {
                                    line = line.substring(i + 14);
                                    break;
                                }
                            }
                            for (int i = 0; i <= line.length() - 5; i++) {
                                if (line.substring(i, i + 5).equals("</h1>")) {
                                    translation = line.substring(0, i).replace("*", "") + "/;";
                                    line = line.substring(i + 5);
                                    break;
                                }
                            }
                        }

                        // For a link line, drops "</a>" and takes the text after the last '>'. It
                        // is joined with no space after "/;" or ", ", and with a space otherwise.
                        // Example: after "Haus/;", `<a href="/cz-de/?q=dům">dům</a>` gives
                        // "Haus/;dům"; a later comma span and a link "domov" give "Haus/;dům,
                        // domov".
                        if (line.contains("<a href=\"/cz-de/?q=")) {
                            line = line.replace("</a>", "");
                            int lastTagEnd = 0;
                            for (int i = 0; i < line.length(); i++) {
                                char c = line.charAt(i);
                                if (c == '>') {
                                    lastTagEnd = i;
                                }
                            }
                            if (translation.equals("")) {
                                translation = line.substring(lastTagEnd + 1, line.length());
                            } else if (translation.endsWith("/;")) {
                                translation += line.substring(lastTagEnd + 1, line.length());
                            } else if (translation.endsWith(", ")) {
                                translation += line.substring(lastTagEnd + 1, line.length());
                            } else {
                                translation += " " + line.substring(lastTagEnd + 1, line.length());
                            }
                        } else if (line.contains("</td>")) {
                            // A table-cell end starts a new line, at most once in a row and never
                            // before any text exists.
                            if (!translation.equals("") && !translation.endsWith("\n")) {
                                translation += "\n";
                            }
                        } else if (line.contains("<span class=\"comma\">")) {
                            translation += ", ";
                        } else if (line.contains("<span class=\"w\">")) {
                            line = line.replace("<span class=\"w\">", "");
                            line = line.replace("</span>", "");
                            // The span tags are stripped and what remains of the line is appended
                            // in parentheses.
                            translation += " (" + line + ")";
                        }

                        // This cleanup runs after every line. Tabs are removed, adjacent
                        // parenthesised notes are split onto separate lines, each pair of spaces
                        // becomes one, and leading spaces after newlines are dropped.
                        translation = translation.replaceAll("\t", "");
                        translation = translation.replace(") (", ")\n(");
                        translation = translation.replaceAll("  ", " ");
                        translation = translation.replaceAll("\n ", "\n");

                    } else if (query.contains("dict.com")) {
                        // Dict layout
                        if (line.contains("lex_ful_entr l1")) {

                            // First translation line
                            for (int i = 0; i <= line.length() - 30; i++) {
                                // `<span class='lex_ful_entr l1'>` is 30 characters. The text
                                // after it, up to the first "</span>", becomes the headword with
                                // "*" removed. Plain assignment means a later entry line replaces
                                // everything collected before it.
                                if (line.substring(i, i + 30).equals("<span class='lex_ful_entr l1'>")) {
                                    line = line.substring(i + 30);
                                    break;
                                }
                            }

                            for (int i = 0; i <= line.length() - 7; i++) {
                                if (line.substring(i, i + 7).equals("</span>")) {
                                    translation = line.substring(0, i).replace("*", "");
                                    line = line.substring(i + 7);
                                    break;
                                }
                            }

                            // Sense number cells are flattened: label 1 is dropped and labels 2 to
                            // 4 become line breaks, then table tags are stripped.
                            line = line.replace("<td class='lex_ful_lablt'><span class='lex_ful_labl'>1.</span></td>", "");
                            line = line.replace("<td class='lex_ful_lablt'><span class='lex_ful_labl'>2.</span></td>", "\n");
                            line = line.replace("<td class='lex_ful_lablt'><span class='lex_ful_labl'>3.</span></td>", "\n");
                            line = line.replace("<td class='lex_ful_lablt'><span class='lex_ful_labl'>4.</span></td>", "\n");
                            line = line.replace("<td>", "");
                            line = line.replace("<tr>", "");
                            line = line.replace("</td>", "");
                            line = line.replace("</tr>", "");

                            // closedSpans counts down once for each of the v, w and cc span kinds
                            // present on the line, once per kind even if a kind repeats. The scan
                            // below must then see that many extra "</span>" tags before it reaches
                            // 2. Example: with none present it cuts at the second "</span>"; with
                            // one present, at the third.
                            int closedSpans = 0;

                            if (line.contains("<span class='lex_ful_v'>")) {
                                closedSpans--;
                            }

                            if (line.contains("<span class='lex_ful_w'>")) {
                                closedSpans--;
                            }

                            if (line.contains("<span class='lex_ful_cc'>")) {
                                closedSpans--;
                            }

                            line = line.replace("<span class='lex_ful_v'>", "");
                            line = line.replace("<span class='lex_ful_w'>", "");
                            line = line.replace("<span class='lex_ful_cc'>", "");

                            for (int i = 0; i <= line.length() - 32; i++) {
                                // `<span class='lex_ful_tran w l2'>` is 32 characters; the scan
                                // then starts just after the first translation span.
                                if (line.substring(i, i + 32).equals("<span class='lex_ful_tran w l2'>")) {
                                    line = line.substring(i + 32);
                                    break;
                                }
                            }

                            for (int i = 0; i <= line.length() - 7; i++) {
                                if (line.substring(i, i + 7).equals("</span>")) {

                                    closedSpans += 1;

                                    // Earlier closing tags belong to spans nested inside the
                                    // translation, so they are skipped and removed from the kept
                                    // text afterwards.
                                    if (closedSpans < 2) {
                                        continue;
                                    }

                                    line = line.substring(0, i);
                                    translation += "/;" + line.substring(0, i).replace("<span class='lex_ful_d'>", "").replace("</span>", "");
                                    break;
                                }
                            }
                            // When the line held only one closing tag after a zero start, the loop
                            // never reached 2. This fallback then cuts at the first "</span>" so
                            // the translation is still appended.
                            if (closedSpans == 1) {
                                for (int i = 0; i <= line.length() - 7; i++) {
                                    if (line.substring(i, i + 7).equals("</span>")) {
                                        line = line.substring(0, i);
                                        translation += "/;" + line.substring(0, i).replace("<span class='lex_ful_d'>", "").replace("</span>", "");
                                        break;
                                    }
                                }
                            }

                            // Leftover translation openers are removed, and every ", " in the
                            // whole string, headword included, becomes a line break.
                            translation =  translation.replace("<span class='lex_ful_tran w l2'>", "");
                            translation = translation.replace(", ", "\n");
                        }
                    }
                }

            } catch (MalformedURLException e) {
                // A malformed or "null" query reports the message and leaves translation empty, so
                // onPostExecute exits early.
                AppUtils.toast(WebViewActivity.this.getApplicationContext(), "URL: " + e.getMessage());
                return null;

            } catch (IOException e) {
                AppUtils.toast(WebViewActivity.this.getApplicationContext(), "URL: " + e.getMessage());
                return null;
            } finally {
                try {
                    // Close failures are ignored so they do not replace the outcome of the read.
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            if (this.progressDialog != null) {
                // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
                this.progressDialog.setMessage(getResources().getString(R.string.wait));
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed only while it is showing and the activity is not finishing.
            if (progressDialog != null && progressDialog.isShowing() && !WebViewActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }

            // An empty result means no supported page or nothing parsed, so no toast and no card
            // are produced.
            if (translation.equals("")) {
                return;
            } else {
                final String text = translation;
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole scraped text, separators included, is shown to the user before
                        // it is split.
                        Toast.makeText(getBaseContext(), text, Toast.LENGTH_LONG).show();
                    }
                });

                if(text.contains("/;")) {
                    // The string has no regex specials, so "/;" splits literally. String.split
                    // drops trailing empty parts, so "Haus/;" yields one part and reaches the
                    // error branch, while "Haus/;dům, domov" yields two.
                    String splits[] = translation.split("/;");

                    if (splits.length == 3) {

                        // AppUtils.score decides which outer part fills the second WordDetail
                        // argument and which fills the fifth; splits[1] always goes third. Here
                        // splits[0] is compared untrimmed, unlike the two-part case.
                        if (AppUtils.score(splits[2].trim()) > AppUtils.score(splits[0])) {

                            // All other constructor arguments are the same fixed values in all
                            // four branches, and id -1 is passed for the new card.
                            MainActivity.editedCard = new WordDetail(-1, splits[0].trim(), splits[1].trim(), "", splits[2].trim(), "", "NONE", "", 790000, 0, 0L, 0L, 0, 0L, 0L, 0, 2);

                        } else {

                            MainActivity.editedCard = new WordDetail(-1, splits[2].trim(), splits[1].trim(), "", splits[0].trim(), "", "NONE", "", 790000, 0, 0L, 0L, 0, 0L, 0L, 0, 2);

                        }

                    } else if (splits.length == 2) {

                        if (AppUtils.score(splits[1].trim()) > AppUtils.score(splits[0].trim())) {

                            // Same ordering rule for two parts: the part with the higher score
                            // goes fifth and the other second, and the third argument is left
                            // empty.
                            MainActivity.editedCard = new WordDetail(-1, splits[0].trim(), "", "", splits[1].trim(), "", "NONE", "", 790000, 0, 0L, 0L, 0, 0L, 0L, 0, 2);

                        } else {

                            MainActivity.editedCard = new WordDetail(-1, splits[1].trim(), "", "", splits[0].trim(), "", "NONE", "", 790000, 0, 0L, 0L, 0, 0L, 0L, 0, 2);

                        }

                    } else {
                        // Error
                        return;
                    }

                    // The card left in MainActivity.editedCard is edited in EditSlo, started with
                    // request code 12381; this class defines no handler for that result.
                    startActivityForResult(new Intent(WebViewActivity.this, EditSlo.class), 12381);
                }
            }
        }
    }
}
