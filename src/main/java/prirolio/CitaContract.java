package prirolio;

import android.provider.BaseColumns;

/**
 * Definicion de la tabla CitaContract en base de datos citas
 */

public final class CitaContract {

    /**
     * Holds only constants, so instances carry no state.
     */
    public CitaContract() {}




    /* Inner class that defines the table contents */
    public static abstract class Cita implements BaseColumns {
        /**
         * _ID comes from BaseColumns. fecha and hora are stored as text and parsed by position in
         * AlarmaGestor, and an alarma column holding "no" disables that reminder.
         */
        public static final String TABLE_NAME = "citas";
        public static final String COLUMN_NAME_CITA_TIPO = "tipo";
        public static final String COLUMN_NAME_CITA_FECHA = "fecha";
        public static final String COLUMN_NAME_CITA_HORA = "hora";
        public static final String COLUMN_NAME_CITA_LUGAR = "lugar";
        public static final String COLUMN_NAME_CITA_ALARMA1H = "alarma1h";
        public static final String COLUMN_NAME_CITA_ALARMA1D = "alarma1d";
        public static final String COLUMN_NAME_CITA_ALARMA1S = "alarma1s";
        public static final String COLUMN_NAME_CITA_NOTAS = "notas";
    }
}
