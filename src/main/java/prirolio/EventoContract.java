/*
 * Holds the names of an eventos table and its six columns as constants in the nested Evento class.
 * Evento also inherits the _ID column name from BaseColumns, as CitaContract.Cita does for the
 * citas table.
 */
package prirolio;

import android.provider.BaseColumns;

/**
 * Definicion de la tabla Evento
 */

public final class EventoContract {

    public EventoContract() {}


    /* Inner class that defines the table contents */
    public static abstract class Evento implements BaseColumns {
        public static final String TABLE_NAME = "eventos";
        public static final String COLUMN_NAME_EVENTO_FECHA = "fecha";
        public static final String COLUMN_NAME_EVENTO_HORA = "hora";
        public static final String COLUMN_NAME_EVENTO_DURACION = "duracion";
        public static final String COLUMN_NAME_EVENTO_SINTOMA = "sintoma";
        public static final String COLUMN_NAME_EVENTO_LUGAR = "lugar";
        public static final String COLUMN_NAME_EVENTO_NOTAS = "notas";
    }
}
