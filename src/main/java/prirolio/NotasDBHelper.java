/*
 * Persists notes in notas.db as rows of titulo, texto and foto, mapped to itemNota with foto
 * holding the fotoAdjunta string. The helper creates the table on first access, and on a version
 * change it drops and rebuilds the table, losing stored notes. Writes open a connection, run one
 * statement and close it. Reads rebuild itemNota objects by column name, keyed by _ID.
 */
package prirolio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class NotasDBHelper extends SQLiteOpenHelper {

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "notas.db";

	/**
	 * The foto column is TEXT, so a note keeps exactly the string that fotoAdjunta holds.
	 */
	private static final String SQL_CREATE_NOTAS = "CREATE TABLE "
			+ NotaContract.Nota.TABLE_NAME
			+ " ("+ NotaContract.Nota._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ NotaContract.Nota.COLUMN_NAME_NOTA_TITULO + " TEXT,"
			+ NotaContract.Nota.COLUMN_NAME_NOTA_TEXTO + " TEXT,"
			+ NotaContract.Nota.COLUMN_NAME_NOTA_FOTO + " TEXT )";

	private static final String SQL_DELETE_NOTA =
			"DROP TABLE IF EXISTS " + NotaContract.Nota.TABLE_NAME;

	public NotasDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_NOTAS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL(SQL_DELETE_NOTA);

		// Create tables again
		onCreate(db);
	}


	/**
	 * SQLite assigns _ID, and notaNueva.id is neither written nor updated from the insert.
	 */
	public void addNota(itemNota notaNueva) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(NotaContract.Nota.COLUMN_NAME_NOTA_TITULO, notaNueva.titulo);
		values.put(NotaContract.Nota.COLUMN_NAME_NOTA_TEXTO, notaNueva.texto);
		values.put(NotaContract.Nota.COLUMN_NAME_NOTA_FOTO, notaNueva.fotoAdjunta);

		// Insert Row
		db.insert(NotaContract.Nota.TABLE_NAME, null, values);
		db.close(); // Closing database connection
	}

	/**
	 * Requires an existing _ID, since the first cursor row is read without checking that
	 * moveToFirst found one.
	 */
	public itemNota getNota(int id) {
	    SQLiteDatabase db = this.getReadableDatabase();
 
	    String selectQuery = "SELECT * FROM " + NotaContract.Nota.TABLE_NAME + " WHERE "
	    		+ NotaContract.Nota._ID + " = " + id;
	    
	    Cursor c = db.rawQuery(selectQuery, null);
	    if (c != null)
	        c.moveToFirst();
	    
	    itemNota notaFound = new itemNota();
		notaFound.id = c.getLong(c.getColumnIndex(NotaContract.Nota._ID));
		notaFound.titulo = (c.getString(c.getColumnIndex(NotaContract.Nota.COLUMN_NAME_NOTA_TITULO)));
		notaFound.texto = (c.getString(c.getColumnIndex(NotaContract.Nota.COLUMN_NAME_NOTA_TEXTO)));
		notaFound.fotoAdjunta = (c.getString(c.getColumnIndex(NotaContract.Nota.COLUMN_NAME_NOTA_FOTO)));
	    
	    c.close();
	    return notaFound;
	}

	/**
	 * There is no ORDER BY, so notes come back in SQLite's row order, and an empty table gives an
	 * empty list.
	 */
	public List<itemNota> getAllNotas() {
		  List<itemNota> listadoNotas = new ArrayList<itemNota>();
		  // Select All Query
		  String   query = "SELECT  * FROM " + NotaContract.Nota.TABLE_NAME;

		  SQLiteDatabase db = this.getWritableDatabase();
		  Cursor c = db.rawQuery(query, null);

		  // looping through all rows and adding to list
		  if (c.moveToFirst() ) {
		    do {
		        itemNota notaFound = new itemNota();
				notaFound.id = c.getLong(c.getColumnIndex(NotaContract.Nota._ID));
				notaFound.titulo = c.getString(c.getColumnIndex(NotaContract.Nota.COLUMN_NAME_NOTA_TITULO));
				notaFound.texto = c.getString(c.getColumnIndex(NotaContract.Nota.COLUMN_NAME_NOTA_TEXTO));
				notaFound.fotoAdjunta = c.getString(c.getColumnIndex(NotaContract.Nota.COLUMN_NAME_NOTA_FOTO));
		        
				listadoNotas.add(notaFound);
		    } while (c.moveToNext());
		  }

		  c.close();
		  // return listado
		  return listadoNotas;
	}


	/**
	 * Replaces titulo, texto and foto of the row with notaNueva.id and returns the count of rows
	 * changed, 1 or 0.
	 */
	public int updateNota(itemNota notaNueva) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(NotaContract.Nota.COLUMN_NAME_NOTA_TITULO, notaNueva.titulo);
		values.put(NotaContract.Nota.COLUMN_NAME_NOTA_TEXTO, notaNueva.texto);
		values.put(NotaContract.Nota.COLUMN_NAME_NOTA_FOTO, notaNueva.fotoAdjunta);


		// updating row
		int rows = db.update(NotaContract.Nota.TABLE_NAME, values, NotaContract.Nota._ID + " = ?",
				new String[]{String.valueOf(notaNueva.id)});

		// Closing database connection
		db.close();

		return rows;
	}

	/**
	 * Only nota.id is used to locate the row.
	 */
	public void deleteNota(itemNota nota) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(NotaContract.Nota.TABLE_NAME,NotaContract.Nota._ID + " = ?",
				new String[] { String.valueOf(nota.id) });
		db.close();
	}

	/**
	 * Clears all notes but keeps the table; with AUTOINCREMENT, new _ID values continue above the
	 * highest ever issued.
	 */
	public void deleteAllNotas() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("delete from "+ NotaContract.Nota.TABLE_NAME );
	}

}
