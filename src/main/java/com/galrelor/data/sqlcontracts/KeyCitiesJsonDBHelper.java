package com.galrelor.data.sqlcontracts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrelor.android.util.log.MBLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Opens a prebuilt database copied from the asset sql/MbConnectKeyCitiesDb. onCreate and onUpgrade
 * are empty because the schema comes from that file.
 */
public class KeyCitiesJsonDBHelper extends SQLiteOpenHelper
{

    //The Android's default system path of your application database.
    private final String mDbPath;

    private static final String DATABASE_NAME = "MbConnectKeyCitiesDb";
    private static final int DATABASE_VERSION = 1;

    /**
     * close() closes only this field, and openDatabase does not assign it. The caller must close
     * the database returned by openDatabase.
     */
    public SQLiteDatabase sqliteDataBase;

    private final Context mContext;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context the context used to reach the assets and the database path
     */
    public KeyCitiesJsonDBHelper(Context context)
    {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.mContext = context;

        mDbPath = context.getDatabasePath(DATABASE_NAME).getPath();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

    }

    @Override
    public synchronized void close()
    {
        if(sqliteDataBase != null)
            sqliteDataBase.close();
    }

    /**
     * Copies the bundled database in from the assets unless it already exists.
     */
    private void createDatabase()
    {
        // When the file already exists this does nothing.
        if(databaseExists())
        {
        }
        else
        {
            try
            {
                copyDatabase();
            }
            catch(IOException e)
            {
                // A failed copy is only logged, so openDatabase goes on to open a path with no
                // file and fails there.
                MBLog.e("KeyCitiesDB", "Failed to copy in KeyCities database", e);
            }
        }
    }

    /**
     * Opens the database, copying it in from the assets first if it doesn't exist yet.
     *
     * @return the opened database
     */
    public SQLiteDatabase openDatabase() throws SQLException
    {
        if(!databaseExists())
        {
            createDatabase();
        }

        //Open the database
        String path = mDbPath + DATABASE_NAME;
        // This path must stay equal to the one used by databaseExists and copyDatabase, or the
        // check and the copy disagree.
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    private boolean databaseExists()
    {
        File dbFile = new File(mDbPath + DATABASE_NAME);
        return dbFile.exists();
    }

    /**
     * Copies the database from the local assets folder to the database path, from where it can be accessed and handled.
     */
    private void copyDatabase() throws IOException
    {

        //Open your local db as the input stream
        InputStream myInput = mContext.getAssets().open("sql/" + DATABASE_NAME);

        // Path of the db to write
        String outFileName = mDbPath + DATABASE_NAME;

        //Open the target db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop. A full 1024-byte buffer is
        // written per pass, with a shorter final chunk.
        while ((length = myInput.read(buffer)) > 0)
        {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
}
