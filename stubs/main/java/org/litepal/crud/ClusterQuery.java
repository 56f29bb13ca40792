/*
 * Stand-in for LitePal's ClusterQuery (org.litepal.android:core, not served by any registry): the
 * query that DataSupport.where starts, run on SQLite by find.
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        Cursor cursor = DataSupport.table(modelClass).query(modelClass.getSimpleName(), null,
                DataSupport.clause(conditions), DataSupport.args(conditions), null, null, "id");
        try {
            while (cursor.moveToNext()) {
                result.add(DataSupport.read(modelClass, cursor));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
