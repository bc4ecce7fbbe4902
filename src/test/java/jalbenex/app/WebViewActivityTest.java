/*
 * Opens WebViewActivity the two ways the app does, from the main menu's help item and from a
 * word's search action, and checks the URL the WebView loads, the toolbar title and which menu
 * items show. open() builds the activity and idles the main looper, so work it posted is done
 * before anything is checked. searchMenu() opens the search button's context menu, collects its
 * entry titles and picks one. added() saves a page under a folder named after a site, opens it,
 * runs the add action with AsyncTask work done inline, and returns the toast it shows.
 */
package jalbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.model.WordDetail;

// WebViewActivity as the main menu opens it for help and as the word lists open it for a look-up.
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private Context context;
    private MainActivity main;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("vocabulary");
        MainActivity.ttsEngine = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private WebViewActivity open(Intent intent) {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return web;
    }

    private String loaded(WebViewActivity web) {
        // Robolectric renders nothing; the WebView's shadow only records the last URL it was asked
        // to load.
        return shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    // The search button's context menu: the titles of its entries, the last one picked
    private List<String> searchMenu(WebViewActivity web, int pick) {
        web.findViewById(R.id.btnSearchVocabulary).performClick();
        // Under Robolectric the context menu is shown as an AlertDialog whose list adapter holds
        // the MenuItems themselves.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
        // The pick is delivered by calling onContextItemSelected directly with the chosen item.
        web.onContextItemSelected((MenuItem) items.getItem(pick));
        return titles;
    }

    // The add item on a page read from a folder named after the site: the text it gathered
    private String added(String site, String page) throws Exception {
        // The site name appears only in the folder of the file's URI, e.g.
        // ".../seznam.cz/page.html".
        File file = new File(context.getCacheDir(), site + "/page.html");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), page.getBytes(StandardCharsets.UTF_8));
        WebViewActivity web = open(new Intent(context, WebViewActivity.class).putExtra("WEBURL", file.toURI().toString()));
        // Set after the activity is built and before the add click, so the AsyncTask that click
        // starts runs its background work on the calling thread and is finished when the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(web).clickMenuItem(R.id.action_add);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void helpLoadsWeburlWithoutBrowseAndAddItems() {
        shadowOf(main).clickMenuItem(R.id.action_main_help);
        WebViewActivity web = open(shadowOf(main).getNextStartedActivity());
        // Help loads its page from the app's assets, and the search case below shows the browse
        // item when that one hides it.
        assertEquals("file:///android_asset/www/dalsi.html", loaded(web));
        assertEquals(context.getString(R.string.menu_help), web.getSupportActionBar().getTitle().toString());
        Menu menu = ((Toolbar) web.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.nav_browse).isVisible());
        assertFalse(menu.findItem(R.id.action_add).isVisible());
    }

    @Test
    public void searchMenuListsTheNamedSitesAndLoadsTheWord() {
        // the search button of a word found on the main screen
        MainActivity.vocabularyDb.insertWord(new WordDetail(0, "house", "", "", "dům", "", "A1", "", 1, 0, 0L, 0L, 0, 0L, 0L, 1, 2));
        MainActivity.browsePrimary = true;
        EditText search = main.findViewById(R.id.editMainSearch);
        search.setText("house");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Position 0 is the first search result, the word just inserted.
        main.onWordAction("WORD_SEARCH_CLICK", 0);
        WebViewActivity web = open(shadowOf(main).getNextStartedActivity());
        List<String> titles = searchMenu(web, 0);
        // Titles quote the word and name the site; with browsePrimary true there are 6 entries,
        // and the first is dict.com.
        assertEquals("\"house\" na dict.com", titles.get(0));
        assertEquals(6, titles.size());
        assertEquals("https://www.dict.com/anglicko-cesky/house", loaded(web));
        // The chosen English site is remembered in lastSearchWebEng.
        assertEquals(MainActivity.dictComEnCsUrl, MainActivity.lastSearchWebEng);
        assertTrue(((Toolbar) web.findViewById(R.id.toolbar)).getMenu().findItem(R.id.nav_browse).isVisible());

        MainActivity.browsePrimary = false;
        // With browsePrimary false, the menu searches the Czech meaning: 4 entries, and entry 2 is
        // Google Translate from Czech to English.
        titles = searchMenu(web, 2);
        assertEquals(4, titles.size());
        assertEquals("\"dům\" na translate.google.com", titles.get(2));
        // "dům" is percent-encoded as UTF-8: ů is U+016F, bytes C5 AF, so the query becomes
        // "d%C5%AFm".
        assertEquals("https://translate.google.com/?sl=cs&tl=en&text=d%C5%AFm", loaded(web));
        assertEquals(MainActivity.googleTranslateCsEnUrl, MainActivity.lastSearchWebCz);
    }

    // A table cell closed before any text does not stop the reading
    @Test
    public void seznamPageWithAnEarlyCellGivesTheWord() throws Exception {
        // The heading text and the link text are joined by "/;", giving "Haus/;dum".
        assertEquals("Haus/;dum", added("seznam.cz", "</td>\n<h1 lang=\"de\">Haus</h1></div>\n<a href=\"/cz-de/?q=dum\">dum</a>\n"));
    }

    // A cc marker span inside the translation holds one more closing tag before the translation ends
    @Test
    public void dictEntryWithACcMarkerKeepsTheWholeTranslation() throws Exception {
        // The translation part keeps the text of the nested spans with the tags removed and single
        // spaces between them: "BrE flat byt".
        assertEquals("house/;BrE flat byt", added("dict.com", "<span class='lex_ful_entr l1'>house</span><span class='lex_ful_tran w l2'>"
                + "<span class='lex_ful_cc'>BrE</span> <span class='lex_ful_d'>flat</span> byt</span></span>\n"));
    }
}
