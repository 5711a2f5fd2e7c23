/*
 * Login screen: the login button validates both fields, then login sends the credentials through
 * Remote and shows a blocking progress dialog until a reply arrives. On a reply with status true,
 * the user, volts, companies and status list are saved through Pref and MainActivity replaces this
 * screen; otherwise the server message is shown as a toast.
 */
package com.zenraria.servicing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.network.Remote;
import com.zenraria.servicing.utils.Pref;
import com.zenraria.servicing.utils.Validate;

public class LoginActivity extends AppCompatActivity {
    Context context;
    @BindView(R.id.userName)
    EditText etUserName;
    @BindView(R.id.password)
    EditText etPassword;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        context = this;
    }

    @OnClick(R.id.login)
    void onClick(View view) {

        // Both required checks run before hasError is read, so each empty field gets its own
        // message; the request is sent only when neither check failed.
        Validate validate = Validate.getInstance();
        validate.required(etUserName, "Username Required");
        validate.required(etPassword, "Password Required");

        if (validate.hasError) {
            Log.e("hasError", "yes");
        } else {
            login(etUserName.getText().toString(), etPassword.getText().toString());
        }
    }

    void login(String username, String password) {
        // The dialog is created once and reused on later attempts; setCancelable(false) stops the
        // user from dismissing it while the request runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Validation User Please Wait...");
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        Remote.with(context)
                .setFailureListener(new Remote.OnFailureListener() {
                    // Only this no-argument failure callback dismisses the dialog; the throwable,
                    // code and null-response callbacks have empty bodies.
                    @Override
                    public void onFailure() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }

                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onNullResponse() {

                    }
                })
                .setSuccessListener((response) -> {
                    progressDialog.dismiss();

                    // response.status decides the outcome: true means logged in, while false means
                    // the server rejected the login and response.message says why.
                    if (response.status) {
                        Pref.with(context).saveUser(response.user);
                        Pref.with(context).saveVolts(response.volts);
                        Pref.with(context).saveCompanies(response.companies);
                        Pref.with(context).saveStatusList(response.statusMaster);
                        // finish removes the login screen, so Back from MainActivity does not
                        // return to it.
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(context, response.message, Toast.LENGTH_LONG).show();
                    }


                })
                .request(Remote.with(context)
                        .getApi().login(
                                username,
                                password
                        ));
    }
}
