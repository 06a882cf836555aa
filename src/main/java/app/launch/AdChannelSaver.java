/*
 * Runnable that writes the channel string, fixed at construction, under the key "adChannel" in the
 * application's default shared preferences. It uses commit, so run returns only once the write has
 * finished.
 */
package app.launch;

import androidx.preference.PreferenceManager;
import com.renbera.speakerbooster.app.AppApplication;

/**
 * 将广告渠道(adChannel) 保存到 SharedPreferences。
 */
public final class AdChannelSaver implements Runnable {

    public final String adChannel;

    public AdChannelSaver(String adChannel) {
        this.adChannel = adChannel;
    }

    @Override
    public void run() {
        PreferenceManager.getDefaultSharedPreferences(AppApplication.instance).edit().putString("adChannel", adChannel).commit();
    }

}
