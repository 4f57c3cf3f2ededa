/*
 * Shows the categories from JokeCategory.getCategories in a list. A tap logs a click event named
 * after the category's flag and opens JokeCategoryActivity with the chosen category passed as an
 * extra. The adapter and the click handler read the same list, so a list position maps to the same
 * category in both.
 */
package com.calrolin.joke.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.activities.JokeCategoryActivity;
import com.calrolin.joke.models.JokeCategory;
import com.calrolin.joke.utils.CalrolinTracker;

import java.util.List;

/**
 * Category tab: lists the joke categories; a tap opens that category's jokes.
 */
public class MCampaignFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listview;

    /**
     * Loaded once for each fragment instance, when its fields are initialised.
     */
    private List<JokeCategory> categories = JokeCategory.getCategories();

    public MCampaignFragment() {
        // The title comes from the application instance because the fragment has no attached
        // context yet while the constructor runs.
        this.setTitle(MainApp.getInstance().getString(R.string.category_title));
    }

    @Override
    protected void initView() {
        listview = (ListView) rootView.findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter<JokeCategory>(mActivity, R.layout.item_category, R.id.category_name, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates item_category and finds category_name; the text is
                // then replaced with the category name instead of the item's toString.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                return view;
            }
        });
        listview.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_m_campaign;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JokeCategory category = categories.get(position);
        // The event id is category_ followed by the flag, e.g. a flag of hot gives category_hot.
        CalrolinTracker.clickEvent(mActivity, "category_" + category.getFlag());
        Intent intent = new Intent(mActivity, JokeCategoryActivity.class);
        // Putting the model into an Intent extra requires JokeCategory to be Serializable or
        // Parcelable.
        intent.putExtra("category", category);
        startActivity(intent);
    }
}
