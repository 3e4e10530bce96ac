/*
 * Names the notas table and its three text columns for NotasDBHelper; _ID comes from BaseColumns.
 */
package prirolio;

import android.provider.BaseColumns;

public final class NotaContract {

    public NotaContract() {
    }

    public static abstract class Nota implements BaseColumns {
        public static final String TABLE_NAME = "notas";
        public static final String COLUMN_NAME_NOTA_TITULO = "titulo";
        public static final String COLUMN_NAME_NOTA_TEXTO = "texto";
        public static final String COLUMN_NAME_NOTA_FOTO = "foto";
     }

 }
