/*
 * Hosts the search screen: a text field, search and clear buttons, and a two-tab pager of user and
 * video results. onCreateView inflates the layout and attaches the listeners, onStart asks for the
 * keyboard, and setupTabs builds the result pages each time a search is run. The text field is
 * static, so the listener classes reach the field of the most recently created view through the
 * class rather than the instance. viewPager and tabLayout stay null until the first setupTabs
 * call, which is why the clear and search-action listeners check them.
 */
package com.valnolor.funtoosh.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valnolor.funtoosh.Main_Menu.backpress.BackHandledFragment;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.storage.TabPagerAdapter;

public class SearchFragment extends BackHandledFragment {
    Context context;
    /**
     * Static: each onCreateView overwrites it, so it points at the field of the last inflated
     * fragment.
     */
    public static EditText searchEdit;
    TextView searchButton;
    ImageView clearButton;
    TabPagerAdapter pagerAdapter;
    View rootView;

    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_search_main, viewGroup, false);
        context = getContext();
        searchEdit = rootView.findViewById(R.id.search_edit);
        searchButton = rootView.findViewById(R.id.search_btn);
        clearButton = rootView.findViewById(R.id.clear);
        searchButton.setOnClickListener(new RetryClickListener(this));
        clearButton.setOnClickListener(new ClearClickListener(this));

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.setFocusable(true);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted to the field's message queue so that focus and the keyboard request run after
        // onStart returns, not during it.
        searchEdit.post(new ShowKeyboardRunnable(this));

    }

    /**
     * Runs on every search. Each call makes a new adapter with new child fragments and replaces
     * the TabLayout's TabStateListener.
     */
    public void setupTabs() {

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        this.viewPager = (ViewPager) this.rootView.findViewById(R.id.viewpager);
        // A limit of 2 keeps both result pages alive while the other one is shown.
        this.viewPager.setOffscreenPageLimit(2);
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);
        // The last search's listener would restyle the new tabs before their custom views exist.
        tabLayout.clearOnTabSelectedListeners();
        pagerAdapter.addTab(new UserSearchFragment("users"), "Users");
        pagerAdapter.addTab(new VideoSearchFragment("video"), "Videos");
        this.viewPager.setAdapter(this.pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // below exist only after this call.
        this.tabLayout.setupWithViewPager(this.viewPager);
        View inflate1 = LayoutInflater.from(this.context).inflate(R.layout.item_tabs_add_sound_layout, null);
        ((TextView) inflate1.findViewById(R.id.textview)).setText("Users");
        tabLayout.getTabAt(0).setCustomView(inflate1);

        View inflate2 = LayoutInflater.from(this.context).inflate(R.layout.item_tabs_add_sound_layout, null);
        TextView textView = (TextView) inflate2.findViewById(R.id.textview);
        textView.setText("Videos");
        // The Videos tab starts in the same unselected style that TabStateListener.onTabUnselected
        // applies.
        textView.setTextColor(getResources().getColor(R.color.textColor));
        textView.setBackgroundColor(getResources().getColor(R.color.white));

        tabLayout.getTabAt(1).setCustomView(inflate2);

        this.tabLayout.addOnTabSelectedListener(new TabStateListener(this));

    }


}
