/*
 * Captures a customer's signature and name and writes the signature as a JPEG in a folder under
 * the public Pictures directory. It then returns the name, note and file path to the host activity
 * as its result. The Save button runs save, which checks the fields, asks for storage permission
 * when it is missing and then writes the file; the Clear button only clears the pad. The host must
 * be a FragmentHandlerActivity, since save casts to it to set the result and finish.
 */
package com.zenraria.servicing.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenraria.servicing.FragmentHandlerActivity;
import com.zenraria.servicing.R;
import com.zenraria.servicing.utils.MarshmallowPermission;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddSignatureFragment extends Fragment {

    View rootView;

    @BindView(R.id.signaturePad)
    SignaturePad signaturePad;

    @BindView(R.id.customerName)
    EditText customerName;

    @BindView(R.id.customerNote)
    EditText customerNote;

    Context context;

    public AddSignatureFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_signature, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        return rootView;
    }

    @OnClick({R.id.clearSignature, R.id.save})
    void onClick(View view) {
        if(view.getId() == R.id.clearSignature){
            signaturePad.clear();
        }else{
            save();
        }
    }

    void save(){
        boolean hasError = false;
        // Both checks run before any return, so an empty name and an empty pad are reported
        // together.
        if (TextUtils.isEmpty(customerName.getText().toString())) {
            customerName.setError("Required");
            hasError = true;
        }

        if(signaturePad.isEmpty()){
            Toast.makeText(context,"Add Signature and Customer Name", Toast.LENGTH_LONG).show();
            hasError = true;
        }

        if(hasError){
            return;
        }

        MarshmallowPermission marshmallowPermission = new MarshmallowPermission((Activity)context);

        // When permission is missing, save requests it and stops without writing anything. The
        // user has to press Save again after granting it.
        if(!marshmallowPermission.isExternalStoragePermissionGranted()){
            marshmallowPermission.requestPermissionForExternalStorage();
            return;
        }

        String path = getAlbumStorageDir("signatures_photos");

        // The millisecond timestamp keeps file names apart; a value of 1234 gives
        // signature_1234.jpg.
        String fileName = String.format("signature_%d.jpg", System.currentTimeMillis());

        Log.e("PATH", path);
        Log.e("FILE_NAME", fileName);

        try {
            FileOutputStream fos = new FileOutputStream(path + "/" + fileName);
            try {
                // 100 is the highest JPEG quality setting. The finally block closes the stream
                // whether or not compress throws.
                signaturePad.getSignatureBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);

            } finally {
                fos.close();
            }
        } catch (IOException ex) {
            Log.e("Sig Saving", ex.getMessage());
            hasError = true;
            Toast.makeText(context,"Signature Saving Error", Toast.LENGTH_LONG).show();

        }

        // The result is set only when the file was written without an IOException, so the returned
        // path points at a written file.
        if (hasError) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("customerName", customerName.getText().toString());
        intent.putExtra("customerNote", customerNote.getText().toString());
        // customerSign carries the absolute file path, not the image, so the receiver has to read
        // the file from storage.
        intent.putExtra("customerSign", path + "/" + fileName);
        ((FragmentHandlerActivity)context).setResult(Activity.RESULT_OK, intent);
        ((FragmentHandlerActivity)context).finish();
    }

    public String getAlbumStorageDir(String albumName) {
        // Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the folder already exists, so this log appears on every
        // save after the first. The path is returned either way; if the folder really is missing,
        // opening the stream in save fails with an IOException.
        if (!file.mkdirs()) {
            Log.e(albumName, "Directory not created");
        }
        return file.getAbsolutePath();
    }
}
