/*
 * Lets the user stored in shared preferences edit their username, first and last name, gender and
 * bio, and replace their profile picture. onCreate fills the fields from preferences first, then
 * loadProfile asks the server for the user's info, and handleProfileResponse overwrites those
 * fields with the reply. A new picture goes through showImageOptions and checkPermissions to the
 * camera or gallery, then through onActivityResult, which rotates, shrinks and re-saves the
 * bitmap, and finally through onImageSelected to uploadProfilePhoto, whose reply updates the
 * stored picture URL. Saving runs validateInputs before submitProfile, which writes the accepted
 * values back to preferences on success. The imagePath field carries the camera's target file from
 * launchCamera to onActivityResult, and it survives recreation through the saved instance state.
 */
package com.valnolor.funtoosh.Profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Main_Menu.MainMenuFragment;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.storage.TextCallback;
import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogBuilder;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

import androidx.exifinterface.media.ExifInterface;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Profile_F extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set by submitProfile from the radio buttons as "m", "f" or empty, and written to preferences
     * only after a 200 reply.
     */
    String gender = "";
    /**
     * Holds the stored username without its leading "@", as shown in the edit field.
     */
    String username = "";
    EditText usernameEdit, bioEdit, firstNameEdit, lastNameEdit;
    RadioButton maleButton, femaleButton;
    ImageView profileImage;
    /**
     * Creates an empty JPEG with a unique name in the app's external Pictures directory and
     * records its absolute path in imagePath, where the camera branch of onActivityResult looks
     * for the capture. createTempFile adds random characters after the IMG_yyyyMMdd_HHmmss_
     * prefix, so two captures in the same second still get separate files.
     */
    private File createImageFile() throws IOException {

        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        String imageFileName = "IMG_" + timeStamp + "_";

        // If this returns null, File.createTempFile falls back to the system temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(

                imageFileName,  /* prefix */

                ".jpg",         /* suffix */

                storageDir      /* directory */

        );


        imagePath = image.getAbsolutePath();

        return image;

    }


    /**
     * The camera starts only when some activity can handle the capture intent and the target file
     * was created; otherwise the method returns with no feedback. EXTRA_OUTPUT makes the camera
     * write the full image into that file instead of returning a thumbnail, so the result is read
     * back through imagePath.
     */
    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // The authority must match the app's registered FileProvider, and getUriForFile
                // throws IllegalArgumentException for a file outside that provider's configured
                // paths.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", photoFile);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Shows a two-option dialog in which the positive button opens the gallery picker and the
     * negative one starts the camera. Each option dismisses the dialog and goes on only if
     * checkPermissions returns true; otherwise the tap ends after the permission request is sent.
     */
    private void showImageOptions() {
        ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder(Edit_Profile_F.this);
        builder.setTitle("Add Photo!");
        builder.setMessage("Please choose one option.");
        builder.setCancelable(true);
        builder.setPositiveButton("Gallery", R.drawable.ic_baseline_photo_24, new ConfirmDialogHelper.ConfirmListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, int which) {
                confirmDialog.dismiss();

                if (checkPermissions()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_GALLERY_IMAGE);

                }
            }
        });
        builder.setNegativeButton("Take Photo", R.drawable.ic_baseline_camera_alt_24, new ConfirmDialogHelper.ConfirmListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, int which) {
                confirmDialog.dismiss();

                if (checkPermissions()) {
                    launchCamera();
                }


            }
        });

        builder.build().show();
    }

    /**
     * On status 200, the new URL in data.profile_pic is saved under u_pic, copied into the static
     * fields Profile_F.profilePicUrl and StorageUtils.userPicture, and loaded into the image view.
     * Any status other than 200 or 400 shows the connection error toast. Malformed JSON, or a 200
     * reply with no data object, throws JSONException and is only logged.
     */
    private void handleUploadResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            int status = object.optInt("status");
            String message = object.optString("message");

            if (status == 200) {
                JSONObject jsonObject = object.getJSONObject("data");
                StorageUtils.prefs.edit().putString("u_pic", jsonObject.optString("profile_pic")).apply();
                Profile_F.profilePicUrl = jsonObject.optString("profile_pic");
                StorageUtils.userPicture = jsonObject.optString("profile_pic");
                Glide.with(this).load(Profile_F.profilePicUrl)
                        .placeholder(getResources().getDrawable(R.drawable.profile_image_placeholder))
                        .override(200, 200)
                        .centerCrop().into(profileImage);

                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            } else if (status == 400) {

            } else {
                Toast.makeText(this, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when MainMenuFragment.hasPermissions reports that the storage and camera
     * permissions are granted. Otherwise it requests all three at once and returns false, and
     * callers stop there. The NewApi suppression covers requestPermissions, which Activity has
     * from API 23.
     */
    @SuppressLint("NewApi")
    public boolean checkPermissions() {
        final String[] appPermission = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        if (!MainMenuFragment.hasPermissions(this, appPermission)) {

             requestPermissions(appPermission, REQUEST_PERMISSIONS_CODE);
            return false;
        }
        return true;
    }

    /**
     * Inserts the bitmap into the shared MediaStore image collection with the title "Title" and
     * parses the content URI string that insertImage returns. insertImage returns null when it
     * fails, and Uri.parse(null) then throws.
     */
    public Uri saveBitmapToUri(Context context, Bitmap b) {
        Uri uri = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "Title", null);
        uri = Uri.parse(path);
        return uri;
    }

    /**
     * Reads the DATA column, which holds the file path, for a media content URI. It returns the
     * literal "Not found" when the query gives no cursor, no row or a null value, so callers must
     * treat that string as a marker and not as a path.
     */
    public String getFilePathFromUri(Uri uri) {
        String imagePath = null;
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(uri, filePath, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndexOrThrow(filePath[0]);
                imagePath = c.getString(columnIndex);
            }
            c.close();
        }
        return imagePath == null ? "Not found" : imagePath;
    }

    /**
     * Both callers pass a URI just returned by saveBitmapToUri. A null cursor, an empty result or
     * a missing DATA column ends in an exception here, because nothing is checked before the
     * reads.
     */
    public String getPathFromUri(Uri contentUri) {
        String res = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        res = cursor.getString(column_index);
        cursor.close();
        return res;
    }

    /**
     * Path of the file the camera writes into. createImageFile sets it, onSaveInstanceState saves
     * it, onCreate restores it, and only the camera branch of onActivityResult reads it.
     */
    String imagePath;

    /**
     * The camera app may outlive this activity, so the capture's path is kept for the new one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture leaves the screen unchanged. Both
     * branches build a rotation matrix from the EXIF orientation, redraw the bitmap upright, scale
     * it down, store it in MediaStore and upload the stored file's path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // imagePath must be non-null here, set by createImageFile in this instance or restored
            // in onCreate after recreation.
            if (requestCode == REQUEST_CAMERA) {
                Bitmap bitmap = null;
                InputStream inputStream = null;
                Matrix mtx = new Matrix();
                // Determine Orientation
                try {
                    ExifInterface orientation = new ExifInterface(imagePath);

                    // A missing tag reads as 1, which leaves mtx as the identity so the copy is
                    // not rotated; any other value besides 6, 3 and 8 also leaves it unrotated.
                    int rotate = orientation.getAttributeInt("Orientation", 1);

                    // EXIF orientation 6, 3 and 8 mean rotated by 90, 180 and 270 degrees
                    switch (rotate) {
                        case 6: {
                            mtx.postRotate(90);
                            break;
                        }

                        case 3: {
                            mtx.postRotate(180);
                            break;
                        }

                        case 8: {
                            mtx.postRotate(270);
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The capture is read back within this app through a plain file URI; only the
                // camera app needed the FileProvider URI.
                Uri imageUri = Uri.fromFile(new File(imagePath));

                try {
                    inputStream = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }


                // decodeStream returns null when the stream is null or not a decodable image, and
                // the next line then fails on bitmap.getWidth().
                bitmap = BitmapFactory.decodeStream(inputStream);

                // Passing the full width and height with mtx gives a rotated copy, and a 90 or 270
                // degree turn swaps the sides: a 4000x3000 capture becomes 3000x4000.
                Bitmap map = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), mtx, true);

                // The image is scaled to 70% with truncation, so 3000x4000 becomes 2100x2800, and
                // a width of 1001 gives 700.
                int scaledWidth = (int) (map.getWidth() * 0.7);
                int scaledHeight = (int) (map.getHeight() * 0.7);


                //create a scaled-down copy of the rotated image
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(map, scaledWidth, scaledHeight, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);

                // The scaled bitmap is stored through MediaStore, and its URI is turned back into
                // a file path because uploadProfilePhoto builds the request from a File.
                Uri curl = saveBitmapToUri(this, scaledBitmap);


                File file = new File(getPathFromUri(curl));
                String path = file.getAbsolutePath();

                onImageSelected(path);


            } else if (requestCode == REQUEST_GALLERY_IMAGE) {
                InputStream inputStream = null;

                // data is the picker's result intent, and its data URI is the content URI of the
                // chosen image.
                Uri curl = data.getData();
                try {
                    inputStream = getContentResolver().openInputStream(curl);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // The path is needed only for ExifInterface. If it is "Not found", the constructor
                // throws an IOException, which the catch below logs, and the image stays
                // unrotated.
                String s = getFilePathFromUri(curl);


                Matrix mtx = new Matrix();
                // Determine Orientation

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        ExifInterface orientation = new ExifInterface(s);
                        int rotate = orientation.getAttributeInt("Orientation", 1);

                        // EXIF orientation 6, 3 and 8 mean rotated by 90, 180 and 270 degrees
                        switch (rotate) {
                            case 6: {
                                mtx.postRotate(90);
                                break;
                            }

                            case 3: {
                                mtx.postRotate(180);
                                break;
                            }

                            case 8: {
                                mtx.postRotate(270);
                                break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                Bitmap map = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), mtx, true);

                // Gallery images are halved, not cut to 70%: a 1080x1920 image becomes 540x960.
                int scaledWidth = (int) (map.getWidth() * 0.5);
                int scaledHeight = (int) (map.getHeight() * 0.5);

                //create a scaled-down copy of the rotated image
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(map, scaledWidth, scaledHeight, true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);

                Uri compressuri = saveBitmapToUri(this, scaledBitmap);

                File file = new File(getPathFromUri(compressuri));

                if (!ApiProvider.isProduction()) {
                    String debug = "" + file.getAbsolutePath();
                }
                onImageSelected(file.getAbsolutePath());
            }

        }

    }

    /**
     * Request codes for startActivityForResult, which onActivityResult compares to tell a gallery
     * pick from a camera capture.
     */
    private static final int REQUEST_GALLERY_IMAGE = 2;
    private static final int REQUEST_CAMERA = 1;
    /**
     * Passed with the permission request in checkPermissions.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 2;

    /**
     * Handles the three buttons wired in onCreate. Save calls submitProfile only when
     * validateInputs passes, so a username shorter than 2 characters or a blank first or last name
     * is never sent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Goback:
                onBackPressed();
                break;
            case R.id.upload_pic_btn:
                showImageOptions();
                break;
            case R.id.save_btn:
                if (validateInputs())
                    submitProfile();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_profile);
        // imagePath is restored before anything else, so a camera result delivered after
        // recreation can still find the capture file.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
        findViewById(R.id.Goback).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.upload_pic_btn).setOnClickListener(this);
        usernameEdit = findViewById(R.id.username_edit);
        profileImage = findViewById(R.id.profile_image);

        firstNameEdit = findViewById(R.id.firstname_edit);
        lastNameEdit = findViewById(R.id.lastname_edit);
        bioEdit = findViewById(R.id.user_bio_edit);

        // Preferences keep the username with a leading "@", which submitProfile adds, so it is
        // stripped for editing: "@alex" becomes "alex".
        username = StorageUtils.prefs.getString("u_name", "");
        if (!username.isEmpty() && username.startsWith("@"))
            username = username.substring(1);

        usernameEdit.setText(username);
        usernameEdit.setEnabled(true);
        firstNameEdit.setText(StorageUtils.prefs.getString("f_name", ""));
        lastNameEdit.setText(StorageUtils.prefs.getString("l_name", ""));
        // The cached picture shows at once, and the reply to loadProfile may replace it.
        Glide.with(this).load(StorageUtils.prefs.getString("u_pic", ""))
                .placeholder(R.drawable.profile_image_placeholder)

                .override(200, 200)
                .centerCrop()
                .into(profileImage);
        maleButton = findViewById(R.id.male_btn);
        femaleButton = findViewById(R.id.female_btn);

        // loadProfile runs after all views are found because its callback writes into them.
        loadProfile();
    }

    /**
     * Sends every editable field as a multipart text part, together with a _method part of "put",
     * for the user id stored under u_id. The loading dialog shown first is dismissed in the
     * callback.
     */
    public void submitProfile() {
        AppUtils.showLoadingDialog(this, false, false);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("username", StorageUtils.createMultipartBody(usernameEdit.getText().toString()));
        map.put("first_name", StorageUtils.createMultipartBody(firstNameEdit.getText().toString()));
        map.put("last_name", StorageUtils.createMultipartBody(lastNameEdit.getText().toString()));

        // Gender is taken from the radio buttons at send time as m, f, or empty when neither is
        // checked, and the same value is saved on success.
        if (maleButton.isChecked()) {
            gender = "m";
        } else if (femaleButton.isChecked()) {
            gender = "f";
        } else
            gender = "";

        map.put("gender", StorageUtils.createMultipartBody(gender));
        map.put("bio", StorageUtils.createMultipartBody(bioEdit.getText().toString()));
        map.put("_method", StorageUtils.createMultipartBody("put"));
        ApiService apiService = ApiProvider.getApi();
        LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
        // Both headers come from stored values, and an empty string is sent when no api_token is
        // saved.
        headersMap.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headersMap.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        RequestHelper.enqueue(this, apiService.editProfile(headersMap, map, StorageUtils.prefs.getString("u_id", "")), new TextCallback() {
            @Override
            public void onResult(String response) {
                AppUtils.dismissLoadingDialog();
                try {

                    JSONObject object = new JSONObject(response);
                    int status = object.optInt("status");
                    String message = object.optString("message");

                    if (status == 200) {

                        Toast.makeText(Edit_Profile_F.this, message, Toast.LENGTH_LONG).show();
                        SharedPreferences.Editor editor = StorageUtils.prefs.edit();

                        // The "@" is added back so the stored form matches what onCreate strips.
                        editor.putString("u_name", "@" + usernameEdit.getText().toString());
                        editor.putString("f_name", firstNameEdit.getText().toString());
                        editor.putString("l_name", lastNameEdit.getText().toString());
                        editor.putString("u_gender", gender);
                        editor.putString("u_bio", bioEdit.getText().toString());
                        // commit writes synchronously, so the values are stored before
                        // onBackPressed leaves the screen.
                        editor.commit();

                        onBackPressed();

                    } else if (status == 400) {
                        // getJSONObject throws when "error" is missing or is not an object, which
                        // lands in the catch and is only logged. Field errors appear on the
                        // matching EditText, and other keys are ignored.
                        if (object.getJSONObject("error") != null && object.getJSONObject("error").length() > 0) {
                            if (object.getJSONObject("error").has("username"))
                                usernameEdit.setError(object.getJSONObject("error").optString("username"));

                            if (object.getJSONObject("error").has("first_name"))
                                firstNameEdit.setError(object.getJSONObject("error").optString("first_name"));

                            if (object.getJSONObject("error").has("last_name"))
                                lastNameEdit.setError(object.getJSONObject("error").optString("last_name"));

                        }
                    } else {
                        Toast.makeText(Edit_Profile_F.this, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the stored user id with the two auth headers, then dismisses the loading dialog and
     * passes the raw reply to handleProfileResponse.
     */
    public void loadProfile() {
        AppUtils.showLoadingDialog(this, false, false);
        ApiService apiService = ApiProvider.getApi();
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("user_id", StorageUtils.prefs.getString("u_id", ""));
        LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
        headersMap.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headersMap.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        RequestHelper.enqueue(this, apiService.getUserInfo(headersMap, postMap), new TextCallback() {
            @Override
            public void onResult(String response) {
                AppUtils.dismissLoadingDialog();
                handleProfileResponse(response);
            }
        });
    }

    public void uploadProfilePhoto(String path) {
        if (!path.isEmpty()) {
            AppUtils.showLoadingDialog(this, false, false);
            ApiService apiService = ApiProvider.getApi();
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(file, MediaType.parse("image/*"));
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("user_image", file.getName(), requestFile);
            LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
            headersMap.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
            headersMap.put("X-AUTH-TOKEN", StorageUtils.getApiKey());

            RequestHelper.enqueueRetry(this, apiService.uploadImage(headersMap, body), new TextCallback() {
                @Override
                public void onResult(String response) {
                    AppUtils.dismissLoadingDialog();
                    handleUploadResponse(response.toString());
                }
            });
        } else {
            Toast.makeText(this, "Please select proper photo", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the username, then the first name, then the last name, and stops at the first failure
     * with that field's toast. The username needs at least 2 characters, so "a" is rejected and
     * "ab" is accepted; bio and gender are not checked.
     */
    public boolean validateInputs() {
        String username = usernameEdit.getText().toString();
        String firstName = firstNameEdit.getText().toString();
        String lastName = lastNameEdit.getText().toString();
        if (TextUtils.isEmpty(username) || username.length() < 2) {
            Toast.makeText(this, "Please enter correct username", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(firstName)) {
            Toast.makeText(this, "Please enter first name", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(lastName)) {
            Toast.makeText(this, "Please enter last name", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * On status 200, fills the names, picture, gender and bio from the data object, overwriting
     * what onCreate loaded from preferences, and leaves the username field untouched. Malformed
     * JSON, or a 200 reply with no data object, is only logged.
     */
    public void handleProfileResponse(String response) {
        try {

            JSONObject object = new JSONObject(response);
            int status = object.optInt("status");
            String message = object.optString("message");

            if (status == 200) {
                firstNameEdit.setText(object.getJSONObject("data").optString("first_name"));
                lastNameEdit.setText(object.getJSONObject("data").optString("last_name"));
                String profileUrl = object.getJSONObject("data").optString("profile_pic");
                Glide.with(this).load(profileUrl)
                        .placeholder(R.drawable.profile_image_placeholder)
                        .into(profileImage);

                // A value other than "m" or "f" checks neither button and also leaves a button
                // that is already checked as it is.
                String gender = object.getJSONObject("data").optString("gender");
                if (gender.equals("m")) {
                    maleButton.setChecked(true);
                } else if (gender.equals("f")) {
                    femaleButton.setChecked(true);
                }
                // A missing bio comes back from optString as an empty string, which clears the
                // field.
                if (object.getJSONObject("data").optString("bio") != null) {
                    bioEdit.setText(object.getJSONObject("data").optString("bio"));
                }
            } else if (status == 400) {

            } else {
                Toast.makeText(this, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches of onActivityResult hand the stored file's path to the upload through this
     * method.
     */
    public void onImageSelected(String path) {
        uploadProfilePhoto(path);
    }
}
