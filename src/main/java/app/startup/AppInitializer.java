/*
 * Does the app's startup work off the main thread and then announces that it is ready. In the main
 * app process only, doInBackground starts a subscription check, makes sure the database file
 * exists by copying the bundled asset when it is missing, and then creates and initializes the
 * food, activity, frequent, recent and calories database singletons in that order. Every process
 * then pauses for one second and returns the application object. onPostExecute expects that
 * AppApplication, marks it initialized and posts a sticky AppModule event, so subscribers that
 * register later still receive it.
 */
package app.startup;

import android.text.TextUtils;

import com.renbera.speakerbooster.app.AppApplication;

import app.base.ApplicationHolder;
import app.base.concurrent.AsyncInitializer;
import app.base.util.AppPackage;
import app.billing.BillingManager;
import app.db.tables.ActivityDatabase;
import app.db.tables.CaloriesDatabase;
import app.db.tables.FoodDatabase;
import app.db.tables.FrequentDatabase;
import app.db.tables.RecentDatabase;
import common.io.IoUtils;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppInitializer extends AsyncInitializer {

	@Override
	public Object doInBackground(Object in) {
		
		AppApplication app = (AppApplication)in;
		
		// Runs setup only when the current process name equals the package name; other processes
		// skip straight to the pause.
		if (app.getApplicationInfo().packageName.equals(AppPackage.getProcessName())){
			
			BillingManager manager = BillingManager.getInstance();
			manager.checkSubscription();
			
			// Because "db" is appended directly, the base directory is expected to end with a
			// separator; a base of /base/ gives /base/db/soundmaximizer.db.
			String dbPath = IoUtils.getBaseDir() + "db";
			IoUtils.makeDirs(dbPath);
			
			dbPath += "/" + "soundmaximizer.db";
			
			File file = null;
			boolean dbExists = true;
			
			// The File is created inside the condition so the copy step below can reuse it; it
			// stays null only when the path is empty.
			if (TextUtils.isEmpty(dbPath) 
						|| !(file = new File(dbPath)).exists()) {
				dbExists = false;
			}
			
			String assetName = "soundmaximizer.db";
			
			// copy the bundled database from the assets when it is missing
			if (!dbExists 
					&& !TextUtils.isEmpty(assetName)
						&& !TextUtils.isEmpty(dbPath)) {
				
				if (file == null) {
					file = new File(dbPath);
				}
				
				// If a directory occupies the path, no copy is attempted.
				if (!file.isDirectory()) {
					
					IoUtils.makeDirs(file.getParent());
					
					InputStream inputStream = null;
					FileOutputStream outputStream = null;
					
					try {
						
						ApplicationHolder.checkInitialized();
						inputStream = ApplicationHolder.instance
								.application.getAssets().open(assetName);
						outputStream = new FileOutputStream(file);
						// Copies in 10 KB chunks until read returns no more bytes.
						byte[] buffer = new byte[10240];
						int count;
			
						while ((count = inputStream.read(buffer))  > 0) {
							outputStream.write(buffer, 0, count);
						}
						
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so the next start copies again.
						file.delete();
					} finally {
						// Both streams are closed whether or not the copy succeeded.
						IoUtils.closeQuietly(inputStream);
						IoUtils.closeQuietly(outputStream);
					}					
					
				}
				
			}
						
			// Each database singleton is created lazily under a lock and then initialized, in the
			// fixed order food, activity, frequent, recent, calories.
			if (FoodDatabase.instance == null) {
				synchronized (FoodDatabase.class) {
					if (FoodDatabase.instance == null) {
						FoodDatabase.instance = new FoodDatabase();
					}
				}
			}
			// initialize is called on every startup, even when the instance already existed.
			FoodDatabase.instance.initialize();
			
			ActivityDatabase activityDB = ActivityDatabase.getInstance();
			activityDB.initialize();
			
			if (FrequentDatabase.instance == null) {
				synchronized (FoodDatabase.class) {
					if (FrequentDatabase.instance == null) {
						FrequentDatabase.instance = new FrequentDatabase();
					}
				}
			}
			FrequentDatabase.instance.initialize();
			
			if (RecentDatabase.instance == null) {
				synchronized (FoodDatabase.class) {
					if (RecentDatabase.instance == null) {
						RecentDatabase.instance = new RecentDatabase();
					}
				}
			}
			RecentDatabase.instance.initialize();
		
			if (CaloriesDatabase.instance == null) {
				synchronized (CaloriesDatabase.class) {
					if (CaloriesDatabase.instance == null) {
						CaloriesDatabase.instance = new CaloriesDatabase();
					}
				}
			}
			CaloriesDatabase.instance.initialize();

		}
		
		// An interrupted pause is ignored and startup continues.
		try {
		    Thread.sleep(1000);
		} catch (Exception ex) {}
		
		return app;
		
	}

	@Override
	public void onPostExecute(Object in) {
		
		AppApplication app = (AppApplication)in;
		// The flag is set before the event is posted, so subscribers reacting to AppModule already
		// see the app as initialized.
		app.initialized = true;
		
		EventBus bus = EventBus.getDefault();
		// Sticky posting keeps this event for subscribers that register after startup has
		// finished.
		bus.postSticky(new AppModule());
		
	}

}
