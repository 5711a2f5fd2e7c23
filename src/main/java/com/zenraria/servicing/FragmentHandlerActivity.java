/*
 * Hosts one screen chosen by the launching intent: the "fragment" string extra picks which
 * fragment class to create, the "bundle" extra becomes its arguments, and the "title" extra
 * becomes the toolbar title. onCreate builds the toolbar and calls setFragment(0). Either
 * setFragment overload can be called again later to rebuild the screen, for example with a
 * different active tab. Each call replaces whatever sits in the content container, and the public
 * fragment field holds the fragment last created by these methods.
 */
package com.zenraria.servicing;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenraria.servicing.fragments.AddSignatureFragment;
import com.zenraria.servicing.fragments.ChangeStatusFragment;
import com.zenraria.servicing.fragments.EditFindingFragment;
import com.zenraria.servicing.fragments.FullScreenImageFragment;
import com.zenraria.servicing.fragments.ViewJobFragment;
import com.zenraria.servicing.fragments.ViewJobOfflineFragment;

public class FragmentHandlerActivity extends AppCompatActivity {

    int REQ_FOR_RESULT = 10901;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public Fragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_handler);
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was just called; the
        // Up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setFragment(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back, returning to whichever screen launched this activity; the
        // call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates the fragment named by the "fragment" extra and swaps it into R.id.content. Only the
     * two job-detail screens get activeTab added to their arguments, so setFragment(2) hands
     * ViewJobFragment activeTab = 2, while the other screens get the intent bundle unchanged. The
     * "fragment" extra must be present because equals is called on it, and the job-detail branches
     * also need a "bundle" extra to put activeTab into.
     */
    public void setFragment(int activeTab) {

        if (getIntent().getStringExtra("fragment").equals("job_details")) {
            fragment = new ViewJobFragment();
            Bundle bundle = getIntent().getBundleExtra("bundle");
            bundle.putInt("activeTab", activeTab);
            fragment.setArguments(bundle);
        } else if (getIntent().getStringExtra("fragment").equals("job_details_offline")) {
            fragment = new ViewJobOfflineFragment();
            Bundle bundle = getIntent().getBundleExtra("bundle");
            bundle.putInt("activeTab", activeTab);
            fragment.setArguments(bundle);
        } else if (getIntent().getStringExtra("fragment").equals("change_status")) {
            fragment = new ChangeStatusFragment();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
        } else if (getIntent().getStringExtra("fragment").equals("add_signature")) {
            fragment = new AddSignatureFragment();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
        } else if (getIntent().getStringExtra("fragment").equals("edit_finding")) {
            fragment = new EditFindingFragment();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
        } else if (getIntent().getStringExtra("fragment").equals("full_photo")) {
            fragment = new FullScreenImageFragment();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
        }


        // replace drops any fragment already in the container, so repeated calls show one screen
        // rather than a stack; if no name matched, fragment still refers to the one from the
        // previous call.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.content,
                        fragment)
                .commit();
    }

    /**
     * Same dispatch as setFragment(int), except that the offline job-detail screen also receives
     * data's "form" string under the key "details". data is read only in that branch, so the other
     * screens ignore it.
     */
    public void setFragment(int activeTab, Bundle data) {

        if (getIntent().getStringExtra("fragment").equals("job_details")) {
            fragment = new ViewJobFragment();
            Bundle bundle = getIntent().getBundleExtra("bundle");
            bundle.putInt("activeTab", activeTab);
            fragment.setArguments(bundle);
        } else if (getIntent().getStringExtra("fragment").equals("job_details_offline")) {
            fragment = new ViewJobOfflineFragment();
            Bundle bundle = getIntent().getBundleExtra("bundle");
            bundle.putInt("activeTab", activeTab);
            bundle.putString("details", data.getString("form"));
            fragment.setArguments(bundle);
        } else if (getIntent().getStringExtra("fragment").equals("change_status")) {
            fragment = new ChangeStatusFragment();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
        } else if (getIntent().getStringExtra("fragment").equals("add_signature")) {
            fragment = new AddSignatureFragment();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
        } else if (getIntent().getStringExtra("fragment").equals("edit_finding")) {
            fragment = new EditFindingFragment();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
        } else if (getIntent().getStringExtra("fragment").equals("full_photo")) {
            fragment = new FullScreenImageFragment();
            fragment.setArguments(getIntent().getBundleExtra("bundle"));
        }


        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.content,
                        fragment)
                .commit();
    }
}
