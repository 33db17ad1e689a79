/*
 * Android creates each ContentProvider registered in the manifest when the app process starts and
 * calls its onCreate. This gives the package a Context without any explicit setup call. The data
 * operations are stubs that return null or zero.
 */
package external.sdk.pendo.io.picasso;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Captures the {@link Context} when the provider is created and keeps it in a static field.
 */
public final class PicassoProvider extends ContentProvider {

    /**
     * Package-private and static, so classes in this package read it directly; it is null until
     * onCreate runs.
     */
    static Context context;

    //// Default Overrides

    @Override
    public boolean onCreate() {
        PicassoProvider.context = getContext();
        // Returning true tells Android the provider loaded successfully.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Serves no data; every query yields a null cursor.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
