/*
 * Hosts the four-page add-job form in a pager with a matching tab row and shows today's date above
 * it. The pages are created once and served by TabPagerAdapter in list order: customer, technical,
 * findings, site info. Touches on the tabs are consumed, so the page changes only when a page's
 * own buttons move the pager. The pager then selects the matching tab, and leaving a tab stores
 * that page's getData result in the host activity's formData.
 */
package com.zenraria.servicing.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenraria.servicing.MainActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.custom_views.NoSwipeViewPager;
import com.zenraria.servicing.utils.Methods;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AddJobFragment extends Fragment {

    View rootView;

    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPager)
    NoSwipeViewPager viewPager;

    Context context;

    int selectedTabPosition = 0;

    TabPagerAdapter pagerAdapter;

    /**
     * Order matters: onTabUnselected casts by position, and the page buttons jump to fixed
     * indexes. Adding or moving a page means updating both.
     */
    List<Fragment> fragments;

    public AddJobFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_job, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();

        // The pattern gives day, month and year with dashes, such as 05-03-2024 for the fifth of
        // March.
        date.setText(Html.fromHtml("<b>DATE : </b>" + Methods.getDateToday("dd-MM-yyyy")));

        fragments = new ArrayList<>();
        fragments.add(new AJCustomerFragment());
        fragments.add(new AJTechnicalFragment());
        fragments.add(new AJFindingsFragment());
        fragments.add(new AJSiteInfoFragment());

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps the views of all other pages alive while they are off screen. getData
        // relies on this, because it reads those views when their tab is left.
        viewPager.setOffscreenPageLimit(4);
        // This listener selects the tab of the page the pager moves to. That selection is what
        // fires onTabUnselected for the page being left.
        viewPager.addOnPageChangeListener( new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Each branch casts the list entry at that position, so the cast must match the
                // order in fragments.
                if (tab.getPosition() == 0) {
                    ((MainActivity) context).formData.customer = ((AJCustomerFragment) fragments.get(tab.getPosition())).getData();
                } else if (tab.getPosition() == 1) {
                    ((MainActivity) context).formData.technical = ((AJTechnicalFragment) fragments.get(tab.getPosition())).getData();
                } else if (tab.getPosition() == 2) {
                    ((MainActivity) context).formData.findings = ((AJFindingsFragment) fragments.get(tab.getPosition())).getData();
                } else if (tab.getPosition() == 3) {
                    ((MainActivity) context).formData.siteInfo = ((AJSiteInfoFragment) fragments.get(tab.getPosition())).getData();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
        for(int i = 0; i < tabStrip.getChildCount(); i++) {
            // Returning true consumes every touch on a tab view, so tapping a tab never changes
            // the page.
            tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return true;
                }
            });}
        return rootView;
    }

    class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            // Fixed at 4 to match the list. The list and this count must change together, or
            // paging will no longer match the pages.
            return 4;
        }
    }
}
