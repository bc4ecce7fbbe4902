/*
 * Robolectric tests of the EditSlo word card, opened from the main menu's new-word item or from a
 * word's menu in ShowUnit, using helpers shared from UnitsActionTest and ShowUnitTest. The tests
 * cover saving to vocabularyDb and to a separately opened VocabularyDatabase, editing and
 * deactivating, dictionary lookups with escaped text, the help page, the save prompt on back,
 * clipboard filling and rotation.
 */
package jalbenex.app;

import static jalbenex.app.UnitsActionTest.answer;
import static jalbenex.app.UnitsActionTest.back;
import static jalbenex.app.UnitsActionTest.getString;
import static jalbenex.app.UnitsActionTest.start;
import static jalbenex.app.UnitsActionTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import app.model.WordRecord;

// The word card, opened for a new word from the app's menu or for a lesson's word from its menu.
@RunWith(RobolectricTestRunner.class)
public class EditSloTest {

    private static EditSlo newCard(MainActivity main) {
        // The card is opened by the menu click itself, so it receives whatever the main screen
        // passes for a new word.
        shadowOf(main).clickMenuItem(R.id.action_main_new_word);
        return start(main, EditSlo.class);
    }

    private static EditSlo editCard(ShowUnit words, String word) {
        // Item 3 of the word's menu opens the card for that word.
        ShowUnitTest.menu(words, word, 3);
        return start(words, EditSlo.class);
    }

    private static EditText field(EditSlo card, int id) {
        return card.findViewById(id);
    }

    private static Spinner status(EditSlo card) {
        return card.findViewById(R.id.spinner_active);
    }

    // Each line of the translation is a word of its own; lines after the first are not learned yet
    @Test
    public void newCardSavesEachTranslationLineToBothDatabases() {
        EditSlo card = newCard(startApp());
        // A card for a new word is titled new_record; a card for an existing word is titled
        // edit_record.
        assertEquals(getString(R.string.new_record), card.getSupportActionBar().getTitle());
        field(card, R.id.txtEng).setText("house");
        field(card, R.id.txtCz).setText("dům\nbudova");
        ((Spinner) card.findViewById(R.id.spinner_levels)).setSelection(2);
        // OK saves both translation lines and finishes the card.
        card.findViewById(R.id.buttonOK).performClick();
        assertTrue(card.isFinishing());
        // The first line is saved with status 1 and with level A2, taken from spinner position 2;
        // the order value is asserted as the card saves it.
        WordRecord house = MainActivity.vocabularyDb.findWord("house", "dům");
        assertEquals(Arrays.asList(1, "A2", 1290000), Arrays.asList(house.getStatus(), house.getLevel(), house.getOrder()));
        // budova, from the second line, is saved as a word of its own with status 0.
        assertEquals(0, MainActivity.vocabularyDb.findWord("house", "budova").getStatus());
        // A separately opened VocabularyDatabase must hold both pairs as well.
        VocabularyDatabase dictionary = new VocabularyDatabase(card);
        assertNotNull(dictionary.findFirstEntry("house", "dům"));
        assertNotNull(dictionary.findFirstEntry("house", "budova"));
    }

    @Test
    public void editedCardUpdatesTheLessonWord() {
        ShowUnit words = ShowUnitTest.openWords(startApp("Zvirata;dog;pes"), "Zvirata");
        EditSlo card = editCard(words, "dog");
        assertEquals(getString(R.string.edit_record), card.getSupportActionBar().getTitle());
        // The card is filled from the chosen word's stored meaning.
        assertEquals("pes", field(card, R.id.txtCz).getText().toString());
        field(card, R.id.txtCz).setText("pejsek");
        card.findViewById(R.id.buttonOK).performClick();
        // The edit replaces the old pair instead of adding a new one.
        assertNull(MainActivity.vocabularyDb.findWord("dog", "pes"));
        assertNotNull(new VocabularyDatabase(card).findFirstEntry("dog", "pejsek"));
        back(words, card);
        // After going back, the row's secondary text in the list shows the new meaning.
        assertEquals(Arrays.asList("pejsek"), UnitsActionTest.rows(ShowUnitTest.list(words), R.id.textFastViewSecondary));
    }

