/*
 * Stores appointments as rows of the citas table in the citas.db SQLite file, with table and
 * column names taken from CitaContract.Cita. addCita and updateCita copy each itemCita field into
 * ContentValues, while getCita and getAllCitas copy each column back by name. Every field except
 * the id is text, including the alarm fields that AlarmaGestor compares with "no". addCita,
 * updateCita and deleteCita close the database after writing, and the next getReadableDatabase or
 * getWritableDatabase call reopens it.
 */
package prirolio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * APIs for manipulating the Citas Database.
 */

public class CitasDBHelper extends SQLiteOpenHelper{


    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    /**
     * SQLiteOpenHelper creates this file through onCreate on first open and calls onUpgrade when
     * the stored version is lower than DATABASE_VERSION.
     */
    public static final String DATABASE_NAME = "citas.db";

    public CitasDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_CITAS);
    }

    /**
     * Drops and recreates the citas table, so all appointments are lost when the version is
     * raised.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_CITA);
        onCreate(db);
    }



    // Create Citas Table
    private static final String SQL_CREATE_CITAS = "CREATE TABLE " + CitaContract.Cita.TABLE_NAME + " (" +
            CitaContract.Cita._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            CitaContract.Cita.COLUMN_NAME_CITA_TIPO + " TEXT," +
            CitaContract.Cita.COLUMN_NAME_CITA_FECHA + " TEXT," +
            CitaContract.Cita.COLUMN_NAME_CITA_HORA + " TEXT," +
            CitaContract.Cita.COLUMN_NAME_CITA_LUGAR + " TEXT," +
            CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1H + " TEXT," +
            CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1D + " TEXT," +
            CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1S + " TEXT," +
            CitaContract.Cita.COLUMN_NAME_CITA_NOTAS + " TEXT" +
            " )";


    // Delete Citas Table
    private static final String SQL_DELETE_CITA = "DROP TABLE IF EXISTS " + CitaContract.Cita.TABLE_NAME;


    //	Añade una cita
    public void addCita(itemCita citaNueva) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The _id column is left out, so AUTOINCREMENT assigns it; the new id returned by insert
        // is not passed back to the caller.
        ContentValues values = new ContentValues();
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_TIPO, citaNueva.tipo);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_FECHA, citaNueva.fecha);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_HORA, citaNueva.hora);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_LUGAR, citaNueva.lugar);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1H, citaNueva.alarma1h);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1D, citaNueva.alarma1d);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1S, citaNueva.alarma1s);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_NOTAS, citaNueva.notas);

        // Inserta la fila
        db.insert(CitaContract.Cita.TABLE_NAME,null, values);
        // Closing here means the next helper call reopens the database; getCita and getAllCitas
        // leave it open.
        db.close();
    }

    //	Borra todas las citas
    public void deleteAllCitas(){
        // With no WHERE clause, every appointment row is deleted and the table itself stays.
        getReadableDatabase().execSQL("delete from "+ CitaContract.Cita.TABLE_NAME);
    }

    //	Obtiene una cita
    public itemCita getCita(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Build query Select with String
        String selectQuery = "SELECT * FROM " + CitaContract.Cita.TABLE_NAME + " WHERE " + CitaContract.Cita._ID + " = " + id;

        Cursor cursor = db.rawQuery(selectQuery, null);
        // The result of moveToFirst is not checked, so the caller must pass an id that exists; the
        // reads below expect the cursor to be on a row.
        if (cursor != null) {
            cursor.moveToFirst();
        }

        // Build itemCita from found cita
        itemCita citaFound = new itemCita();
        citaFound.id = cursor.getLong(cursor.getColumnIndex(CitaContract.Cita._ID));
        citaFound.tipo = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_TIPO));
        citaFound.fecha = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_FECHA));
        citaFound.hora = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_HORA));
        citaFound.lugar = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_LUGAR));
        citaFound.alarma1h = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1H));
        citaFound.alarma1d = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1D));
        citaFound.alarma1s = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1S));
        citaFound.notas = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_NOTAS));

        cursor.close();
        return citaFound;
    }

    //	Obtiene todas las citas
    public List<itemCita> getAllCitas() {
        // Unlike AlarmDBHelper.getAlarms, this returns an empty list rather than null when the
        // table has no rows.
        List<itemCita> listadoCitas = new ArrayList<itemCita>();

        String selectQuery = "SELECT  * FROM " + CitaContract.Cita.TABLE_NAME;

        Cursor cursor = this.getWritableDatabase().rawQuery(selectQuery, null);

        // Lee filas y las añade a la lista de citas
        if (cursor.moveToFirst()) {
            do {
                itemCita cita = new itemCita();
                // Each row becomes a new itemCita, using the same field-to-column mapping as
                // getCita.
                cita.id = cursor.getLong(cursor.getColumnIndex(CitaContract.Cita._ID));
                cita.tipo = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_TIPO));
                cita.fecha = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_FECHA));
                cita.hora = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_HORA));
                cita.lugar = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_LUGAR));
                cita.alarma1h = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1H));
                cita.alarma1d = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1D));
                cita.alarma1s = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1S));
                cita.notas = cursor.getString(cursor.getColumnIndex(CitaContract.Cita.COLUMN_NAME_CITA_NOTAS));

                listadoCitas.add(cita);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return listadoCitas;
    }

    //	Actualiza cita
    public int updateCita(itemCita cita) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Every column except _id is rewritten from cita, so any field left null in cita becomes
        // NULL in the row.
        ContentValues values = new ContentValues();
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_TIPO, cita.tipo);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_FECHA, cita.fecha);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_HORA, cita.hora);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_LUGAR, cita.lugar);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1H, cita.alarma1h);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1D, cita.alarma1d);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_ALARMA1S, cita.alarma1s);
        values.put(CitaContract.Cita.COLUMN_NAME_CITA_NOTAS, cita.notas);

        // Actualiza indicando el id
        int id = db.update(CitaContract.Cita.TABLE_NAME,values,CitaContract.Cita._ID + " = ?",new String[]{ String.valueOf(cita.id) });
        db.close();

        // The value returned is update's row count: 1 when cita.id matches a row, 0 otherwise.
        return id;
    }

    //	Borra cita
    public void deleteCita(itemCita cita) {
        // Only cita.id selects the row; the other fields of cita are ignored, and an id with no
        // row deletes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(CitaContract.Cita.TABLE_NAME, CitaContract.Cita._ID + " = ?",	new String[] { String.valueOf(cita.id) });
        db.close();
    }


}
