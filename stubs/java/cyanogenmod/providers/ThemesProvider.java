/*
 * Stand-in for the theme OS's theme provider (a host that cannot be had here), for runs and tests
 * that register it under ThemesContract.AUTHORITY: rows kept per URI, a "column=?" selection filters
 * them. Only what the store reads and the tests insert.
 */
package cyanogenmod.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ThemesProvider extends ContentProvider {
    private final List<Uri> uris = new ArrayList<>();
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String[] columns = projection != null ? projection : new String[] {"key", "value",
                "previous_value", "update_time"};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < rows.size(); i++) {
            ContentValues row = rows.get(i);
            // Only a single "column=?" equality is honoured, compared as a string with args[0];
            // the theme OS's provider hands full SQL selections to its database.
            if (uris.get(i).equals(uri) && (selection == null || args[0].equals(
                    row.getAsString(selection.replace("=?", ""))))) {
                Object[] values = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    values[c] = columns[c].equals("_id") ? i : row.get(columns[c]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        uris.add(uri);
        rows.add(values);
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Removes nothing and reports zero rows, where the theme OS's provider deletes matching
        // rows; update below does likewise.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