    // Position 3 of the status is saved as -1 and shown as 3 again
    @Test
    public void deactivatedWordOpensDeactivated() {
        ShowUnit words = ShowUnitTest.openWords(startApp("Zvirata;dog;pes"), "Zvirata");
        EditSlo card = editCard(words, "dog");
        // Selects position 3 on the status spinner, which the save stores as -1.
        status(card).setSelection(3);
        card.findViewById(R.id.buttonOK).performClick();
        assertEquals(-1, MainActivity.vocabularyDb.findWord("dog", "pes").getStatus());
        back(words, card);
        // A newly opened card sets its spinner from the stored -1, not from the screen that was
        // edited.
        assertEquals(3, status(editCard(words, "dog")).getSelectedItemPosition());
    }

    // The text goes into the address escaped, so "&" does not cut it short
    @Test
    public void lookUpButtonsLoadTheSiteWithTheText() {
        EditSlo card = newCard(startApp());
        // The space and & must be percent-encoded as %20 and %26. The expected URL puts the
        // encoded text in place of *****.
        field(card, R.id.txtEng).setText("rock & roll");
        field(card, R.id.txtCz).setText("dům");
        card.findViewById(R.id.btnEditFind).performClick();
        // Item 2 of the site chooser is the one that loads dictComEnCsUrl.
        ShowUnitTest.choose(2);
        WebView web = card.findViewById(R.id.webViewEdit);
        assertEquals(MainActivity.dictComEnCsUrl.replace("*****", "rock%20%26%20roll"), shadowOf(web).getLastLoadedUrl());
        card.findViewById(R.id.btnEditFindCz).performClick();
        // The Czech lookup's item 11 loads dictComCsEnUrl, with ů sent as its UTF-8 bytes %C5%AF.
        ShowUnitTest.choose(11);
        assertEquals(MainActivity.dictComCsEnUrl.replace("*****", "d%C5%AFm"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void helpOpensTheHelpPage() {
        EditSlo card = newCard(startApp());
        card.findViewById(R.id.buttonHelp).performClick();
        // Help starts WebViewActivity with the page address, an anchor in the bundled assets, in
        // the WEBURL extra.
        Intent help = shadowOf(card).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("file:///android_asset/www/dalsi.html#nove", help.getStringExtra("WEBURL"));
    }

    @Test
    public void leavingWithChangesOffersToSave() {
        ShowUnit words = ShowUnitTest.openWords(startApp("Zvirata;dog;pes"), "Zvirata");
        EditSlo card = editCard(words, "dog");
        field(card, R.id.txtCz).setText("pejsek");
        // Back with an unsaved change shows the ulozit_zmeny dialog instead of leaving.
        card.onBackPressed();
        assertEquals(getString(R.string.ulozit_zmeny), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The positive answer saves first and then finishes the card.
        answer(DialogInterface.BUTTON_POSITIVE, null);
        assertNotNull(MainActivity.vocabularyDb.findWord("dog", "pejsek"));
        assertTrue(card.isFinishing());
    }

    // A copied text fills the empty word field
    @Test
    public void clipboardFillsTheEmptyWord() {
        EditSlo card = newCard(startApp());
        ((ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", " house "));
        // The card reacts to the clip change without any click, and trims the copied text before
        // it fills the word.
        assertEquals("house", field(card, R.id.txtEng).getText().toString());
        // One clip fills one field only, so the translation stays empty.
        assertEquals("", field(card, R.id.txtCz).getText().toString());
    }

    // Once the word is there, a copied text fills the empty translation
    @Test
    public void clipboardFillsTheEmptyTranslationNext() {
        EditSlo card = newCard(startApp());
        field(card, R.id.txtEng).setText("house");
        ((ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "dům"));
        // With the word already set, the clip goes into the empty translation and the word is left
        // as it was.
        assertEquals("house", field(card, R.id.txtEng).getText().toString());
        assertEquals("dům", field(card, R.id.txtCz).getText().toString());
    }

    // After a rotation only the new screen takes a copied text
    @Test
    public void rotatedCardPastesOnlyIntoTheNewScreen() {
        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(R.id.action_main_new_word);
        // Built with a controller instead of start, so that recreate can stand in for a rotation.
        ActivityController<EditSlo> screen = Robolectric.buildActivity(EditSlo.class, shadowOf(main).getNextStartedActivity()).setup();
        EditSlo old = screen.get();
        // recreate destroys old and puts a new instance behind screen.get().
        screen.recreate();
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "house"));
        // Only the live instance takes the clip; the destroyed one no longer reacts to the
        // clipboard.
        assertEquals("house", field(screen.get(), R.id.txtEng).getText().toString());
        assertEquals("", field(old, R.id.txtEng).getText().toString());
    }
}
