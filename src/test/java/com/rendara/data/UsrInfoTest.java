/*
 * Checks how UsrInfo saves and restores a user's credentials and token, and how they are shared
 * through content providers. Each test resets the singleton with fresh(), fills it in, writes it,
 * and reads it back into another fresh instance. The provider test queries CContentProvider
 * directly and registers RelatedProvider under a related app's authority. A related app's record
 * is used only once that app is installed with this app's signature. The related record then
 * replaces the local user, and its login and heart caches are copied.
 */
package com.rendara.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.rendara.providers.CContentProvider;
import com.rendara.utils.NetType;
import com.rendara.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UsrInfoTest {

    /**
     * The second dash-separated field is the token's time in seconds. For example, token(100)
     * gives "t-100-a-b-c".
     */
    private static String token(long seconds) {
        return "t-" + seconds + "-a-b-c";
    }

    /** The device's external storage is mounted, as on a box with its storage ready. */
    @org.junit.Before
    public void mountStorage() {
        Context ctx = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(ctx.getExternalFilesDir(""),
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * release drops the singleton, so Ins() builds a new instance with no state carried over.
     */
    private static UsrInfo fresh() {
        UsrInfo.Ins().release();
        return UsrInfo.Ins();
    }

    private static void fill(UsrInfo info, String id, long tokenSeconds) {
        info.setUsrID(id);
        info.setUsrPS("pw");
        info.setUsrMAC("02:00:00:00:00:01");
        info.setUsrSN("SN1");
        info.setUsrTOKEN(token(tokenSeconds));
    }

    @Test
    public void credentialsRoundTripBehindTheMarkers() {
        Context ctx = RuntimeEnvironment.getApplication();
        UsrInfo info = fresh();
        fill(info, "user1", 2_000_000_000L);
        info.writeUserInfo(ctx);

        UsrInfo read = fresh();
        read.readUserInfo(ctx);
        assertEquals("user1", read.getUsrID());
        assertEquals("pw", read.getUsrPS());
        assertEquals("SN1", read.getUsrSN());
        assertEquals(token(2_000_000_000L), read.getUsrTOKEN());
        // The 2_000_000_000 seconds in the token read back as 2_000_000_000_000 milliseconds.
        assertEquals(2_000_000_000_000L, read.getTokenTime());
        // While a saved record exists, reading it for a command by config file name returns a
        // result.
        assertNotNull(read.readUserInfoForCmd(ctx, Dev.Ins().getConfFileName()));

        // After clearing, a fresh read finds no saved user: the id is empty, and both MAC and SN
        // fall back to the device id.
        read.clearOldUsrInfo(ctx);
        UsrInfo unmarked = fresh();
        unmarked.readUserInfo(ctx);
        assertEquals("", unmarked.getUsrID());
        assertEquals(Utils.getDevID(ctx), unmarked.getUsrMAC());
        assertEquals(unmarked.getUsrMAC(), unmarked.getUsrSN());
        assertNull(unmarked.readUserInfoForCmd(ctx, Dev.Ins().getConfFileName()));
    }

    @Test
    public void tokenExpiresAtOrBeforeNow() {
        UsrInfo info = fresh();
        // A system time of 100_000 ms is 100 s. A token at 100 s is expired, one at 101 s is not,
        // and an empty token counts as expired.
        info.setSysTime(100_000L);
        info.setUsrTOKEN(token(100));
        assertTrue(info.tokenExpired());
        info.setUsrTOKEN(token(101));
        assertFalse(info.tokenExpired());
        info.setUsrTOKEN("");
        assertTrue(info.tokenExpired());
    }

    /** A related app's provider, answering with a fixed record. */
    public static class RelatedProvider extends ContentProvider {
        /**
         * Set by the test before the read, and returned as the USR_INFO row.
         */
        static String[] record;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // For USR_INFO it answers with five columns in the order id, password, MAC, SN and
            // token. For any other cmd it answers with the login and heart cache JSON in two
            // columns.
            if ("USR_INFO".equals(uri.getQueryParameter("cmd"))) {
                MatrixCursor c = new MatrixCursor(new String[]{"0", "1", "2", "3", "4"});
                c.addRow(record);
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{"0", "1"});
            c.addRow(new String[]{"{\"login\":1}", "{\"heart\":1}"});
            return c;
        }

        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** The app's context with one related app listed in relative_apps (the shipped list is empty). */
    static class RelatedAppsContext extends android.content.ContextWrapper {
        private final android.content.res.Resources res;

        RelatedAppsContext(Context base) {
            super(base);
            android.content.res.Resources r = base.getResources();
            // Wraps the same assets, metrics and configuration, and overrides only the
            // relative_apps array.
            res = new android.content.res.Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    // Lists this app and com.related.app as the related packages.
                    return id == com.rendara.R.array.relative_apps ? new String[]{"com.rendara", "com.related.app"}
                            : super.getStringArray(id);
                }
            };
        }

        @Override
        public android.content.res.Resources getResources() {
            return res;
        }
    }

    @Test
    public void providerAnswersAndNewerRelatedRecordWins() {
        Context ctx = RuntimeEnvironment.getApplication();
        UsrInfo info = fresh();
        fill(info, "user1", 1_000L);
        info.writeUserInfo(ctx);
        String conf = Dev.Ins().getConfFileName();

        ProviderInfo own = new ProviderInfo();
        own.authority = "com.rendara.clib.provider";
        CContentProvider provider = Robolectric.buildContentProvider(CContentProvider.class).create(own).get();
        // The conf parameter names the config file. In the returned row, column 0 holds the id and
        // column 4 the token.
        Cursor row = provider.query(Uri.parse("content://com.rendara.clib.provider?cmd=USR_INFO&conf=" + conf),
                null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("user1", row.getString(0));
        assertEquals(token(1_000L), row.getString(4));
        // An empty conf gives a null cursor.
        assertNull(provider.query(Uri.parse("content://com.rendara.clib.provider?cmd=USR_INFO&conf="),
                null, null, null, null));

        RelatedProvider.record = new String[]{"user2", "pw2", "02:00:00:00:00:02", "SN2", token(2_000L)};
        ProviderInfo related = new ProviderInfo();
        related.authority = "com.related.app.clib.provider";
        // Registers the related provider under the authority built from the related package name.
        Robolectric.buildContentProvider(RelatedProvider.class).create(related);
        UsrInfo foreign = fresh();
        foreign.readUserInfo(new RelatedAppsContext(ctx));
        // The related app is not yet installed with a matching signature, so its record is
        // ignored.
        assertEquals("no installed app signed like this one", "user1", foreign.getUsrID());

        // Gives this app and the related app the same signature, then installs the related app
        // with its provider.
        Signature signature = new Signature("0102");
        ShadowPackageManager pm = shadowOf(ctx.getPackageManager());
        pm.getInternalMutablePackageInfo(ctx.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo relatedApp = new PackageInfo();
        relatedApp.packageName = "com.related.app";
        relatedApp.applicationInfo = new ApplicationInfo();
        relatedApp.applicationInfo.packageName = relatedApp.packageName;
        relatedApp.signatures = new Signature[]{signature};
        related.packageName = relatedApp.packageName;
        relatedApp.providers = new ProviderInfo[]{related};
        pm.installPackage(relatedApp);
        UsrInfo read = fresh();
        read.readUserInfo(new RelatedAppsContext(ctx));
        // Now the related record is read, and user2 with token time 2000 replaces the local user1
        // with 1000.
        assertEquals("user2", read.getUsrID());
        // The login cache file now holds the related provider's first cache column.
        assertEquals("{\"login\":1}", Utils.getFileContentForPath(read.getCacheLoginPath(ctx)));

        // The CACHE_LOGIN_HEART command to this app's provider returns the heart JSON in column 1,
        // and the heart cache file exists.
        Cursor caches = provider.query(Uri.parse("content://com.rendara.clib.provider?cmd=CACHE_LOGIN_HEART&conf=" + conf),
                null, null, null, null);
        assertTrue(caches.moveToFirst());
        assertEquals("{\"heart\":1}", caches.getString(1));
        assertTrue(new File(read.getCacheHeartPath(ctx)).exists());
    }
}
