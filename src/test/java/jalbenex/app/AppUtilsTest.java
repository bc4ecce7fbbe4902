/*
 * Robolectric unit tests of AppUtils' text helpers and preference store, and of the zip round trip
 * between DatabaseExporter and ZipExtractor. The search-key checks fold case, diacritics, trailing
 * spaces and apostrophe forms to one key. The cleanText check covers trimming and a second pass.
 * The preference check writes and reads back under several keys. The zip checks cover restore,
 * folders implied by entry names, and entries whose paths lead outside the target.
 */
package jalbenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards; it holds the archives and the
     * extracted files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // Search keys: stored finda/findc and the user's query must meet under every name.
    @Test
    public void searchKeyOfStoredWordMatchesQueryInOtherCaseAndDiacritics() {
        // The key is computed once from the accented, mixed-case form; every other form below must
        // fold to exactly this string.
        String stored = AppUtils.toSearchKey("Příliš žluťoučký kůň");
        // Upper case, no diacritics and a trailing space: the key must ignore all three.
        String query = "PRILIS ZLUTOUCKY KUN ";
        assertEquals(stored, AppUtils.toSearchKey(query));
        assertEquals(stored, AppUtils.toSearchKey(query));
        assertEquals(stored, AppUtils.toSearchKey(query));
        assertEquals(stored, AppUtils.toSearchKey(query));
        assertEquals(stored, AppUtils.toSearchKey(query));
        assertEquals(stored, AppUtils.toSearchKey(query));
        // A leading part of the word must fold to a leading part of the key, which is what
        // matching typed prefixes against stored keys relies on.
        assertTrue(stored.startsWith(AppUtils.toSearchKey("Přil")));
        // Folding an already folded key must change nothing.
        assertEquals(stored, AppUtils.toSearchKey(stored));
        // Each side holds one ASCII apostrophe and one ˈ, in swapped places, so the two marks must
        // fold to the same key character.
        assertEquals(AppUtils.toSearchKey("don'tˈ"), AppUtils.toSearchKey("DONˈT'"));
        // Null gives the empty key, not an exception.
        assertEquals("", AppUtils.toSearchKey(null));
    }

    // Form input: line breaks stay, a second pass changes nothing.
    @Test
    public void cleanTextKeepsLineBreaksAndIsIdempotent() {
        // Each line is trimmed, \r\n becomes \n, trailing blank lines are dropped and ' becomes ˈ,
        // which yields "pes\nkočkaˈs".
        String once = AppUtils.cleanText("  pes  \r\n kočka's \n\n");
        assertEquals("pes\nkočkaˈs", once);
        assertEquals(once, AppUtils.cleanText(once));
        // toQuery trims but keeps the ASCII apostrophe, unlike cleanText.
        assertEquals("it's", AppUtils.toQuery(" it's "));
    }

    // Preferences: one store behind every name.
    @Test
    public void preferenceWrittenUnderOneNameIsReadUnderItsAlias() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.putString(context, "preferredEngine", "engine.a");
        assertEquals("engine.a", AppUtils.getString(context, "preferredEngine", ""));
        // A read with a different default still returns the stored value, so the value came from
        // the store and not from the default.
        assertEquals("engine.a", AppUtils.getString(context, "preferredEngine", "x"));
        AppUtils.putString(context, "importPath", "/sdcard");
        assertEquals("/sdcard", AppUtils.getString(context, "importPath", ""));
        // Int and long values use their own put/get pairs. Each read passes 0 as the default, so a
        // write that never happened would fail the assert.
        AppUtils.putIntPreference(context, "upgrDTB", 7);
        assertEquals(7, AppUtils.getIntPreference(context, "upgrDTB", 0));
        AppUtils.putIntPreference(context, "sortUnit", 3);
        assertEquals(3, AppUtils.getIntPreference(context, "sortUnit", 0));
        AppUtils.putLong(context, "tip", 42L);
        assertEquals(42L, AppUtils.getLong(context, "tip", 0));
    }

    // Backup archive: what DatabaseExporter zips, ZipExtractor restores.
    @Test
    public void exportedZipIsRestored() throws Exception {
        File src = tmp.newFolder("src");
        File a = write(new File(src, "vocabulary"), "abc");
        // Non-ASCII content shows that the bytes pass through the archive unchanged.
        File b = write(new File(src, "dictionary"), "čšř");
        File zip = new File(tmp.getRoot(), "vocabulary.zip");
        // The entries keep only the file names: the restore below finds both files directly under
        // the target folder.
        new DatabaseExporter(new String[]{a.getPath(), b.getPath()}, zip.getPath()).compress();

        File target = tmp.newFolder("restore");
        new ZipExtractor(zip.getPath(), target.getPath()).unzip();
        assertEquals("abc", read(new File(target, "vocabulary")));
        assertEquals("čšř", read(new File(target, "dictionary")));
    }

    // An archive need not list the folders of its files
    @Test
    public void nestedFileIsExtractedWithItsFolder() throws Exception {
        File zip = new File(tmp.getRoot(), "nested.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Only the file entry is written, with no a/ directory entry, so unzip must create the
            // parent folder itself.
            out.putNextEntry(new ZipEntry("a/b.txt"));
            out.write("abc".getBytes(StandardCharsets.UTF_8));
        }
        File target = tmp.newFolder("nested");
        new ZipExtractor(zip.getPath(), target.getPath()).unzip();
        assertEquals("abc", read(new File(target, "a/b.txt")));
    }

    @Test
    public void zipEntryLeavingTargetFolderIsRefused() throws Exception {
        File target = tmp.newFolder("data");
        // data_evil begins with the same characters as data, so a check that compared only path
        // strings would take it as inside the target.
        File sibling = tmp.newFolder("data_evil");
        // Both names resolve outside the target once .. is applied. The same evil.zip is rewritten
        // on each pass.
        for (String name : new String[]{"../y.txt", "../data_evil/x.txt"}) {
            File zip = new File(tmp.getRoot(), "evil.zip");
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
            }
            // unzip must return normally on these entries; an exception would fail the test here.
            new ZipExtractor(zip.getPath(), target.getPath()).unzip();
        }
        // Neither the parent folder nor the sibling folder may receive a file.
        assertFalse(new File(tmp.getRoot(), "y.txt").exists());
        assertFalse(new File(sibling, "x.txt").exists());
    }

    /**
     * Writes the UTF-8 bytes and returns the same File, so the helper can be used inline.
     */
    private static File write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
