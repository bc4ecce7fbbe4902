/*
 * Lets the user browse folders in an AlertDialog that lists the readable entries of the current
 * folder, with ".." to move up. Picking a folder reloads the list and opens a new dialog; picking
 * a file notifies FileClickListeners. In directory mode, an OK button notifies ConfirmListeners
 * with the current folder. currentDir and items are shared state: loadFileList replaces them and
 * createFileDialog reads them. Because the constructor already loads the first listing, show() can
 * be called right after construction.
 */
package jalbenex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FileDialog {
    private final Activity activity;
    private final String tag = FileDialog.class.getName();
    private final ListenerSet<FileClickListener> fileListeners = new ListenerSet<>();
    private final ListenerSet<ConfirmListener> confirmListeners = new ListenerSet<>();
    private String[] items;
    private File currentDir;
    private String filterSuffix;
    private boolean directoryMode;

    public FileDialog(Activity activity, File currDirectory, String filterSuffix, boolean directoryMode) {
        AppUtils.logDebug("File Dialog start: " + currDirectory + ";" + filterSuffix + ";" + directoryMode + ";");
        this.activity = activity;
        // A start folder that does not exist falls back to the external storage root.
        File startDir = !currDirectory.exists() ? Environment.getExternalStorageDirectory() : currDirectory;
        // The suffix and mode must be set before loadFileList, because its filter reads both.
        setFilterSuffix(filterSuffix);
        setDirectoryMode(directoryMode);
        loadFileList(startDir);
        AppUtils.logDebug("FileDialog finish");
    }

    private Dialog createFileDialog() {
        AppUtils.logDebug("createFileDialog start");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(currentDir.getPath());
        if (directoryMode) {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Log.d(tag, currentDir.getPath());
                    notifyConfirm(currentDir);
                }
            });
        }

        // which indexes into items, the array this dialog was built from. Navigating replaces
        // items only after that lookup.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String name = items[which];
                File sel = getChildFile(name);
                // Entering a folder reloads items and currentDir, closes this dialog, and builds a
                // fresh one, so the title and list show the new folder.
                if (sel.isDirectory()) {
                    loadFileList(sel);
                    dialogInterface.cancel();
                    dialogInterface.dismiss();
                    show();
                    return;
                }
                notifyFileClick(sel);
            }
        });
        Dialog dialog = builder.show();
        AppUtils.logDebug("createFileDialog finish");
        return dialog;
    }

    private void notifyConfirm(final File file) {
        confirmListeners.forEachItem(new ListenerSet.Consumer<ConfirmListener>() {
            @Override
            public void accept(ConfirmListener confirmListener) {
                confirmListener.onConfirm(file);
            }
        });
    }

    private void notifyFileClick(final File file) {
        fileListeners.forEachItem(new ListenerSet.Consumer<FileClickListener>() {
            @Override
            public void accept(FileClickListener fileClickListener) {
                fileClickListener.onFileClick(file);
            }
        });
    }

    private File getChildFile(String name) {
        // ".." resolves to the parent. loadFileList offers it only when a parent exists, so this
        // does not return null for listed items.
        if (name.equals("..")) {
            return currentDir.getParentFile();
        }
        return new File(currentDir, name);
    }

    private void loadFileList(File dir) {
        AppUtils.logDebug("loadFileList start");
        currentDir = dir;
        List<String> list = new ArrayList<>();
        if (dir.exists()) {
            if (dir.getParentFile() != null) {
                list.add("..");
            }
            // Unreadable entries are always dropped. In directory mode only folders pass.
            // Otherwise folders pass, and files pass when their lowercased name ends with the
            // suffix: with suffix ".txt", "Notes.TXT" is listed and "a.pdf" is not. A null suffix
            // lists every readable file.
            String[] names = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File parent, String name) {
                    File sel = new File(parent, name);
                    boolean suffixMatches = false;
                    if (!sel.canRead()) {
                        return false;
                    }
                    if (directoryMode) {
                        return sel.isDirectory();
                    }
                    if (filterSuffix == null || name.toLowerCase().endsWith(filterSuffix)) {
                        suffixMatches = true;
                    }
                    if (suffixMatches || sel.isDirectory()) {
                        return true;
                    }
                    return false;
                }
            });
            // File.list returns null on an I/O error or when dir is not a directory; the list then
            // holds only "..", if it was added.
            if (names == null || names.length < 0) {
                AppUtils.logDebug("LoadFileList - permission probleme?");

            } else {
                Collections.addAll(list, names);
            }
        }
        items = list.toArray(new String[0]);
        AppUtils.logDebug("loadFileList finish");
    }

    private void setFilterSuffix(String suffix) {
        // The suffix is stored lowercase so it matches the lowercased names in the filter.
        filterSuffix = suffix != null ? suffix.toLowerCase() : null;
    }

    private void setDirectoryMode(boolean directoryMode) {
        this.directoryMode = directoryMode;
    }

    public void addConfirmListener(ConfirmListener confirmListener) {
        confirmListeners.add(confirmListener);
    }

    public void addFileClickListener(FileClickListener fileClickListener) {
        fileListeners.add(fileClickListener);
    }

    public void show() {
        createFileDialog().show();
    }

    public interface ConfirmListener {
        void onConfirm(File file);
    }

    public interface FileClickListener {
        void onFileClick(File file);
    }
}
