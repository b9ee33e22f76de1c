/*
 * Read-only provider that answers queries whose cmd parameter names a ProviderCmdType, scoped by a
 * conf parameter. USR_INFO returns the user-info strings from UsrInfo as one row.
 * CACHE_LOGIN_HEART returns the cached login and heartbeat file contents as a two-column row.
 * Columns are named by index ("0", "1", ...). When a query has no matching data or fails, it
 * returns null. All write operations are no-ops.
 */
package com.rendara.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.rendara.data.UsrInfo;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

/**
 * 数据获取
 * <p>
 * 参数: conf, cmd=USR_INFO 或 cmd=CACHE_LOGIN_HEART
 */
public class CContentProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        // Initializes logging with the provider's context, which is available this early because
        // providers are created at process start.
        MLog.init(getContext());
        return true;
    }

    @Override
    public final Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        MatrixCursor cursor = null;
        try {
            String conf = uri.getQueryParameter("conf");
            String cmd = uri.getQueryParameter("cmd");
            // valueOf throws if cmd is missing or is not an enum name; the catch below turns that
            // into a null result.
            switch (ProviderCmdType.valueOf(cmd)) {
                case USR_INFO: {
                    String[] info = UsrInfo.Ins().readUserInfoForCmd(getContext(), conf);
                    // Only an array of exactly USR_INFO_NUM entries becomes a row; any other
                    // length breaks out and null is returned.
                    if (info != null && info.length == UsrInfo.USR_INFO_NUM) {
                        // Column names are the index strings; with four entries they would be "0"
                        // to "3".
                        String[] col = new String[UsrInfo.USR_INFO_NUM];
                        for (int a = 0; a < col.length; a++) {
                            col[a] = String.valueOf(a);
                        }
                        cursor = new MatrixCursor(col, 1);
                        cursor.addRow(info);
                        return cursor;
                    }
                    break;
                }
                case CACHE_LOGIN_HEART: {
                    UsrInfo ins = UsrInfo.Ins();
                    String cache = Utils.getFileContentForPath(ins.getCacheLoginPath(getContext(), conf));
                    String heart = Utils.getFileContentForPath(ins.getCacheHeartPath(getContext(), conf));
                    // A row is returned if either file has content, so one of the two cells may be
                    // empty.
                    if (!TextUtils.isEmpty(cache) || !TextUtils.isEmpty(heart)) {
                        String[] col = new String[2];
                        for (int a = 0; a < col.length; a++) {
                            col[a] = String.valueOf(a);
                        }
                        cursor = new MatrixCursor(col, 1);
                        cursor.addRow(new String[]{cache, heart});
                        return cursor;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // cursor is still null here unless the failure happened after it was created.
            return cursor;
        }
        return null;
    }

    @Override
    public final String getType(final Uri uri) {
        return null;
    }

    /**
     * Insert, delete and update change nothing; writes report null or 0 rows.
     */
    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public final int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

}
