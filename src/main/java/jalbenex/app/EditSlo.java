/*
 * Runs a form for creating or editing one vocabulary card, which it reads from and writes back
 * through the static MainActivity.editedCard, and saves it to two stores: a VocabularyDbHelper
 * holding WordRecord rows and a VocabularyDatabase holding RecordEntry rows. onCreate binds the
 * views, opens both stores, copies editedCard into the form through fillFields and wires the
 * buttons. The OK button splits the meaning field into lines and inserts or updates one row per
 * line in each store, then finishes. Back and Up compare the cleaned form with editedCard and,
 * when something changed and both main fields are filled, offer to save by clicking OK. Two lookup
 * buttons open context menus whose items load a search URL into the embedded WebView. A clipboard
 * listener pastes copied text into the first empty main field while MainActivity.cardEditorOpen is
 * 1.
 */
package jalbenex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import app.model.RecordEntry;
import app.model.WordRecord;

/**
 * The card being edited comes only from MainActivity.editedCard; onCreate reads nothing from its
 * Intent, and saving writes back to both stores and to MainActivity.primaryText and secondaryText.
 */
public class EditSlo extends AppCompatActivity {
    // Database Helper
    private static VocabularyDbHelper wordDb;
    /**
     * Both store handles are static, so each onCreate replaces the ones set by any earlier
     * instance; the OK handler reaches the stores only through these fields.
     */
    private static VocabularyDatabase recordDb;
    // universal web view
    private WebView webView;
    // button
    private Button helpButton, okButton, findButton, findCzButton;
    // edit text input texts
    private EditText engEdit, czEdit, ukPronunciationEdit, usPronunciationEdit, descriptionEdit, orderEdit, typeEdit;
    // texts
    private TextView editInfoText;
    /**
     * Spinner positions carry meaning: levelsSpinner position 0 is the no-level choice and
     * positions 1 to 6 stand for A1 to C2 in fillFields; activeSpinner positions 0 to 2 are stored
     * as the status itself and position 3 as -1.
     */
    private Spinner levelsSpinner, activeSpinner;
    /**
     * Status picked in activeSpinner, re-read from the spinner by every save and every change
     * check; 2 is only the start value, and fillFields sets it to 1 for a blank form. Example:
     * selecting the fourth spinner entry, position 3, saves status -1.
     */
    private int activeValue = 2;
    // The clipboard listener of this screen, removed again in onDestroy
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    /**
     * Registers one clipboard listener for this activity instance. Copied text goes into engEdit
     * when that field is empty, otherwise into czEdit when that one is empty, and is dropped when
     * both already hold text.
     */
    private void setupClipboardListener () {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // A one-element array so the anonymous listener can update the time of the last handled
        // change; a plain local long would have to be effectively final and could not be
        // reassigned.
        final long[] lastClipTime = new long[1];
        lastClipTime[0] = 0;
        // getSystemService can return null; then no listener is registered and clipListener stays
        // null, which onDestroy checks before unregistering.
        if (clipboard != null) {
            // Assigning clipListener inside the call keeps the reference that onDestroy needs to
            // unregister the same listener object.
            clipboard.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // Only the first item of the primary clip is read; a missing clip or one with
                    // no items is ignored without touching the timestamp.
                    if (clipboard.hasPrimaryClip()) {
                        ClipData clipData = clipboard.getPrimaryClip();
                        if (clipData != null && clipData.getItemCount() > 0) {
                            // Debounce: a change is handled only when more than 1000 units of
                            // AppUtils.now() have passed since the last handled one. Example: with
                            // lastClipTime at 5000, a change at 5800 is ignored and one at 6001 is
                            // handled.
                            final ClipData.Item item = clipData.getItemAt(0);
                            // getText does not always return string
                            if ((lastClipTime[0] + 1000 < AppUtils.now())) {
                                // MainActivity.cardEditorOpen is set to 1 in onCreate and back to
                                // 0 in onDestroy, so text is only pasted while this screen exists.
                                if (item != null && MainActivity.cardEditorOpen == 1) {
                                    if ((lastClipTime[0] + 1000 < AppUtils.now())) {
                                        // engEdit takes priority, so text reaches czEdit only once
                                        // engEdit already holds something. The clip text is
                                        // trimmed before it is set into the field.
                                        if (engEdit != null && String.valueOf(engEdit.getText()).equals("")) {
                                            engEdit.setText(String.valueOf(item.getText()).trim());
                                            // The toast is posted through runOnUiThread and shows
                                            // the untrimmed clip text together with the number of
                                            // the row that received it.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getBaseContext(), item.getText() + " vloženo na řádek 1", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } else {
                                            // Second choice: czEdit is filled only when it is
                                            // empty; when both fields already hold text the clip
                                            // is not pasted anywhere and no toast appears.
                                            if (czEdit != null && String.valueOf(czEdit.getText()).equals("")) {
                                                czEdit.setText(String.valueOf(item.getText()).trim());
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(getBaseContext(), item.getText() + " vloženo na řádek 2", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        }
                                        // The keyboard is hidden after every change that passes
                                        // the gates, including the case where both fields were
                                        // full and nothing was pasted.
                                        hideKeyboard();
                                    }
                                }
                                // The timestamp is updated whenever the time gate passes, even
                                // when the item was null or the editor flag was 0, so such changes
                                // also start a new 1000-unit quiet window.
                                lastClipTime[0] = AppUtils.now();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the toolbar title from editedCard: an id of 0 or more means an existing card and gets
     * edit_record, while a null card or a negative id gets new_record. onPrepareOptionsMenu calls
     * this, so the title follows the current card whenever the menu is prepared.
     */
    private void configureActionBar() {
        ActionBar ab = getSupportActionBar();
        if (null != ab) {
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(true);
            if (MainActivity.editedCard != null && MainActivity.editedCard.getId() >= 0) {
                ab.setTitle(getResources().getString(R.string.edit_record));
            } else {
                ab.setTitle(getResources().getString(R.string.new_record));
            }
            ab.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Copies editedCard into the form, or clears the form when there is none. onCreate calls it
     * before okButton is bound and before the TextWatchers are attached, so its setText calls
     * never touch the OK button; onCreate computes the button state afterwards.
     */
    private void fillFields() {
        if (MainActivity.editedCard != null) {
            engEdit.setText(MainActivity.editedCard.getWord());
            ukPronunciationEdit.setText(MainActivity.editedCard.getPhonetic());
            usPronunciationEdit.setText(MainActivity.editedCard.getPhoneticAlt());
            czEdit.setText(MainActivity.editedCard.getMeaning());
            descriptionEdit.setText(MainActivity.editedCard.getNote());
            typeEdit.setText(MainActivity.editedCard.getWordType());
            // Level text to spinner position: A1 to C2 select positions 1 to 6; any other text,
            // including a lower-case level such as a1 because the switch is case-sensitive,
            // selects position 0.
            switch (MainActivity.editedCard.getLevel()) {
                case "A1":
                    levelsSpinner.setSelection(1);
                    break;
                case "A2":
                    levelsSpinner.setSelection(2);
                    break;
                case "B1":
                    levelsSpinner.setSelection(3);
                    break;
                case "B2":
                    levelsSpinner.setSelection(4);
                    break;
                case "C1":
                    levelsSpinner.setSelection(5);
                    break;
                case "C2":
                    levelsSpinner.setSelection(6);
                    break;
                default:
                    levelsSpinner.setSelection(0);
            }
            // Status -1 is shown as position 3, the reverse of the mapping used when saving; other
            // statuses are used directly as the position, so status 2 selects position 2.
            activeSpinner.setSelection(MainActivity.editedCard.getStatus() == -1 ? 3 : MainActivity.editedCard.getStatus());
            // The order is shown as plain digits, so saving without touching it parses the same
            // number back and the change check sees no difference.
            orderEdit.setText(String.valueOf(MainActivity.editedCard.getOrder()));
            // Only id -1 gets the new-word text; any other id, including other negative values,
            // gets new_record_text.
            if (MainActivity.editedCard.getId() == -1) {
                editInfoText.setText(getResources().getString(R.string.new_word_report));
            } else {
                editInfoText.setText(getResources().getString(R.string.new_record_text));
            }
            // Hides the soft keyboard through editInfoText's window token once the loaded card is
            // in place.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (editInfoText != null) {
                imm.hideSoftInputFromWindow(editInfoText.getWindowToken(), 0);
            }
        } else {
            // Blank-form path: every text field is cleared, the level goes to position 0 and the
            // status to 1, both in activeValue and in the spinner.
            MainActivity.editedCard = null;
            engEdit.setText("");
            ukPronunciationEdit.setText("");
            usPronunciationEdit.setText("");
            orderEdit.setText("");
            czEdit.setText("");
            descriptionEdit.setText("");
            typeEdit.setText("");
            levelsSpinner.setSelection(0);
            activeValue = 1;
            if (activeSpinner != null)
                activeSpinner.setSelection(1);
            editInfoText.setText(getResources().getString(R.string.new_word_report));
        }
    }

    /**
     * Hides the soft keyboard using engEdit's window token, or czEdit's when engEdit is not bound;
     * it returns quietly when neither view exists or the input method service is unavailable. The
     * clipboard listener and every handled lookup call it.
     */
    public void hideKeyboard () {
        InputMethodManager inputMethodManager;
        if (engEdit != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) return;
            inputMethodManager.hideSoftInputFromWindow(engEdit.getWindowToken(), 0);
        } else {
            if (czEdit == null) return;
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null) return;
            inputMethodManager.hideSoftInputFromWindow(czEdit.getWindowToken(), 0);
        }
    }

    /**
     * Cleans every field as the OK handler does, derives level, status and order, and compares
     * them with editedCard; a null editedCard counts as changed. When something differs and both
     * word and meaning are non-empty, a dialog asks whether to save: yes clicks okButton, which
     * saves and finishes, no just finishes. In all other cases the activity finishes at once
     * without asking.
     */
    @Override
    public void onBackPressed() {
        String pronUK = String.valueOf(ukPronunciationEdit.getText());
        String pronUS = String.valueOf(usPronunciationEdit.getText());

        // Word, meaning, note and type go through cleanText and both pronunciations through
        // cleanPronunciation, the same cleaning the OK handler applies before storing, so an
        // untouched loaded card compares equal.
        final String word = AppUtils.cleanText(String.valueOf(engEdit.getText()));
        final String definition = AppUtils.cleanText(String.valueOf(czEdit.getText()));
        pronUK = AppUtils.cleanPronunciation(pronUK);
        pronUS = AppUtils.cleanPronunciation(pronUS);
        final String description = AppUtils.cleanText(String.valueOf(descriptionEdit.getText()));
        final String type = AppUtils.cleanText(String.valueOf(typeEdit.getText()));

        // The level label is the string form of the selected spinner item, so the labels in the
        // spinner's adapter decide which entry of the order table below applies.
        String level = String.valueOf(levelsSpinner.getSelectedItem());
        // Status is the spinner position with position 3 mapped to -1; the OK and Up handlers use
        // the same mapping and fillFields reverses it.
        activeValue = activeSpinner.getSelectedItemPosition();
        if (activeValue == 3) activeValue = -1;

        // The label is upper-cased and an empty label becomes NONE before both the default order
        // lookup and the comparison with the stored level.
        level = level.toUpperCase();
        if (level.equals("")) level = "NONE";
        int score;
        // Default order for each level, used when the order field is empty or cannot be parsed: B2
        // gives 1490000, NONE gives 1790000, and any unlisted label gives 1000000. The same table
        // appears in the OK and Up handlers; the change check only agrees with what OK stores
        // while all three stay identical.
        switch (level) {
            case "A1":
                score = 1190000;
                break;
            case "A2":
                score = 1290000;
                break;
            case "B1":
                score = 1390000;
                break;
            case "B2":
                score = 1490000;
                break;
            case "C1":
                score = 1590000;
                break;
            case "C2":
                score = 1690000;
                break;
            case "NONE":
                score = 1790000;
                break;
            default:
                score = 1000000;
                break;
        }

        // parse score
        if (!String.valueOf(orderEdit.getText()).equals("")) {
            // Every non-digit is stripped before parsing, so 12a3 becomes 123 and -5 becomes 5.
            // Text with no digits leaves an empty string, which throws NumberFormatException just
            // like a number too large for int; the exception is logged and score keeps the level
            // default.
            try {
                score = Integer.parseInt(AppUtils.cleanText(String.valueOf(orderEdit.getText().toString())).replaceAll("[\\D]", ""));
            } catch (NumberFormatException e) {
                AppUtils.logDebug("Could not parse " + e);
                AppUtils.logError("Could not parse " + e);
            }
        }

        // Any single difference, including order or status, counts as a change; for example, only
        // moving the status spinner from position 1 to 2 on a loaded card brings up the save
        // prompt.
        if (MainActivity.editedCard == null
                || !MainActivity.editedCard.getWord().equals(word)
                || !MainActivity.editedCard.getPhonetic().equals(pronUK)
                || !MainActivity.editedCard.getPhoneticAlt().equals(pronUS)
                || !MainActivity.editedCard.getMeaning().equals(definition)
                || !MainActivity.editedCard.getWordType().equals(type)
                || !MainActivity.editedCard.getLevel().equals(level)
                || !MainActivity.editedCard.getNote().equals(description)
                || MainActivity.editedCard.getOrder() != score
                || MainActivity.editedCard.getStatus() != activeValue
                ) {
            // Saving needs both main fields, so with either one empty there is nothing to offer
            // and the screen closes without saving.
            if (!word.equals("") && !definition.equals("")) {
                new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(getResources().getString(R.string.ulozit_zmeny))
                    .setMessage(getResources().getString(R.string.ulozit_zmeny_mesaage))
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving goes through okButton.performClick so the back path uses
                            // exactly the OK handler's store logic, which also finishes the
                            // activity.
                            okButton.performClick();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining closes the screen and leaves both stores unchanged.
                            finish();
                        }
                    })
                    .show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Opens a lookup site in the embedded WebView. Each item id here must match the id given in
     * onCreateContextMenu. Ids 1 to 9 search the foreign word, and ids 10 to 18 search the
     * translation. The "*****" in each URL template is replaced with the URL-encoded query text.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Each case fills the placeholder of one MainActivity URL template, checks
        // NetworkUtils.isOnline, and loads the result into webView; offline it only shows the
        // no_internet toast and loads nothing.
        String url = "";
        AppUtils.logDebug("onContextItemSelected: " + String.valueOf(item.getItemId()));
        switch (item.getItemId()) {
            case 1:
                // Foreign-word cases pass engEdit's text through AppUtils.toQuery before encoding;
                // String.replace substitutes every occurrence of the placeholder in the template,
                // not only the first.
                url = MainActivity.lookupUrl1.replace("*****", Uri.encode(AppUtils.toQuery(String.valueOf(engEdit.getText()))));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        // An empty URL is loaded first, then the view is made visible and the
                        // lookup URL loaded; when webView is missing from the layout the selection
                        // loads nothing.
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                url = MainActivity.dictComEnCsUrl.replace("*****", Uri.encode(AppUtils.toQuery(String.valueOf(engEdit.getText()))));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                url = MainActivity.babLaEnCsUrl.replace("*****", Uri.encode(AppUtils.toQuery(String.valueOf(engEdit.getText()))));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                url = MainActivity.googleTranslateEnCsUrl.replace("*****", Uri.encode(AppUtils.toQuery(String.valueOf(engEdit.getText()))));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                url = MainActivity.googleSearchEnCsUrl.replace("*****", Uri.encode(AppUtils.toQuery(String.valueOf(engEdit.getText()))));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 6:
                url = MainActivity.cambridgeUrl.replace("*****", Uri.encode(AppUtils.toQuery(String.valueOf(engEdit.getText()))));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 7:
                url = MainActivity.lexicoUrl.replace("*****", Uri.encode(AppUtils.toQuery(String.valueOf(engEdit.getText()))));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 8:
                url = MainActivity.lookupUrl8.replace("*****", Uri.encode(AppUtils.toQuery(String.valueOf(engEdit.getText()))));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 9:
                url = MainActivity.lookupUrl9.replace("*****", Uri.encode(AppUtils.toQuery(String.valueOf(engEdit.getText()))));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 10:
                // Translation cases use cleanText instead of toQuery and turn each ˈ into an
                // apostrophe before encoding, the same replacement used when the menu labels are
                // built.
                url = MainActivity.lookupUrl10.replace("*****", Uri.encode(AppUtils.cleanText(String.valueOf(czEdit.getText())).replace("ˈ", "'")));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 11:
                url = MainActivity.dictComCsEnUrl.replace("*****", Uri.encode(AppUtils.cleanText(String.valueOf(czEdit.getText())).replace("ˈ", "'")));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 12:
                url = MainActivity.babLaCsEnUrl.replace("*****", Uri.encode(AppUtils.cleanText(String.valueOf(czEdit.getText())).replace("ˈ", "'")));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 13:
                url = MainActivity.googleTranslateCsEnUrl.replace("*****", Uri.encode(AppUtils.cleanText(String.valueOf(czEdit.getText())).replace("ˈ", "'")));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 14:
                url = MainActivity.googleSearchCsEnUrl.replace("*****", Uri.encode(AppUtils.cleanText(String.valueOf(czEdit.getText())).replace("ˈ", "'")));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 15:
                url = MainActivity.lookupUrl15.replace("*****", Uri.encode(AppUtils.cleanText(String.valueOf(czEdit.getText())).replace("ˈ", "'")));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 16:
                url = MainActivity.lookupUrl16.replace("*****", Uri.encode(AppUtils.cleanText(String.valueOf(czEdit.getText())).replace("ˈ", "'")));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 17:
                url = MainActivity.lookupUrl17.replace("*****", Uri.encode(AppUtils.cleanText(String.valueOf(czEdit.getText())).replace("ˈ", "'")));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            case 18:
                url = MainActivity.lookupUrl18.replace("*****", Uri.encode(AppUtils.cleanText(String.valueOf(czEdit.getText())).replace("ˈ", "'")));
                if (NetworkUtils.isOnline(this)) {
                    if (webView != null) {
                        webView.loadUrl("");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
                break;
            // Ids outside 1 to 18 go straight to the superclass without hiding the keyboard.
            default:
                return super.onContextItemSelected(item);
        }
        // Handled ids hide the keyboard and then still return the superclass result rather than
        // true.
        hideKeyboard();
        return super.onContextItemSelected(item);
    }

    /**
     * Binds the form, opens both stores, loads editedCard into the fields, and wires the buttons.
     * The clipboard listener is set up last, after cardEditorOpen is set to 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_slo);

        // Find the toolbar view inside the activity layout
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar);

        // All views are bound before fillFields writes to them; engEdit and czEdit take their
        // hints from MainActivity's foreign and native language names.
        engEdit = findViewById(R.id.txtEng);
        engEdit.setHint(MainActivity.foreignLanguage);
        levelsSpinner = findViewById(R.id.spinner_levels);
        activeSpinner = findViewById(R.id.spinner_active);
        ukPronunciationEdit = findViewById(R.id.txtUKVyslovnost);
        usPronunciationEdit = findViewById(R.id.txtUSVyslovnost);
        editInfoText = findViewById(R.id.txtEditInfo);
        czEdit = findViewById(R.id.txtCz);
        czEdit.setHint(MainActivity.nativeLanguage);
        descriptionEdit = findViewById(R.id.txtPopis);
        orderEdit = findViewById(R.id.txtPoradi);
        typeEdit = findViewById(R.id.txtDruh);

        // open db
        wordDb = new VocabularyDbHelper(this.getApplicationContext());
        // Both stores are opened with the application context and stored in the static fields that
        // the OK handler uses.
        recordDb = new VocabularyDatabase(this.getApplicationContext());

        webView = findViewById(R.id.webViewEdit);
        // The WebView is optional in the layout; when present it gets a WebChromeClient, the app's
        // own WebViewClient, automatic image loading and JavaScript, and every lookup load checks
        // it for null first.
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new AppUtils.AppWebViewClient());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        }

        // Runs before okButton is bound and before the TextWatchers are attached, which is why the
        // OK button's enabled state is computed once more near the end of onCreate.
        fillFields();

        helpButton = findViewById(R.id.buttonHelp);
        // The help button and the edit_help menu item do the same thing: set
        // MainActivity.helpTitle and open WebViewActivity with the help asset URL under the WEBURL
        // extra.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // help
                MainActivity.helpTitle = getResources().getString(R.string.menu_help);
                Intent intent = new Intent(EditSlo.this, WebViewActivity.class);
                final String helpUrl = "file:///android_asset/www/dalsi.html#nove";
                intent.putExtra("WEBURL", helpUrl);
                startActivity(intent);
            }
        });


        okButton = findViewById(R.id.buttonOK);
        // Saves the form and finishes. The meaning field is split on newlines and each non-empty
        // line is saved as its own card sharing the word and all other fields. Only the first line
        // can update editedCard's own rows; later lines are looked up by word and line text and
        // stored with status 0. Example: meaning big, newline, large on a card with id 7 updates
        // row 7 for big and finds or creates a status-0 row for large.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String engEditText;
                String ukPronunciationEditText;
                String usPronunciationEditText;
                String czEditText;
                String descriptionEditText;
                String typeEditText;
                AppUtils.logDebug("Edit: Click OK");
                // Same cleaning as in the change check, so a card saved here compares equal with
                // the form the next time back or Up is pressed.
                engEditText = AppUtils.cleanText(String.valueOf(engEdit.getText()));
                ukPronunciationEditText = AppUtils.cleanPronunciation(String.valueOf(ukPronunciationEdit.getText()));
                usPronunciationEditText = AppUtils.cleanPronunciation(String.valueOf(usPronunciationEdit.getText()));
                descriptionEditText = AppUtils.cleanText(String.valueOf(descriptionEdit.getText()));
                typeEditText = AppUtils.cleanText(String.valueOf(typeEdit.getText()));
                // Level, status and order are derived exactly as in onBackPressed, with position 3
                // stored as -1.
                String level = String.valueOf(levelsSpinner.getSelectedItem());
                activeValue = activeSpinner.getSelectedItemPosition();
                if (activeValue == 3) activeValue = -1;
                // working copy of the status, carried across the segments
                int active = activeValue;
                level = level.toUpperCase();
                if (level.equals("")) level = "NONE";
                int score;
                // Same level-to-order table as in the back and Up handlers; for example C1 gives
                // 1590000 when the order field is empty.
                switch (level) {
                    case "A1":
                        score = 1190000;
                        break;
                    case "A2":
                        score = 1290000;
                        break;
                    case "B1":
                        score = 1390000;
                        break;
                    case "B2":
                        score = 1490000;
                        break;
                    case "C1":
                        score = 1590000;
                        break;
                    case "C2":
                        score = 1690000;
                        break;
                    case "NONE":
                        score = 1790000;
                        break;
                    default:
                        score = 1000000;
                        break;
                }
                // parse score
                if (!String.valueOf(orderEdit.getText()).equals("")) {
                    try {
                        // Unlike the back and Up handlers, a parse failure here is only printed.
                        // score keeps its level default.
                        score = Integer.parseInt(AppUtils.cleanText(String.valueOf(orderEdit.getText().toString())).replaceAll("[\\D]", ""));
                    } catch (NumberFormatException e) {
                        System.out.println("Could not parse " + e);
                    }
                }
                // possible synonyms
                czEditText = AppUtils.cleanText(String.valueOf(czEdit.getText()));
                // split keeps inner empty lines but drops trailing ones, so a, blank line, b gives
                // three segments whose empty middle one the loop skips. An empty field gives a
                // single empty segment, and nothing is saved.
                String[] czEditTexts = czEditText.split("\n");
                // primaryText takes engEdit's raw, uncleaned text and secondaryText the first
                // untrimmed segment; both are set before any store write, even when nothing ends
                // up saved.
                MainActivity.primaryText = String.valueOf(engEdit.getText());
                MainActivity.secondaryText = czEditTexts[0];
                // active is not reset at the top of each pass, so a segment that reaches the
                // flag-1 record write first starts from the value left by the previous segment.
                for (int i = 0; i < czEditTexts.length; i++) {
                    // A segment is saved only when the cleaned word and the untrimmed segment are
                    // non-empty; the trimmed segment is what gets stored.
                    if (!engEditText.equals("") && !czEditTexts[i].equals("")) {
                        AppUtils.logDebug("Edit segment: " + String.valueOf(i));
                        // check and update db
                        if (MainActivity.editedCard != null && MainActivity.editedCard.getId() >= 0 && i == 0) {
                            // Flag 1: the record store row is updated under editedCard's id first,
                            // with status capped at 1, so status 2 is stored there as 1. The word
                            // store row is then found by the card's old word and meaning, because
                            // the form text may have changed.
                            if (MainActivity.editedCard.getFlag() == 1) {
                                if (active > 1) active = 1;
                                recordDb.updateEntry(new RecordEntry(MainActivity.editedCard.getId(), engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, active));
                                WordRecord row = wordDb.findWord(MainActivity.editedCard.getWord(), MainActivity.editedCard.getMeaning());
                                // Status is reset from activeValue so that the cap applied for the
                                // record store does not carry into the word store.
                                active = EditSlo.this.activeValue;
                                if (row == null) {
                                    // No matching word row: one is inserted under editedCard's id
                                    // with every mark and test field zeroed.
                                    wordDb.insertWord(new WordRecord(MainActivity.editedCard.getId(), engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, 0, 0, 0, 0, 0, 0, active));
                                } else {
                                    // An existing word row with status 2 keeps 2 when the form
                                    // says 1; its marks and test fields are carried over
                                    // unchanged.
                                    if (row.getStatus() == 2 && EditSlo.this.activeValue == 1) {
                                        active = row.getStatus();
                                    }
                                    wordDb.updateWord(new WordRecord(row.getId(), engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, row.getEnMark(), row.getEnNextTest(), row.getEnLastTest(), row.getCzMark(), row.getCzNextTest(), row.getCzLastTest(), active));
                                }
                            } else {
                                // Other flags: the word store row with editedCard's id is updated
                                // in place, keeping editedCard's marks and test fields; the status
                                // is used as chosen, without the cap.
                                active = EditSlo.this.activeValue;
                                wordDb.updateWord(new WordRecord(MainActivity.editedCard.getId(), engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, MainActivity.editedCard.getEnMark(), MainActivity.editedCard.getEnNextTest(), MainActivity.editedCard.getEnLastTest(), MainActivity.editedCard.getCzMark(), MainActivity.editedCard.getCzNextTest(), MainActivity.editedCard.getCzLastTest(), active));
                                // The record entry is found by the card's old word and meaning; it
                                // is updated under its own id, or a new one is added with id 0
                                // when none matches, with status capped at 1 in both cases.
                                RecordEntry entry = recordDb.findFirstEntry(MainActivity.editedCard.getWord(), MainActivity.editedCard.getMeaning());
                                if (active > 1) active = 1;
                                if (entry != null) {
                                    recordDb.updateEntry(new RecordEntry(entry.getId(), engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, active));
                                } else {
                                    recordDb.addEntry(new RecordEntry(0, engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, active));
                                }
                            }
                        } else {
                            // Path for a null editedCard or a flag other than 1: the word store is
                            // written first, looked up by the new word and the trimmed segment,
                            // then the record store. Any segment after the first gets status 0 in
                            // both stores.
                            if (MainActivity.editedCard == null || MainActivity.editedCard.getFlag() != 1) {
                                WordRecord row = wordDb.findWord(engEditText, czEditTexts[i].trim());
                                active = EditSlo.this.activeValue;
                                if (row == null) {
                                    // A new word row starts with zeroed marks and test fields; a
                                    // segment after the first is inserted with status 0.
                                    if (i > 0) active = 0;
                                    wordDb.insertWord(new WordRecord(0, engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, 0, 0, 0, 0, 0, 0, active));
                                } else {
                                    if (row.getStatus() == 2 && EditSlo.this.activeValue == 1) {
                                        active = row.getStatus();
                                    }
                                    if (i > 0) active = 0;
                                    wordDb.updateWord(new WordRecord(row.getId(), engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, row.getEnMark(), row.getEnNextTest(), row.getEnLastTest(), row.getCzMark(), row.getCzNextTest(), row.getCzLastTest(), active));
                                }
                                // The record store receives the status left by the word store
                                // step, capped at 1, so a kept status 2 becomes 1 here; segments
                                // after the first get 0.
                                RecordEntry entry = recordDb.findFirstEntry(engEditText, czEditTexts[i].trim());
                                if (active > 1) active = 1;
                                if (i > 0) active = 0;
                                if (entry != null) {
                                    recordDb.updateEntry(new RecordEntry(entry.getId(), engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, active));
                                } else {
                                    recordDb.addEntry(new RecordEntry(0, engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, active));
                                }
                            } else {
                                // Flag 1 path: the same writes as the branch above but with the
                                // record store first. Its status is whatever active holds at this
                                // point, capped at 1, and 0 for segments after the first.
                                RecordEntry entry = recordDb.findFirstEntry(engEditText, czEditTexts[i].trim());
                                if (active > 1) active = 1;
                                if (i > 0) active = 0;
                                if (entry != null) {
                                    recordDb.updateEntry(new RecordEntry(entry.getId(), engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, active));
                                } else {
                                    recordDb.addEntry(new RecordEntry(0, engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, active));
                                }
                                // The word store step recomputes status from activeValue, keeps an
                                // existing 2 over a chosen 1, and forces 0 for segments after the
                                // first.
                                WordRecord row = wordDb.findWord(engEditText, czEditTexts[i].trim());
                                active = EditSlo.this.activeValue;
                                if (row == null) {
                                    if (i > 0) active = 0;
                                    wordDb.insertWord(new WordRecord(0, engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, 0, 0, 0, 0, 0, 0, active));
                                } else {
                                    if (row.getStatus() == 2 && EditSlo.this.activeValue == 1)
                                        active = row.getStatus();
                                    if (i > 0) active = 0;
                                    wordDb.updateWord(new WordRecord(row.getId(), engEditText, ukPronunciationEditText, usPronunciationEditText, czEditTexts[i].trim(), typeEditText, level, descriptionEditText, score, row.getEnMark(), row.getEnNextTest(), row.getEnLastTest(), row.getCzMark(), row.getCzNextTest(), row.getCzLastTest(), active));
                                }
                            }
                        }
                    }
                }
                // finish runs after the loop whatever was written; the button is only enabled
                // while both main fields hold non-blank text.
                finish();
            }
        });

        // Turns the screen into a blank new-card form. editedCard is dropped, so a later save
        // takes the new-card path and the back check always counts the form as changed. The title
        // is reset directly here, matching what configureActionBar gives when the menu is next
        // prepared.
        Button clearButton = findViewById(R.id.buttonClear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.editedCard = null;
                engEdit.setText("");
                ukPronunciationEdit.setText("");
                usPronunciationEdit.setText("");
                orderEdit.setText("");
                czEdit.setText("");
                descriptionEdit.setText("");
                typeEdit.setText("");
                levelsSpinner.setSelection(0);
                activeValue = 1;
                activeSpinner.setSelection(1);
                editInfoText.setText(getResources().getString(R.string.new_word_report));
                // reset title
                ActionBar ab = getSupportActionBar();
                if (null != ab) {
                    ab.setDisplayShowHomeEnabled(false);
                    ab.setDisplayHomeAsUpEnabled(true);
                    ab.setTitle(getResources().getString(R.string.new_record));
                    ab.setDisplayShowTitleEnabled(true);
                }
            }
        });


        // search button
        findButton = findViewById(R.id.btnEditFind);
        // registerForContextMenu makes onCreateContextMenu build this button's lookup list; the
        // click listener forwards a plain tap to performLongClick, so one tap opens the menu.
        registerForContextMenu(findButton);
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findButton.performLongClick();
            }
        });
        // Offline, a toast is shown. Returning false leaves the long click unconsumed, so the view
        // goes on to its context menu, to which onCreateContextMenu adds no items while offline.
        findButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!NetworkUtils.isOnline(EditSlo.this)) {
                    EditSlo.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return false;
            }
        });



        // search button
        findCzButton = findViewById(R.id.btnEditFindCz);
        // Same wiring as findButton, for the translation lookups that use ids 10 to 18.
        registerForContextMenu(findCzButton);
        findCzButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findCzButton.performLongClick();
            }
        });
        findCzButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!NetworkUtils.isOnline(EditSlo.this)) {
                    EditSlo.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return false;
            }
        });



        // disable OK button by default
        engEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            // OK is enabled only while both engEdit and czEdit hold non-blank text after trimming;
            // both watchers run the same check, so editing either field updates it. A meaning made
            // only of spaces keeps OK disabled.
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                boolean bothFilled = !String.valueOf(engEdit.getText()).trim().isEmpty();
                if (bothFilled) bothFilled = !String.valueOf(czEdit.getText()).trim().isEmpty();
                okButton.setEnabled(bothFilled);
            }
        });
        czEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                boolean bothFilled = !String.valueOf(engEdit.getText()).trim().isEmpty();
                if (bothFilled) bothFilled = !String.valueOf(czEdit.getText()).trim().isEmpty();
                okButton.setEnabled(bothFilled);
            }
        });

        levelsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) { }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }

        });

        Button nonfreeButton = findViewById(R.id.buttonNonFree);
        nonfreeButton.setVisibility(View.GONE);

        // Initial OK state for the text that fillFields wrote before the watchers existed; without
        // it the button would keep the layout's state until a field changed.
        boolean bothFilled = !String.valueOf(engEdit.getText()).trim().isEmpty();
        if (bothFilled) bothFilled = !String.valueOf(czEdit.getText()).trim().isEmpty();
        okButton.setEnabled(bothFilled);

        // The US pronunciation field is hidden unless MainActivity.appLanguageForeign is 1; its
        // text still takes part in saving and in the change check.
        if (MainActivity.appLanguageForeign != 1) {
            usPronunciationEdit.setVisibility(View.GONE);
        }

        // The flag is set before the clipboard listener is registered, so the listener's editor
        // check passes from its first call; onDestroy sets it back to 0.
        MainActivity.cardEditorOpen = 1;
        // set up listener
        setupClipboardListener();
    }

    /**
     * Builds the lookup menu for whichever button was long-pressed. Each item id matches a case in
     * onContextItemSelected, and an item is added only when its label or host string is non-empty.
     * Offline, neither a header nor items are added and a no_internet toast is shown.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (NetworkUtils.isOnline(EditSlo.this)) {
            menu.setHeaderTitle(getResources().getString(R.string.find_online_));

            if (v == findButton) {
                final String queryText = AppUtils.toQuery(String.valueOf(engEdit.getText()));
                String labelPrefix = "";
                // The label quotes the query, shortened when it exceeds 13 characters to its first
                // 10 plus an ellipsis: a 13-character word is shown whole, and a 15-character one
                // as its first 10 characters followed by three dots.
                if (queryText.length() > 13) {
                    labelPrefix = "\"" + queryText.substring(0, 10) + "...\" ";
                } else {
                    labelPrefix = "\"" + queryText + "\" ";
                }
                // Each label is the quoted query, the localized on word, then the site's label or
                // host name.
                labelPrefix += getResources().getString(R.string.on) + " ";

                if (!MainActivity.lookupLabel1.equals("")) menu.add(0, 1, 0, labelPrefix + MainActivity.lookupLabel1);
                if (!MainActivity.dictComEnCsHost.equals("")) menu.add(0, 2, 0, labelPrefix + MainActivity.dictComEnCsHost);
                if (!MainActivity.babLaEnCsHost.equals("")) menu.add(0, 3, 0, labelPrefix + MainActivity.babLaEnCsHost);
                if (!MainActivity.googleTranslateEnCsHost.equals("")) menu.add(0, 4, 0, labelPrefix + MainActivity.googleTranslateEnCsHost);
                if (!MainActivity.googleSearchEnCsHost.equals("")) menu.add(0, 5, 0, labelPrefix + MainActivity.googleSearchEnCsHost);
                if (!MainActivity.cambridgeHost.equals("")) menu.add(0, 6, 0, labelPrefix + MainActivity.cambridgeHost);
                if (!MainActivity.lexicoHost.equals("")) menu.add(0, 7, 0, labelPrefix + MainActivity.lexicoHost);
                if (!MainActivity.lookupLabel8.equals("")) menu.add(0, 8, 0, labelPrefix + MainActivity.lookupLabel8);
                if (!MainActivity.lookupLabel9.equals(""))
                    menu.add(0, 9, 0, labelPrefix + MainActivity.lookupLabel9);
            } else {
                if (v == findCzButton) {
                    String labelPrefix;
                    // The translation label measures and cuts the raw czEdit text rather than a
                    // cleaned query, and turns ˈ into an apostrophe.
                    if (String.valueOf(czEdit.getText()).length() > 13) {
                        labelPrefix = "\"" + String.valueOf(czEdit.getText()).substring(0, 10).replace("ˈ", "'") + "...\" ";
                    } else {
                        labelPrefix = "\"" + String.valueOf(czEdit.getText()).replace("ˈ", "'") + "\" ";
                    }
                    labelPrefix += getResources().getString(R.string.on) + " ";

                    // Ids 10 to 18 here must stay in step with the translation cases of
                    // onContextItemSelected, which pick the URL template by id.
                    if (!MainActivity.lookupLabel10.equals("")) menu.add(0, 10, 0, labelPrefix + MainActivity.lookupLabel10);
                    if (!MainActivity.dictComCsEnHost.equals("")) menu.add(0, 11, 0, labelPrefix + MainActivity.dictComCsEnHost);
                    if (!MainActivity.babLaCsEnHost.equals("")) menu.add(0, 12, 0, labelPrefix + MainActivity.babLaCsEnHost);
                    if (!MainActivity.googleTranslateCsEnHost.equals("")) menu.add(0, 13, 0, labelPrefix + MainActivity.googleTranslateCsEnHost);
                    if (!MainActivity.googleSearchCsEnHost.equals("")) menu.add(0, 14, 0, labelPrefix + MainActivity.googleSearchCsEnHost);
                    if (!MainActivity.lookupLabel15.equals("")) menu.add(0, 15, 0, labelPrefix + MainActivity.lookupLabel15);
                    if (!MainActivity.lookupLabel16.equals("")) menu.add(0, 16, 0, labelPrefix + MainActivity.lookupLabel16);
                    if (!MainActivity.lookupLabel17.equals("")) menu.add(0, 17, 0, labelPrefix + MainActivity.lookupLabel17);
                    if (!MainActivity.lookupLabel18.equals("")) menu.add(0, 18, 0, labelPrefix + MainActivity.lookupLabel18);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_slo_menu, menu);
        return true;
    }

    /**
     * Clears cardEditorOpen before removing the clipboard listener, so from this point the
     * listener pastes nothing even if a change still arrives.
     */
    @Override
    public void onDestroy() {
        MainActivity.cardEditorOpen = 0;
        // Unregisters the exact listener object kept in clipListener, so the system clipboard
        // service stops calling into this destroyed activity; it is skipped when none was
        // registered.
        if (clipListener != null) ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    /**
     * Every item, handled or not, ends by returning the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Up repeats the onBackPressed logic step for step: the same cleaning, level table,
            // order parsing, change check and save prompt; both copies must be changed together.
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                String pronUK = String.valueOf(ukPronunciationEdit.getText());
                String pronUS = String.valueOf(usPronunciationEdit.getText());
                final String word = AppUtils.cleanText(String.valueOf(engEdit.getText()));
                final String definition = AppUtils.cleanText(String.valueOf(czEdit.getText()));
                pronUK = AppUtils.cleanPronunciation(pronUK);
                pronUS = AppUtils.cleanPronunciation(pronUS);
                final String description = AppUtils.cleanText(String.valueOf(descriptionEdit.getText()));
                final String type = AppUtils.cleanText(String.valueOf(typeEdit.getText()));
                String level = String.valueOf(levelsSpinner.getSelectedItem());
                activeValue = activeSpinner.getSelectedItemPosition();
                if (activeValue == 3) activeValue = -1;
                level = level.toUpperCase();
                if (level.equals("")) level = "NONE";
                int score;
                switch (level) {
                    case "A1":
                        score = 1190000;
                        break;
                    case "A2":
                        score = 1290000;
                        break;
                    case "B1":
                        score = 1390000;
                        break;
                    case "B2":
                        score = 1490000;
                        break;
                    case "C1":
                        score = 1590000;
                        break;
                    case "C2":
                        score = 1690000;
                        break;
                    case "NONE":
                        score = 1790000;
                        break;
                    default:
                        score = 1000000;
                        break;
                }
                // parse score
                if (!String.valueOf(orderEdit.getText()).equals("")) {
                    try {
                        // Non-digits are stripped before parsing as in onBackPressed; a failure is
                        // logged and leaves the level default in score.
                        score = Integer.parseInt(AppUtils.cleanText(String.valueOf(orderEdit.getText().toString())).replaceAll("[\\D]", ""));
                    } catch (NumberFormatException e) {
                        AppUtils.logDebug("Could not parse " + e);
                        AppUtils.logError("Could not parse " + e);
                    }
                }
                // A missing editedCard or a difference in any field leads to the save prompt,
                // provided word and meaning are both non-empty.
                if (MainActivity.editedCard == null || !MainActivity.editedCard.getWord().equals(word)
                        || !MainActivity.editedCard.getPhonetic().equals(pronUK)
                        || !MainActivity.editedCard.getPhoneticAlt().equals(pronUS)
                        || !MainActivity.editedCard.getMeaning().equals(definition)
                        || !MainActivity.editedCard.getWordType().equals(type)
                        || !MainActivity.editedCard.getLevel().equals(level)
                        || !MainActivity.editedCard.getNote().equals(description)
                        || MainActivity.editedCard.getOrder() != score
                        || MainActivity.editedCard.getStatus() != activeValue
                        ) {
                    if (!word.equals("") && !definition.equals("")) {
                        new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle(getResources().getString(R.string.ulozit_zmeny))
                            .setMessage(getResources().getString(R.string.ulozit_zmeny_mesaage))
                            .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    okButton.performClick();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            // Shows MainActivity.memoryStatus(true) in a Snackbar for 5000 milliseconds, attached
            // to the drawer_layout view found from the window's root view, with an OK action that
            // dismisses it early.
            case R.id.memory_info:
                // memory info
                final Snackbar snackbar = Snackbar.make(getWindow().getDecorView().getRootView().findViewById(R.id.drawer_layout), MainActivity.memoryStatus(true), 5000);
                // set an action on the Snackbar that will dismiss it.
                snackbar.setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
                // show
                snackbar.show();
                break;
            // Same help page and title as the help button set up in onCreate.
            case R.id.edit_help:
                // help
                MainActivity.helpTitle = getResources().getString(R.string.menu_help);
                Intent intent = new Intent(EditSlo.this, WebViewActivity.class);
                final String helpUrl = "file:///android_asset/www/dalsi.html#nove";
                intent.putExtra("WEBURL", helpUrl);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes the action bar title each time the options menu is prepared, so after Clear or any
     * change to editedCard the title follows the current card.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // set title
        configureActionBar();
        return super.onPrepareOptionsMenu(menu);
    }
}
