/*
 * Stores medicines in a separate SQLite file, medicinas.db, and maps each row to an itemMedicina.
 * There is one TEXT column per string field: nombre, dosis, the four toma fields, alarma and
 * notas. SQLiteOpenHelper calls onCreate to build the table on first access and calls onUpgrade
 * when DATABASE_VERSION rises. Writes open a connection, run one statement and close it, while
 * reads copy cursor rows into new itemMedicina objects by column name. Rows are keyed by _ID,
 * which SQLite assigns on insert and which update and delete match against the item's id.
 */
package prirolio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MedicinasDBHelper extends SQLiteOpenHelper {

	// Database Version
	public static final int DATABASE_VERSION = 1;

	// Database Name
	public static final String DATABASE_NAME = "medicinas.db";

	/**
	 * All eight data columns are TEXT, so whatever the toma and alarma fields hold is stored and
	 * read back as a string, exactly as given. AUTOINCREMENT keeps SQLite from reusing the _ID of
	 * a deleted row.
	 */
	private static final String SQL_CREATE_MEDICINAS = "CREATE TABLE "
			+ MedicinaContract.Medicina.TABLE_NAME
			+ " ("+ MedicinaContract.Medicina._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOMBRE + " TEXT,"
			+ MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_DOSIS + " TEXT,"
			+ MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA1 + " TEXT,"
			+ MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA2 + " TEXT,"
			+ MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA3 + " TEXT,"
			+ MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA4 + " TEXT,"
			+ MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_ALARMA + " TEXT,"
            + MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOTAS + " TEXT )";

	/**
	 * Used only by onUpgrade; IF EXISTS lets it run even when the table was never created.
	 */
	private static final String SQL_DELETE_MEDICINA =
			"DROP TABLE IF EXISTS " + MedicinaContract.Medicina.TABLE_NAME;

	public MedicinasDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_MEDICINAS);
	}

	/**
	 * Drops and recreates the table, so every stored medicine is lost whenever the version
	 * changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL(SQL_DELETE_MEDICINA);

		// Create tables again
		onCreate(db);
	}


	/**
	 * The id field is ignored here: SQLite assigns the next _ID and the insert's return value is
	 * dropped. As a result, medicinaNueva still carries id 0 if it came from either itemMedicina
	 * constructor.
	 */
	public void addMedicina(itemMedicina medicinaNueva) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOMBRE, medicinaNueva.nombre);
		values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_DOSIS, medicinaNueva.dosis);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA1, medicinaNueva.toma1);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA2, medicinaNueva.toma2);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA3, medicinaNueva.toma3);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA4, medicinaNueva.toma4);
		values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_ALARMA, medicinaNueva.alarma);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOTAS, medicinaNueva.notas);

		// Insert Row
		db.insert(MedicinaContract.Medicina.TABLE_NAME, null, values);
		// SQLiteOpenHelper reopens a connection on the next get call, so the other methods still
		// work after this close.
		db.close(); // Closing database connection
	}

	/**
	 * Expects the _ID of a row that exists, as the cursor is read at its first position without
	 * checking the result of moveToFirst.
	 */
	public itemMedicina getMedicina(int id) {
	    SQLiteDatabase db = this.getReadableDatabase();
 
	    String selectQuery = "SELECT * FROM " + MedicinaContract.Medicina.TABLE_NAME + " WHERE "
	    		+ MedicinaContract.Medicina._ID + " = " + id;
	    
	    Cursor c = db.rawQuery(selectQuery, null);
	    if (c != null)
	        c.moveToFirst();
	    
	    itemMedicina medicinaFound = new itemMedicina();
		// Each column index comes from getColumnIndex by name, so adding a column to the table
		// does not shift these reads.
		medicinaFound.id = c.getLong(c.getColumnIndex(MedicinaContract.Medicina._ID));
		medicinaFound.nombre = (c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOMBRE)));
		medicinaFound.dosis = (c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_DOSIS)));
        medicinaFound.toma1 = (c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA1)));
        medicinaFound.toma2 = (c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA2)));
        medicinaFound.toma3 = (c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA3)));
        medicinaFound.toma4 = (c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA4)));
        medicinaFound.alarma = (c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_ALARMA)));
        medicinaFound.notas = (c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOTAS)));
	    
	    c.close();
	    return medicinaFound;
	}

	/**
	 * Returns one new itemMedicina per row, in the order SQLite yields them, since there is no
	 * ORDER BY. An empty table yields an empty list because the do-while is guarded by
	 * moveToFirst.
	 */
	public List<itemMedicina> getAllMedicinas() {
		  List<itemMedicina> listadoMedicinas = new ArrayList<itemMedicina>();
		  // Select All Query
		  String   query = "SELECT  * FROM " + MedicinaContract.Medicina.TABLE_NAME;

		  SQLiteDatabase db = this.getWritableDatabase();
		  Cursor c = db.rawQuery(query, null);

		  // looping through all rows and adding to list
		  if (c.moveToFirst() ) {
		    do {
		        itemMedicina medicinaFound = new itemMedicina();
		        medicinaFound.id = c.getLong(c.getColumnIndex(MedicinaContract.Medicina._ID));
				medicinaFound.nombre = c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOMBRE));
				medicinaFound.dosis = c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_DOSIS));
                medicinaFound.toma1 = c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA1));
                medicinaFound.toma2 = c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA2));
                medicinaFound.toma3 = c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA3));
                medicinaFound.toma4 = c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA4));
                medicinaFound.alarma = c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_ALARMA));
                medicinaFound.notas = c.getString(c.getColumnIndex(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOTAS));
		        
				listadoMedicinas.add(medicinaFound);
		    } while (c.moveToNext());
		  }

		  c.close();
		  // return listado
		  return listadoMedicinas;
	}


	/**
	 * Rewrites all eight data columns of the row whose _ID equals medicinaNueva.id, so an empty
	 * string in the item replaces the stored value. It returns 1 if that row exists and 0
	 * otherwise, because _ID is the primary key.
	 */
	public int updateMedicina(itemMedicina medicinaNueva) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOMBRE, medicinaNueva.nombre);
		values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_DOSIS, medicinaNueva.dosis);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA1, medicinaNueva.toma1);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA2, medicinaNueva.toma2);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA3, medicinaNueva.toma3);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_TOMA4, medicinaNueva.toma4);
		values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_ALARMA, medicinaNueva.alarma);
        values.put(MedicinaContract.Medicina.COLUMN_NAME_MEDICINA_NOTAS, medicinaNueva.notas);

		// updating row
		int rows = db.update(MedicinaContract.Medicina.TABLE_NAME, values, MedicinaContract.Medicina._ID + " = ?",
				new String[]{String.valueOf(medicinaNueva.id)});

		// Closing database connection
		db.close();

		return rows;
	}

	/**
	 * Matches on medicina.id alone; the other fields play no part, and an unknown id removes
	 * nothing.
	 */
	public void deleteMedicina(itemMedicina medicina) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(MedicinaContract.Medicina.TABLE_NAME,MedicinaContract.Medicina._ID + " = ?",
				new String[] { String.valueOf(medicina.id) });
		db.close();
	}

	/**
	 * Deletes every row without dropping the table. Because of AUTOINCREMENT, the next insert gets
	 * an _ID above the highest one ever used, not 1.
	 */
	public void deleteAllMedicinas() {
		SQLiteDatabase db = this.getReadableDatabase();
		db.execSQL("delete from "+ MedicinaContract.Medicina.TABLE_NAME );
	}

}
