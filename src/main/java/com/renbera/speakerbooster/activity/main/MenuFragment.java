/*
 * Builds the side menu list: each title from the menu_en string array is paired by index with one
 * of three icons into LabeledValue rows. ItemAdapter shows the rows in menu_list_item layouts, and
 * MenuItemClickListener handles taps with this fragment as its argument.
 */
package com.renbera.speakerbooster.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.renbera.speakerbooster.R;

import app.main.controls.MenuItemClickListener;
import app.launch.items.ItemAdapter;
import app.model.LabeledValue;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment
{

    public ItemAdapter adapter;
    public List<LabeledValue> items = new ArrayList<>();
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.activity_menu, viewgroup, false);
        listView = (ListView)view.findViewById(R.id.menu_list_view);
        listView.setDivider(null);
        String[] titles = getResources().getStringArray(R.array.menu_en);
        // Icons are matched to titles by position, so menu_en must have at most three entries or
        // icons[i] is out of range.
        int[] icons = {
            R.drawable.main_slide_item_b, R.drawable.main_slide_item_c, R.drawable.main_slide_item_a
        };
        // items is cleared first, so a recreated view does not append another set of rows.
        items.clear();
        for (int i = 0; i < titles.length; i++)
        {
            LabeledValue labeledvalue = new LabeledValue(titles[i], icons[i]);
            items.add(labeledvalue);
        }

        // The adapter gets the same list the loop fills.
        adapter = new ItemAdapter(getActivity(), R.layout.menu_list_item, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MenuItemClickListener(this));
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
