/*
 * Handles taps in the menu fragment's list. It moves the adapter's selection to the tapped row and
 * then opens a screen chosen by row. Rows 0 and 1 start the settings text activity through
 * ActivityStack, each with a title string id and a text file name. Row 2 opens the system location
 * settings for a result. Any other row only changes the selection.
 */
package app.main.controls;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import app.base.activity.ActivityStack;
import com.renbera.speakerbooster.R;
import com.renbera.speakerbooster.activity.main.MainActivity;
import com.renbera.speakerbooster.activity.main.MenuFragment;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {

    public final MenuFragment fragment;

    public MenuItemClickListener(MenuFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 更新选中位置并刷新列表
        if (position != fragment.adapter.selectedPosition) {
            fragment.adapter.selectedPosition = position;
            // The list is redrawn only when the selection actually changes, so repeated taps on
            // the same row skip the refresh.
            fragment.adapter.notifyDataSetChanged();
        }
        MainActivity activity = (MainActivity)fragment.getActivity();
        Bundle req = new Bundle();
        if (position == 0) {
            Intent intent = new Intent();
            intent.putExtra("TITLE", R.string.settings_title_terms);
            intent.putExtra("CONTENT", "terms.txt");
            // Both text rows start the same activity and differ only in the TITLE and CONTENT
            // extras.
            ActivityStack.getInstance().startActivity(".activity.settings.Text", intent, -1);
        } else if (position == 1) {
            Intent intent = new Intent();
            intent.putExtra("TITLE", R.string.settings_title_privacy);
            intent.putExtra("CONTENT", "privacy.txt");
            ActivityStack.getInstance().startActivity(".activity.settings.Text", intent, -1);
        } else if (position == 2) {
            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // The fragment starts this itself, so the result comes back to that fragment with
            // request code 9003.
            fragment.startActivityForResult(myIntent, 9003);
        }
    }

}
