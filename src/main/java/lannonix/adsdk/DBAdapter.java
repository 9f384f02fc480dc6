/*
 * Keeps pairs of ints as rows of a table in an in-memory SQLite database that the constructor
 * opens; each added row gets the next id, fetchAllValues returns every row, and close releases the
 * database.
 */
package lannonix.adsdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Value store for pairs of ints, kept in an in-memory SQLite database.
 */
public class DBAdapter {

	private SQLiteDatabase db;

	public DBAdapter() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE vals (_id INTEGER PRIMARY KEY AUTOINCREMENT, value1 INTEGER, value2 INTEGER)");
	}

	public void addValue(int value1, int value2) {
		db.execSQL("INSERT INTO vals (value1, value2) VALUES (?, ?)", new Object[] { value1, value2 });
	}

	public Cursor fetchAllValues() {
		return db.rawQuery("SELECT _id, value1, value2 FROM vals", null);
	}

	public void close() {
		db.close();
	}
}
