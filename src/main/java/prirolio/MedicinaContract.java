/*
 * Holds the table and column names of the medicinas table, so MedicinasDBHelper builds its schema,
 * inserts and reads from the same strings. The nested class inherits _ID, the primary key column,
 * from BaseColumns.
 */
package prirolio;

import android.provider.BaseColumns;

public final class MedicinaContract {

    public MedicinaContract() {
    }

    public static abstract class Medicina implements BaseColumns {
        public static final String TABLE_NAME = "medicinas";
        public static final String COLUMN_NAME_MEDICINA_NOMBRE = "nombre";
        public static final String COLUMN_NAME_MEDICINA_DOSIS = "dosis";
        public static final String COLUMN_NAME_MEDICINA_TOMA1 = "toma1";
        public static final String COLUMN_NAME_MEDICINA_TOMA2 = "toma2";
        public static final String COLUMN_NAME_MEDICINA_TOMA3 = "toma3";
        public static final String COLUMN_NAME_MEDICINA_TOMA4 = "toma4";
        public static final String COLUMN_NAME_MEDICINA_ALARMA = "alarma";
        public static final String COLUMN_NAME_MEDICINA_NOTAS = "notas";
    }

 }
