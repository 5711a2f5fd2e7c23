/*
 * Keeps all app state in the private SharedPreferences file "servicing", one Gson JSON string per
 * key. Reads go straight to the file, and instances cache nothing, so every Pref from with() sees
 * the same data. getList turns a missing key into a new empty ArrayList. Callers can therefore
 * read, change and save back; remember, saveForm and removeForm work this way. Writes use apply,
 * which sets the in-memory value at once and writes to disk later.
 */
package com.zenraria.servicing.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenraria.servicing.models.Finding;
import com.zenraria.servicing.models.Form;
import com.zenraria.servicing.models.Row;
import com.zenraria.servicing.models.Status;
import com.zenraria.servicing.models.User;
import com.zenraria.servicing.models.Volt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's saved state in one SharedPreferences file, each value stored as JSON: the session
 * from login, form suggestions, forms kept for later, the downloaded job rows and the queues of
 * offline changes. Lists read back empty when nothing is saved.
 */
public class Pref {
    /**
     * Each constant names one JSON value in the file; renaming one leaves any data saved under the
     * old key unread.
     */
    static final String USER = "user", VOLTS = "volts", COMPANIES = "companies", STATUS_LIST = "status_list",
            BRANDS = "brands", MODELS = "models", FORMS = "forms", JOB_ROWS = "job_rows", JOB_ROW_DATE = "job_row_date",
            FINDING_STATUS = "finding_status", FINDING_EDITS = "finding_edits", FINDING_DELETES = "finding_deletes",
            JOB_STATUS = "job_status";
    /**
     * The date stamp uses a fixed pattern so today's text can be compared with the stored text
     * using equals.
     */
    static final String DATE_PATTERN = "yyyy-MM-dd";

    SharedPreferences preferences;
    Gson gson = new Gson();

    /**
     * The constructor is package-private; other code obtains instances through with().
     */
    Pref(Context context) {
        preferences = context.getSharedPreferences("servicing", Context.MODE_PRIVATE);
    }

    public static Pref with(Context context) {
        return new Pref(context);
    }

    /**
     * Every value, even a String[], is stored as JSON text under its key and replaces what was
     * there before.
     */
    void put(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    <T> List<T> getList(String key, Type type) {
        // A missing key gives a null string, and Gson returns null for null input, so callers get
        // an empty list, never null. Gson builds a List as an ArrayList, so callers may add to the
        // result.
        List<T> list = gson.fromJson(preferences.getString(key, null), type);
        return list == null ? new ArrayList<>() : list;
    }

    public void saveUser(User user) {
        put(USER, user);
    }

    public User getUser() {
        // null when nobody has logged in or after logout; isLoggedIn depends on this.
        return gson.fromJson(preferences.getString(USER, null), User.class);
    }

    public boolean isLoggedIn() {
        return getUser() != null;
    }

    /**
     * Clears everything saved, the session included.
     */
    public void logout() {
        // clear() wipes every key in the file, including saved forms, job rows and the queues of
        // offline changes, not just the session.
        preferences.edit().clear().apply();
    }

    public void saveVolts(List<Volt> volts) {
        put(VOLTS, volts);
    }

    public List<Volt> getVolts() {
        return getList(VOLTS, new TypeToken<List<Volt>>() {}.getType());
    }

    public void saveCompanies(String[] companies) {
        put(COMPANIES, companies);
    }

    public String[] getCompanies() {
        // The same empty-on-missing fallback as getList, for an array.
        String[] companies = gson.fromJson(preferences.getString(COMPANIES, null), String[].class);
        return companies == null ? new String[]{} : companies;
    }

    public void saveStatusList(List<Status> statuses) {
        put(STATUS_LIST, statuses);
    }

    public List<Status> getStatusList() {
        return getList(STATUS_LIST, new TypeToken<List<Status>>() {}.getType());
    }

    public List<String> getBrands() {
        return getList(BRANDS, new TypeToken<List<String>>() {}.getType());
    }

    /**
     * Remembers a brand once, for the brand suggestions.
     */
    public void saveBrand(String brand) {
        remember(BRANDS, brand);
    }

    public List<String> getModels() {
        return getList(MODELS, new TypeToken<List<String>>() {}.getType());
    }

    public void saveModelNo(String model) {
        remember(MODELS, model);
    }

    /**
     * Read, modify, write. A value already present by equals is not added again: "Siemens" twice
     * is stored once, but "siemens" is a separate entry. Entries keep the order in which they were
     * first seen.
     */
    void remember(String key, String value) {
        List<String> values = getList(key, new TypeToken<List<String>>() {}.getType());
        if (!values.contains(value)) values.add(value);
        put(key, values);
    }

    public List<Form> getForms() {
        return getList(FORMS, new TypeToken<List<Form>>() {}.getType());
    }

    /**
     * No id check here, so saving the same form twice stores two entries; removeForm later drops
     * both.
     */
    public void saveForm(Form form) {
        List<Form> forms = getForms();
        forms.add(form);
        put(FORMS, forms);
    }

    /**
     * Removes the saved form with the same id.
     */
    public void removeForm(Form form) {
        List<Form> forms = getForms();
        // Walking backward keeps the indexes still to be visited valid after a remove, so every
        // match is dropped.
        for (int i = forms.size() - 1; i >= 0; i--) {
            if (forms.get(i).id == form.id) forms.remove(i);
        }
        put(FORMS, forms);
    }

    public List<Row> getJobRows() {
        return getList(JOB_ROWS, new TypeToken<List<Row>>() {}.getType());
    }

    public void saveJobRows(List<Row> rows) {
        put(JOB_ROWS, rows);
    }

    public void removeJobRows() {
        // The rows and their date stamp go together, so isJobRowsSavedToday turns false.
        preferences.edit().remove(JOB_ROWS).remove(JOB_ROW_DATE).apply();
    }

    /**
     * Stamps the saved job rows with today's date.
     */
    public void saveJobRowDate() {
        // Saving rows and stamping the date are separate calls; rows saved without a stamp never
        // count as saved today.
        preferences.edit().putString(JOB_ROW_DATE, Methods.getDateToday(DATE_PATTERN)).apply();
    }

    public boolean isJobRowsSavedToday() {
        // A missing stamp reads as null and never equals today. Rows stamped the day before count
        // as stale after midnight, local time.
        return Methods.getDateToday(DATE_PATTERN).equals(preferences.getString(JOB_ROW_DATE, null));
    }

    public List<Finding> getFindingStatus() {
        return getList(FINDING_STATUS, new TypeToken<List<Finding>>() {}.getType());
    }

    /**
     * This and every save below replace the whole list under its key, so a caller must read the
     * list, change it and save it back, or entries are lost.
     */
    public void saveFindingStatus(List<Finding> findings) {
        put(FINDING_STATUS, findings);
    }

    public List<Finding> getFindingEditList() {
        return getList(FINDING_EDITS, new TypeToken<List<Finding>>() {}.getType());
    }

    public void saveFindingEdit(List<Finding> findings) {
        put(FINDING_EDITS, findings);
    }

    public List<Finding> getFindingDeleteList() {
        return getList(FINDING_DELETES, new TypeToken<List<Finding>>() {}.getType());
    }

    public void saveFindingDelete(List<Finding> findings) {
        put(FINDING_DELETES, findings);
    }

    public List<Status> getJobStatusList() {
        return getList(JOB_STATUS, new TypeToken<List<Status>>() {}.getType());
    }

    public void saveJobStatus(List<Status> statuses) {
        put(JOB_STATUS, statuses);
    }
}
