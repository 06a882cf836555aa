/*
 * Tests the food-tracking tables, which all live in one shared SQLite file. Launch loads the first
 * 300 activity rows into the application and splits each calories text into amount, unit text,
 * unit name and count. The recent-foods query joins the recent entries of one type to food titles,
 * newest first, and a table that was never opened fails its query.
 */
package app.db.tables;

import static org.junit.Assert.*;

import com.renbera.speakerbooster.AppTestSupport;
import com.renbera.speakerbooster.activity.LaunchActivity;
import com.renbera.speakerbooster.app.AppApplication;
import com.renbera.speakerbooster.db.RecentRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

import app.base.database.DatabaseHelper;
import app.base.task.Task;

@RunWith(RobolectricTestRunner.class)
public class ActivityDatabaseTest extends AppTestSupport {

    // Amount, unit text, unit name and unit count of a record.
    static String unit(RecentRecord r) {
        return r.amount + "|" + r.unitText + "|" + r.unitName + "|" + r.unitCount;
    }

    @Test
    public void launchKeepsTheFirst300ActivitiesWithTheirCaloriesSplit() throws Exception {
        waitForStartup();
        // A recursive query inserts 301 activities; only the first two have a calories text, one a
        // per-weight value and one a measure.
        ActivityDatabase.instance.database.execSQL("WITH RECURSIVE n(x) AS (SELECT 1 UNION ALL SELECT x+1 FROM n WHERE x<301) "
                + "INSERT INTO activities(id,title,calories) SELECT x,'a'||x,CASE x WHEN 1 THEN '52 kcal/100g' WHEN 2 THEN '1 cup' END FROM n");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Moves the clock past the launch screen's wait, then waits for the records to appear.
        advance(3000);
        settleUntil(() -> AppApplication.instance.records != null);
        List<RecentRecord> records = AppApplication.instance.records;
        assertEquals(300, records.size());
        assertEquals(300, records.get(299).id);
        // "52 kcal/100g" gives amount 52, unit text kcal/100g, unit g and count 100; "1 cup" gives
        // cup and 1; a row with no text gives 0 and blank units.
        assertEquals("52.0|kcal/100g|g|100", unit(records.get(0)));
        assertEquals("1.0|cup|cup|1", unit(records.get(1)));
        assertEquals("0.0|||0", unit(records.get(2)));
    }

    @Test
    public void otherTypesReadTheirRecentFoodsNewestFirstFromTheSharedFile() throws Exception {
        waitForStartup();
        String path = ActivityDatabase.instance.database.getPath();
        for (DatabaseHelper helper : new DatabaseHelper[]{FoodDatabase.instance, FrequentDatabase.instance,
                RecentDatabase.instance, CaloriesDatabase.instance}) {
            assertEquals(path, helper.database.getPath());
        }
        FoodDatabase.instance.database.execSQL("INSERT INTO foods(id,title) VALUES (1,'apple'),(2,'rice')");
        // Food 1 is listed twice, but only its type-1 entry at time 100 counts, so rice at 200
        // comes first.
        RecentDatabase.instance.database.execSQL("INSERT INTO recent(id,timestamp,type) VALUES (1,100,1),(2,200,1),(1,300,2)");

        Task<List<RecentRecord>> recent = ActivityDatabase.instance.queryRecords(1, null);
        // A new instance was never opened, so its query ends in an error instead of running.
        Task<List<RecentRecord>> closed = new ActivityDatabase().queryRecords(4, null);
        settleUntil(() -> recent.completed);
        assertEquals(2, recent.result.size());
        assertEquals("rice", recent.result.get(0).title);
        assertEquals("apple", recent.result.get(1).title);
        assertEquals("Database is not open", closed.error.getMessage());
    }
}
