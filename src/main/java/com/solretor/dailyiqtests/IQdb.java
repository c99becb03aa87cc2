/*
 * Wraps the app's bundled SQLite database for the quiz screens. A nested SQLiteAssetHelper
 * provides the file, open() stores its writable handle in a static field, and every query and
 * update method then runs on that handle. State lives in two tables: a settings row with _id 1 in
 * tt, holding day numbers and the columns gd_tt reads, and one row per question in iqt. In iqt,
 * tac marks a row as taken, cas holds a status code, bt a time and typ the question kind. open()
 * must run before any other method.
 */
package com.solretor.dailyiqtests;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class IQdb {

    /**
     * Static, so all IQdb instances share whichever handle open() assigned last; until then it is
     * null and every query or update throws NullPointerException.
     */
    private static SQLiteDatabase database;
	private final Context context;
	DatabaseHelper dbHelper;

	public IQdb(Context _context)    
	{
		context = _context;
		dbHelper = new DatabaseHelper(context);
	}
	
	public IQdb open()
	{
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close() 
	{
		dbHelper.close();
	}


	private static class DatabaseHelper extends SQLiteAssetHelper {

        private static final String DATABASE_NAME = "IQdb";
        private static final int DATABASE_VERSION = 5;

		DatabaseHelper(Context context)
        {
		    super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
    }


    /**
     * Matches the single row with _id 1; used for both the tt updates and the sct update in
     * u_nscu.
     */
    String sctWhereId = "_id" + " = " + 1;


    public void u_fda(long f)
    {
        ContentValues args = new ContentValues();
        args.put("fda", f);
        database.update("tt", args, sctWhereId, null);
    }
    public void u_cd(long c)
    {
        ContentValues args = new ContentValues();
        args.put("cd", c);
        database.update("tt", args, sctWhereId, null);
    }
    String whereCas9Or11 = " cas" + " = " + 9 + " or " + "cas" + " = " + 11;
    String whereCas11 = " cas" + " = " + 11;


    /**
     * Moves question rows between status codes: c 7 turns every row with cas 9 or 11 into 7, c 9
     * turns rows with cas 11 into 9, and any other c changes nothing. For example, rows with cas
     * 7, 9, 11 become 7, 7, 7 after u_cas(7), or 7, 9, 9 after u_cas(9).
     */
    public void u_cas(long c)
    {
        if (c == 7)
        {
            ContentValues args = new ContentValues();
            args.put("cas", c);
            database.update("iqt", args, whereCas9Or11, null);
        }

        else if (c == 9) {
            ContentValues args = new ContentValues();
            args.put("cas", c);
            database.update("iqt", args, whereCas11, null);
        }
    }




    /**
     * bts is a pair: index 0 is the iqt _id and index 1 the new bt. An array shorter than two
     * throws ArrayIndexOutOfBoundsException; u_tim and u_tac use the same layout.
     */
    public void u_bt(long[] bts)

    {
        long testId = bts[0];
        long bt = bts[1];
        String where = " _id" + " = " + testId;
        ContentValues args = new ContentValues();
        args.put("bt", bt);
        database.update("iqt", args, where, null);
    }

    /**
     * Puts one question row into status 11, which gr_iqt excludes and which u_cas later moves to 9
     * or 7.
     */
    public void u_cel(long testId)
    {
        String where = " _id" + " = " + testId;
        ContentValues args = new ContentValues();
        args.put("cas", 11);
        database.update("iqt", args, where, null);
    }
    public void u_tim(long[] bts)
    {
        long testId = bts[0];
        long tim = bts[1];
        String where = " _id" + " = " + testId;
        ContentValues args = new ContentValues();
        args.put("tim", tim);
        database.update("iqt", args, where, null);
    }
    public void u_tac(long[] bts)
    {
        long testId = bts[0];
        long tac = bts[1];
        String where = " _id" + " = " + testId;
        ContentValues args = new ContentValues();
        args.put("tac", tac);
        database.update("iqt", args, where, null);
    }


    /**
     * Counts rows whose tac is exactly 1, unlike tt_ac, which also counts values above 1; Op
     * resets all rows when this reaches 501.
     */
    public long ck_end()
    {
        String s = "SELECT COUNT(*) FROM iqt where tac = 1";
        return  DatabaseUtils.longForQuery(database, s, null);
    }

    /**
     * A null where clause updates every iqt row, so tac and tim are cleared for the whole table.
     */
    public void rs_tt()
    {
        ContentValues args = new ContentValues();
        args.put("tac", 0);
        args.put("tim", 0);
        database.update("iqt", args, null, null);
    }



    /**
     * In SQL a comparison with NULL is not true, so a row whose cas is NULL is not counted.
     */
    public long pr_ct()
    {
        String s = "SELECT COUNT(*) FROM iqt where tac = 0 and cas != 9 and cas != 11";
        return  DatabaseUtils.longForQuery(database, s, null);
    }


    /**
     * Picks the typ of one random row among those pr_ct counts. DatabaseUtils.longForQuery reads
     * the first column of the first row and throws SQLiteDoneException when no row matches, so at
     * least one such row must exist.
     */
    public long rd_ty()
    {
        String s = "select typ from iqt where tac = 0 and cas != 9 and cas != 11 order by random() limit 1";
        return  DatabaseUtils.longForQuery(database, s, null);

    }

    public long ac_to()
    {
        String s = "select count(*) from iqt where tac = 1 and (cas = 9 or cas = 11)";
        return  DatabaseUtils.longForQuery(database, s, null);
    }

    public long an_to()
    {
        String s = "select count(*) from iqt where cas = 9 or cas = 11";
        return  DatabaseUtils.longForQuery(database, s, null);
    }

    public long tt_bt()
    {
        String s = "select sum(bt) from iqt";
        return  DatabaseUtils.longForQuery(database, s, null);

    }

    public long tt_ac()
    {
        String s = "select count(*) from iqt where tac >= 1";
        return  DatabaseUtils.longForQuery(database, s, null);

    }

    public long bt_ev()
    {
        String s = "select min(bt) from iqt";
        return  DatabaseUtils.longForQuery(database, s, null);
    }


    public long al_ct()
    {
        String s = "SELECT COUNT(*) FROM iqt where tac = 0 and cas != 9 and cas != 11";
        return  DatabaseUtils.longForQuery(database, s, null);
    }





    /**
     * Returns the tt settings row, already moved to its first row. Callers read it by position, so
     * the column order below matters: index 1 is cd and index 2 is fda.
     */
    public Cursor gd_tt() {

        String[] columns = new String[]
                {
                        "_id",
                        "cd",
                        "fda",
                        "noq",
                        "qtt",
                        "tqa",
                        "tar",
                        "ast",
                        "act",
                        "btt",
                        "cq",
                        "cty",
                        "clq",
                        "rqs",
                        "xso",
                        "xst",
                        "xsh",
                        "xio",
                        "xit",
                        "xih",
                        "xiu",
                        "xdt",

                };

        String whereId = "_id" + " = " + 1;
        String groupBy = null;
        String having = null;
        String order = null;
        String limit = "1";
        boolean distinct = true;
        Cursor c = database.query(distinct, "tt", columns,  whereId, null, groupBy, having, order, limit);
        if (c != null)
        {
            c.moveToFirst();
        }
        return c;
    }




    /**
     * typ[0] selects the question kind, and one random row of that kind is returned, already moved
     * to its first row. The row must not be taken and not be in status 11. Only the typ values
     * listed in the chain below get a filter.
     */
    public Cursor gr_iqt(int[] typ) {
        int typIn = typ[0];
        int catPassed = typ[1];
        String[] columns = new String[]
                {
                        "_id",
                        "typ",
                        "nco",
                        "ano",
                        "nct",
                        "ant",
                        "nch",
                        "anh",
                        "uni",
                        "xyn",
                        "exp",
                        "exl",
                        "que",
                        "loq",
                        "osa",
                        "odu",
                        "oti",
                        "oem",
                        "oli",
                        "oen",
                        "otu",
                        "ola",
                        "oni",
                        "ote",
                        "oel",
                        "otw",
                        "tim",
                        "bt",
                        "sxo",
                        "sxt",
                        "sxh",
                        "nxo",
                        "nxt",
                        "nxh",
                        "nxu",
                        "tac",
                        "cas",
                };

        // Each listed value yields the same pattern, typ = value and cas != 11 and tac = 0; typIn
        // 241, for example, selects untaken rows of typ 241.
        String whereId = (typIn == 141) ? "typ = 141 and cas != 11 and tac = 0":

         (typIn == 151) ? "typ = 151 and cas != 11 and tac = 0 ":

         (typIn == 161) ? "typ = 161 and cas != 11 and tac = 0 ":

         (typIn == 181) ? "typ = 181 and cas != 11 and tac = 0 ":

         (typIn == 162) ? "typ = 162 and cas != 11 and tac = 0 ":

         (typIn == 241) ? "typ = 241 and cas != 11 and tac = 0 ":

        (typIn == 251) ? "typ = 251 and cas != 11 and tac = 0 ":

        (typIn == 281) ? "typ = 281 and cas != 11 and tac = 0 ":

        (typIn == 282) ? "typ = 282 and cas != 11 and tac = 0 ":

         (typIn == 1102) ? "typ = 1102 and cas != 11 and tac = 0 ":

         (typIn == 1121) ? "typ = 1121 and cas != 11 and tac = 0 ":

         (typIn == 2101) ? "typ = 2101 and cas != 11 and tac = 0 ":

         (typIn == 2102) ? "typ = 2102 and cas != 11 and tac = 0 ":

         (typIn == 2121) ? "typ = 2121 and cas != 11 and tac = 0 ":

         (typIn == 2122) ? "typ = 2122 and cas != 11 and tac = 0 ":

         (typIn == 2129) ? "typ = 2129 and cas != 11 and tac = 0 ":

         " ";
        String groupBy = null;
        String having = null;
        String order = "RANDOM()";
        String limit = "1";
        boolean distinct = true;
        Cursor c = database.query(distinct, "iqt", columns,  whereId, null, groupBy, having, order, limit);
        if (c != null)
        {
            c.moveToFirst();
        }
        return c;

    }



    /**
     * "ze" sets nsc to 0 in the sct row with _id 1, "za" sets it to a fixed number, and any other
     * string leaves it unchanged; a null cat throws NullPointerException.
     */
    public void u_nscu(String cat)

    {
        if(cat.equals("ze")){
            ContentValues args = new ContentValues();
            args.put("nsc", 0);
            database.update("sct", args, sctWhereId, null);
        }

        if(cat.equals("za")){
            ContentValues args = new ContentValues();
            args.put("nsc", 37819173);
            database.update("sct", args, sctWhereId, null);
        }
    }


    /**
     * Turns Unix seconds into a whole day number. date(..., 'unixepoch') cuts the time to its UTC
     * calendar date, julianday gives that midnight's Julian day ending in .5, and longForQuery
     * drops the fraction. So 0 and 86399 give the same number, and 86400 gives one more.
     */
    public long ml_tjd(long unixTime)
    {
        String s = "SELECT julianday(date("+ unixTime +", 'unixepoch'))";
        return  DatabaseUtils.longForQuery(database, s, null);
    }

}
