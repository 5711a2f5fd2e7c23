/*
 * Main screen after login: a navigation drawer switches fragments in R.id.content, and an
 * action-bar sync button uploads job forms saved offline. Pref supplies the signed-in user for the
 * drawer header and the list of saved forms, and a badge shows how many forms are waiting.
 * syncForm uploads those forms one at a time, starting the next upload from each success callback.
 * It keeps its progress in isSyncing and offlineFormIndex and resets both when the chain ends or
 * fails. After each upload removes a form, showOfflineSyncStat rebuilds the menu so the badge
 * count drops.
 */
package com.zenraria.servicing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenraria.servicing.fragments.AddJobFragment;
import com.zenraria.servicing.fragments.DashboardFragment;
import com.zenraria.servicing.fragments.ViewJobsFragment;
import com.zenraria.servicing.fragments.ViewJobsOfflineFragment;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.ImageModel;
import com.zenraria.servicing.models.User;
import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.utils.Methods;
import com.zenraria.servicing.utils.Pref;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    Context context;
    NavigationView navigationView;
    Toolbar toolbar;
    TextView tvNotificationCount;
    CardView cvCountWrapper;
    public Form formData = new Form();
    /**
     * Counts Back presses that reached the closed-drawer branch of onBackPressed; within this
     * class it is only ever incremented.
     */
    int pressedCount = 0;

    @BindView(R.id.syncingProgress)
    RelativeLayout syncProgress;
    @BindView(R.id.syncingProgressText)
    TextView syncProgressText;

    User user;
    /**
     * True while an upload chain runs; the sync button checks it so a second tap cannot start a
     * parallel chain.
     */
    boolean isSyncing = false;
    /**
     * Position, in the list passed to syncForm, of the form being uploaded; reset to 0 whenever a
     * chain stops.
     */
    int offlineFormIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        context = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        user = Pref.with(context).getUser();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // Any exception while filling the header, such as a null user or a missing view, is
        // swallowed, and the header keeps its layout defaults.
        try {
            View header = navigationView.getHeaderView(0);
            TextView username = header.findViewById(R.id.username);
            TextView branch = header.findViewById(R.id.branch);
            CircleImageView photo = header.findViewById(R.id.photo);


            username.setText(user.username);
            branch.setText(user.branch);

            // Glide shows user_dp while the photo loads and if loading fails;
            // DiskCacheStrategy.ALL keeps the downloaded image on disk for later launches.
            Glide
                    .with(this)
                    .load(Uri.parse(user.image))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(R.drawable.user_dp)
                    .error(R.drawable.user_dp)
                    .into(photo);
        } catch (Exception e) {

        }


        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        navigationView.setNavigationItemSelectedListener(this);

        // Opens the dashboard as the first screen, which also sets the title and status bar color
        // through onNavigationItemSelected.
        selectMenu(0);


    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // With the drawer closed, the first Back opens the drawer instead of leaving; only a
            // later Back reaches the default behaviour and closes the activity.
            if (pressedCount == 0) {
                pressedCount++;
                drawer.openDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The sync item uses a custom action view, so its taps go to the listener set on syncRoot
        // below rather than to onOptionsItemSelected.
        MenuItem item = menu.findItem(R.id.action_sync);
        View view = item.getActionView();
        cvCountWrapper = view.findViewById(R.id.countWrapper);
        tvNotificationCount = view.findViewById(R.id.count);

        List<Form> forms = Pref.with(context).getForms();

        // The badge shows the number of saved forms: three stored forms show "3", and none hides
        // the badge.
        if (forms.size() > 0) {
            tvNotificationCount.setText(String.valueOf(forms.size()));
            cvCountWrapper.setVisibility(View.VISIBLE);
        } else {
            cvCountWrapper.setVisibility(View.GONE);
        }


        view.findViewById(R.id.syncRoot).setOnClickListener((clicked -> {
            if (isSyncing) {
                Toast.makeText(context, "Already Syncing Please wait", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("ENTERED", "TO SYNC");
                // The list is read again at tap time instead of reusing the one above, so forms
                // saved after the menu was built are included. The checks run in order: busy,
                // nothing to send, no connection.
                List<Form> formsMain = Pref.with(context).getForms();
                if (formsMain.size() == 0) {
                    Toast.makeText(context, "No form to sync", Toast.LENGTH_LONG).show();
                } else if (!Methods.hasInternetConnection(context)) {
                    Toast.makeText(context, "Internet not available", Toast.LENGTH_LONG).show();
                } else {
                    syncForm(formsMain);
                }
            }
        }));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_sync) {
            // Consumes the sync item selection; the sync itself starts from the action view's
            // click listener.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The dashboard gets the accent status-bar color and every other item the dark primary;
        // setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (id == R.id.nav_dashboard) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
            } else
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }


        if (id == R.id.nav_dashboard) {
            DashboardFragment fragment = new DashboardFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.content,
                            fragment)
                    .commit();
        } else if (id == R.id.nav_add_job) {
            AddJobFragment fragment = new AddJobFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.content,
                            fragment)
                    .commit();
        } else if (id == R.id.nav_view_jobs || id == R.id.nav_re_job) {
            // View jobs and re-job share ViewJobsFragment and are told apart by the "type"
            // argument, "job" or "rejob".
            Bundle args = new Bundle();
            ViewJobsFragment fragment = new ViewJobsFragment();
            fragment.setArguments(args);
            args.putString("type", id == R.id.nav_view_jobs ? "job" : "rejob");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.content,
                            fragment)
                    .commit();
        } else if (id == R.id.nav_view_jobs_offline) {
            Bundle args = new Bundle();
            ViewJobsOfflineFragment fragment = new ViewJobsOfflineFragment();
            fragment.setArguments(args);
            args.putString("type", "job_offline");
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.content,
                            fragment)
                    .commit();
        } else if (id == R.id.nav_logout) {
            // Logout clears the stored login through Pref, and finish keeps Back from returning to
            // this screen.
            Pref.with(context).logout();
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        }

        // The checked state and toolbar title follow the chosen item, including calls made from
        // selectMenu.
        item.setChecked(true);
        toolbar.setTitle(item.getTitle());

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Maps a position to a drawer action: 0 is dashboard, 1 add job, 2 view jobs, and any other
     * value re-job. id is also used as a menu position to check that item, so it must be a valid
     * index in the drawer menu.
     */
    public void selectMenu(int id) {
        navigationView.getMenu().getItem(id).setChecked(true);
        if (id == 0) {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_dashboard));
        } else if (id == 1) {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_add_job));
        } else if (id == 2) {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_view_jobs));
        } else {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_re_job));
        }
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, which rereads the saved forms and
     * refreshes the badge.
     */
    public void showOfflineSyncStat() {
        invalidateOptionsMenu();
    }

    /**
     * Uploads forms.get(offlineFormIndex) and, on success, calls itself for the next index,
     * walking the list it was first given. With three forms, index 0 succeeds, its form is removed
     * from Pref and the index becomes 1, then 2. At index 2, forms.size() - 1 equals the index, so
     * the chain ends with the green banner.
     */
    void syncForm(List<Form> forms) {
        isSyncing = true;

        syncProgressText.setText("Sync Started...");
        syncProgress.setBackgroundColor(getResources().getColor(R.color.colorBlue));
        syncProgress.setVisibility(View.VISIBLE);


        // The index must be below forms.size(); the sync button only calls this with a non-empty
        // list, and each chain leaves the index at 0 when it stops.
        Form form = forms.get(offlineFormIndex);
        List<MultipartBody.Part> imageFiles = new ArrayList<>();
        // Each finding is named finding_<i> before serialising, and its images are sent as parts
        // named finding_<i>[]; two images on finding 1 go as two finding_1[] parts, tying each
        // image to its finding.
        for (int i = 0; i < form.findings.size(); i++) {
            form.findings.get(i).fileName = "finding_" + i;
            for (ImageModel image : form.findings.get(i).images) {
                imageFiles.add(Remote.with(context).createMultiPart(form.findings.get(i).fileName + "[]", image.image));
            }
        }

        for (String image : form.siteInfo.images) {
            imageFiles.add(Remote.with(context).createMultiPart("site_image[]", image));
        }

        Log.e("FORM_DATA " + form.id, new Gson().toJson(form));
        // The form, including the fileName values just set, travels as one JSON body alongside the
        // image parts.
        RequestBody params = Remote.with(context).createRequestBody(new Gson().toJson(form));


        Remote.with(context)
                .setRetryListener(() -> {

                })
                .setFailureListener(new Remote.OnFailureListener() {
                    // This callback and onNullResponse stop the chain, reset the shared state and
                    // show a red "Sync Failed"; the throwable and code variants only log.
                    @Override
                    public void onFailure() {
                        isSyncing = false;
                        offlineFormIndex = 0;
                        Log.e("OSYNC", "onFailure");

                        syncProgress.setBackgroundColor(getResources().getColor(R.color.colorRed));
                        syncProgressText.setText("Sync Failed");
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        Log.e("OSYNC", "onFailure () => " + throwable.getMessage());
                    }

                    @Override
                    public void onFailure(int code) {
                        Log.e("OSYNC", "onFailure () => " + code);
                    }

                    @Override
                    public void onNullResponse() {
                        isSyncing = false;
                        offlineFormIndex = 0;
                        Log.e("OSYNC", "onNullResponse () => ");

                        syncProgress.setBackgroundColor(getResources().getColor(R.color.colorRed));
                        syncProgressText.setText("Sync Failed");
                    }
                })
                .setSuccessListener((res) -> {
                    if (res.status) {
                        // The sent form is removed from storage before the next upload starts, so
                        // a later failure leaves only unsent forms for the next sync.
                        Pref.with(context).removeForm(form);
                        showOfflineSyncStat();
                        if (forms.size() - 1 != offlineFormIndex) {
                            offlineFormIndex = offlineFormIndex + 1;
                            syncForm(forms);
                        } else {

                            isSyncing = false;
                            offlineFormIndex = 0;

                            syncProgress.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                            syncProgressText.setText("Sync Complete...");
                            Toast.makeText(context, "Sync Completed...", Toast.LENGTH_LONG).show();
                            // The green banner stays visible for 1000 ms after completion before
                            // being hidden.
                            new Handler().postDelayed(() -> syncProgress.setVisibility(View.GONE), 1000);
                        }
                    } else {
                        // A reply with status false also ends the chain, and the form being sent
                        // stays stored.
                        isSyncing = false;
                        offlineFormIndex = 0;
                        syncProgress.setBackgroundColor(getResources().getColor(R.color.colorRed));
                        syncProgressText.setText("Sync Failed");
                    }
                })
                .request(
                        Remote.with(context).getApi().addJob(params, imageFiles)
                );
    }
}
