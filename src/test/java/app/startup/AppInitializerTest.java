/*
 * Checks application start-up: it copies the bundled database into the files directory when no
 * copy exists, opens every table helper on it, and posts a sticky ready event. Running the
 * initializer again takes at least a second and keeps an existing database, while deleting the
 * files makes it copy a fresh one from the assets.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.app.AppApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.base.database.DatabaseHelper;
import app.db.tables.ActivityDatabase;
import app.db.tables.CaloriesDatabase;
import app.db.tables.FoodDatabase;
import app.db.tables.FrequentDatabase;
import app.db.tables.RecentDatabase;
import common.io.IoUtils;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest extends AppTestSupport {

    @Test
    public void startUpCopiesTheDatabaseOpensTheTablesAndPostsTheReadyEvent() throws Exception {
        waitForStartup();

        // The copy lives under db/ in the app's files directory.
        assertTrue(new File(IoUtils.getBaseDir() + "db/soundmaximizer.db").isFile());
        for (DatabaseHelper table : new DatabaseHelper[] {FoodDatabase.instance, ActivityDatabase.getInstance(),
                FrequentDatabase.instance, RecentDatabase.instance, CaloriesDatabase.instance}) {
            assertTrue(table.getTableName(), table.database.isOpen());
        }
        AppModule ready = EventBus.getDefault().getStickyEvent(AppModule.class);
        assertNotNull(ready);
        assertEquals(ready, ready.clone());
    }

    @Test
    public void theBundledDatabaseIsCopiedOnlyWhenMissing() throws Exception {
        waitForStartup();
        AppApplication app = AppApplication.instance;
        File dir = new File(IoUtils.getBaseDir() + "db");
        // The bundled database has no foods, so this row shows whether a later copy overwrote the
        // file.
        FoodDatabase.instance.database.execSQL("insert into foods (id, title) values (1, 'mine')");

        long started = System.currentTimeMillis();
        // Called directly, so it runs on the test thread and its duration can be measured.
        new AppInitializer().doInBackground(app);
        assertTrue("start-up waits its second", System.currentTimeMillis() - started >= 1000);
        assertEquals("an existing database is left alone", 1, countFoods());

        // Emptying db/ makes the database count as missing.
        for (File file : dir.listFiles()) {
            assertTrue(file.delete());
        }
        new AppInitializer().doInBackground(app);
        // The helpers now read the freshly copied file, whose foods table is empty.
        assertEquals("a missing one is copied from the assets", 0, countFoods());
    }

    private static int countFoods() {
        // Counts rows through the food helper's open database.
        Cursor cursor = FoodDatabase.instance.database.rawQuery("select count(*) from foods", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
