/*
 * Keeps symptom events in their own SQLite file, eventos.db, and converts rows to and from
 * itemEvento objects. SQLiteOpenHelper runs onCreate the first time a connection is requested, and
 * runs onUpgrade when DATABASE_VERSION is higher than the stored version. The add, update and
 * single-delete methods open a connection, run one statement and close it. The read methods copy
 * each cursor row into a new itemEvento by column name. A row is identified by its _ID: SQLite
 * assigns it on insert, and update and delete match it against the item's id field.
 */
package prirolio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class EventosDBHelper extends SQLiteOpenHelper {

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "eventos.db";

	/**
	 * Column names come from EventoContract, so the schema, the inserts and the reads stay in
	 * step. AUTOINCREMENT stops SQLite from reusing the _id of a deleted row.
	 */
	private static final String SQL_CREATE_EVENTOS = "CREATE TABLE "
			+ EventoContract.Evento.TABLE_NAME
			+ " ("+ EventoContract.Evento._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ EventoContract.Evento.COLUMN_NAME_EVENTO_SINTOMA + " TEXT,"
			+ EventoContract.Evento.COLUMN_NAME_EVENTO_FECHA + " TEXT,"
			+ EventoContract.Evento.COLUMN_NAME_EVENTO_HORA + " TEXT,"
			+ EventoContract.Evento.COLUMN_NAME_EVENTO_DURACION + " TEXT,"
			+ EventoContract.Evento.COLUMN_NAME_EVENTO_LUGAR + " TEXT,"
			+ EventoContract.Evento.COLUMN_NAME_EVENTO_NOTAS + " TEXT )";

	private static final String SQL_DELETE_EVENTO =
			"DROP TABLE IF EXISTS " + EventoContract.Evento.TABLE_NAME;

	public EventosDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_EVENTOS);
	}

	/**
	 * Rebuilds the table instead of migrating it, so every stored event is lost on a version
	 * change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL(SQL_DELETE_EVENTO);

		// Create tables again
		onCreate(db);
	}


	/**
	 * The id field is not written: SQLite picks the next _ID and the insert's return value is
	 * discarded, so eventoNueva keeps its old id.
	 */
	public void addEvento(itemEvento eventoNueva) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_SINTOMA, eventoNueva.sintoma);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_FECHA, eventoNueva.fecha);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_HORA, eventoNueva.hora);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_DURACION, eventoNueva.duracion);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_LUGAR, eventoNueva.lugar);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_NOTAS, eventoNueva.notas);

		// Insert Row
		db.insert(EventoContract.Evento.TABLE_NAME, null, values);
		// A later getWritableDatabase or getReadableDatabase call opens a fresh connection, so
		// closing here does not stop the other methods from working.
		db.close(); // Closing database connection
	}

	/**
	 * Callers must pass the _ID of an existing row, since the cursor is read at its first position
	 * without checking that a row was found.
	 */
	public itemEvento getEvento(int id) {
	    SQLiteDatabase db = this.getReadableDatabase();
 
	    String selectQuery = "SELECT * FROM " + EventoContract.Evento.TABLE_NAME + " WHERE "
	    		+ EventoContract.Evento._ID + " = " + id;
	    
	    Cursor c = db.rawQuery(selectQuery, null);
	    if (c != null)
	        c.moveToFirst();
	    
	    itemEvento eventoFound = new itemEvento();
		// Columns are looked up by name, so the mapping does not depend on the column order that
		// SELECT * returns.
		eventoFound.id = c.getLong(c.getColumnIndex(EventoContract.Evento._ID));
		eventoFound.sintoma = (c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_SINTOMA)));
		eventoFound.fecha = (c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_FECHA)));
		eventoFound.hora = (c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_HORA)));
		eventoFound.duracion = (c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_DURACION)));
		eventoFound.lugar = (c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_LUGAR)));
		eventoFound.notas = (c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_NOTAS)));
	    
	    c.close();
	    return eventoFound;
	}

	/**
	 * With no ORDER BY, the list follows SQLite's row order. On an empty table moveToFirst returns
	 * false, the loop is skipped and an empty list comes back.
	 */
	public List<itemEvento> getAllEventos() {
		  List<itemEvento> listadoEventos = new ArrayList<itemEvento>();
		  // Select All Query
		  String   query = "SELECT  * FROM " + EventoContract.Evento.TABLE_NAME;

		  SQLiteDatabase db = this.getWritableDatabase();
		  Cursor c = db.rawQuery(query, null);

		  // looping through all rows and adding to list
		  if (c.moveToFirst() ) {
		    do {
		        itemEvento eventoFound = new itemEvento();
				eventoFound.id = c.getLong(c.getColumnIndex(EventoContract.Evento._ID));
				eventoFound.sintoma = c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_SINTOMA));
				eventoFound.fecha = c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_FECHA));
				eventoFound.hora = c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_HORA));
				eventoFound.duracion = c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_DURACION));
				eventoFound.lugar = c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_LUGAR));
				eventoFound.notas = c.getString(c.getColumnIndex(EventoContract.Evento.COLUMN_NAME_EVENTO_NOTAS));
		        
				listadoEventos.add(eventoFound);
		    } while (c.moveToNext());
		  }

		  c.close();
		  // return listado
		  return listadoEventos;
	}


	/**
	 * Overwrites all six text columns of the row whose _ID equals eventoNueva.id. It returns the
	 * number of rows changed, which is 1 or 0 because _ID is the primary key.
	 */
	public int updateEvento(itemEvento eventoNueva) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_SINTOMA, eventoNueva.sintoma);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_FECHA, eventoNueva.fecha);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_HORA, eventoNueva.hora);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_DURACION, eventoNueva.duracion);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_LUGAR, eventoNueva.lugar);
		values.put(EventoContract.Evento.COLUMN_NAME_EVENTO_NOTAS, eventoNueva.notas);

		// updating row
		int rows = db.update(EventoContract.Evento.TABLE_NAME, values, EventoContract.Evento._ID + " = ?",
				new String[]{String.valueOf(eventoNueva.id)});

		// Closing database connection
		db.close();

		return rows;
	}

	/**
	 * Only evento.id selects the row, and an id with no row deletes nothing.
	 */
	public void deleteEvento(itemEvento evento) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(EventoContract.Evento.TABLE_NAME,EventoContract.Evento._ID + " = ?",
				new String[] { String.valueOf(evento.id) });
		db.close();
	}

	/**
	 * Empties the table but keeps it. Because of AUTOINCREMENT, later inserts go on numbering
	 * after the highest _ID ever issued rather than restarting.
	 */
	public void deleteAllEventos() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("delete from "+ EventoContract.Evento.TABLE_NAME );
	}

}
