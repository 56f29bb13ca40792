package standin;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone's contacts (the contacts provider, "com.android.contacts"), which
 * Robolectric lacks: phone rows by name, number and label, sorted by name (all these columns when
 * no projection is given); a phone lookup (data/phones/filter/NUMBER) gives the rows whose digits
 * match the number's, a selection "COLUMN like ?" the rows whose column matches the pattern.
 */
public class Contacts extends ContentProvider {
    static final List<String[]> rows = new ArrayList<String[]>();

    /** Fills the contacts (name, number, name, number...) and grants READ_CONTACTS. */
    public static void setUp(String... nameNumber) {
        for (int i = 0; i < nameNumber.length; i += 2) rows.add(new String[]{nameNumber[i], nameNumber[i + 1]});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (projection == null) projection = new String[]{"_id", "display_name", "data1", "phonebook_label"};
        MatrixCursor c = new MatrixCursor(projection);
        List<String[]> sorted = new ArrayList<String[]>(rows);
        sorted.sort((a, b) -> a[0].compareTo(b[0]));
        for (String[] r : sorted) {
            if (uri.getPath().contains("/filter/") && !r[1].replaceAll("\\D", "").equals(uri.getLastPathSegment().replaceAll("\\D", ""))) continue;
            if (selection != null && selection.endsWith(" like ?") && !like(value(r, selection.substring(0, selection.length() - 7).trim()), args[0])) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = value(r, projection[i]);
            c.addRow(values);
        }
        return c;
    }

    private static Object value(String[] r, String col) {
        return col.equals("display_name") ? r[0] : col.equals("data1") ? r[1]
                : col.equals("phonebook_label") ? r[0].substring(0, 1) : col.equals("_id") ? rows.indexOf(r) + 1 : 1;
    }

    /** SQL's LIKE: % any run of characters, _ any one, letters in either case. */
    private static boolean like(Object value, String pattern) {
        StringBuilder re = new StringBuilder();
        for (char ch : pattern.toCharArray()) re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(String.valueOf(value)).matches();
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
