/*
 * Collects first and last name, extra info, a birth date and up to three document images, then
 * uploads them as one multipart verification request. Each image slot opens a gallery-or-camera
 * chooser, and onActivityResult rotates the returned image by its EXIF orientation, scales it
 * down, inserts it into MediaStore and records the resulting path in documentPaths for the tapped
 * slot. currentDocView and selectedDocIndex name the slot being filled, currentPhotoPath names the
 * camera's output file, and onSaveInstanceState keeps these with the paths across recreation. Save
 * validates the form before submitting, and a 200 status in the reply closes the screen.
 */
package com.valnolor.funtoosh.Profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.valnolor.funtoosh.Main_Menu.PermissionUtils;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogBuilder;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.storage.TextCallback;

import androidx.exifinterface.media.ExifInterface;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class User_Verification_A extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used as the Context for dialogs, toasts and Glide.
     */
    Activity activity;
    /**
     * currentDocView points at one of the three slot views and is where the next processed image
     * is drawn; onClick sets it before the chooser opens.
     */
    ImageView doc1View, doc2View, doc3View, currentDocView;
    EditText firstNameEdit, lastNameEdit, emailEdit, infoEdit;
    TextView dobText, saveButton;
    /**
     * Slot of the last tap: 0, 1 or 2. A new pick is written at this position once that slot has a
     * path.
     */
    int selectedDocIndex;
    /**
     * dob is the year-month-day string sent to the server; currentPhotoPath names the file the
     * camera is asked to write; imagePath holds the processed file of the latest pick and is reset
     * to empty on each slot tap.
     */
    String dob, currentPhotoPath, imagePath;
    /**
     * Local paths of processed images, kept in slot order. There are at most three, one per slot,
     * and each becomes one upload part.
     */
    List<String> documentPaths = new ArrayList<>();
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * Gallery starts a pick with request code 2 and camera goes through dispatchTakePicture with
     * code 1, the two codes onActivityResult switches on. Either button dismisses the dialog
     * first, and when checkPermissions returns false only the permission request is made, so
     * nothing is launched on that tap.
     */
    private void showImageChooser() {
        ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder(activity);
        builder.setTitle("Add Photo!");
        builder.setMessage("Please choose one option.");
        builder.setCancelable(true);
        builder.setPositiveButton("Gallery", R.drawable.ic_baseline_photo_24, new ConfirmDialogHelper.ConfirmListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, int which) {
                confirmDialog.dismiss();
                if (checkPermissions()) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                }
            }
        });
        builder.setNegativeButton("Take Photo", R.drawable.ic_baseline_camera_alt_24, new ConfirmDialogHelper.ConfirmListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, int which) {
                confirmDialog.dismiss();
                if (checkPermissions()) {
                    dispatchTakePicture();
                }
            }
        });
        builder.build().show();
    }

    /**
     * Shows the image in the active slot and records its path. A slot that has a path gets it
     * replaced; otherwise the path is appended, which is the slot's place as the slots are shown in
     * order. Picking slot 0 reveals the second slot, and slot 1 reveals the third.
     */
    private void showSelectedImage(String imgPathUrl) {
        Glide.with(activity).load(imgPathUrl).placeholder(R.drawable.profile_image_placeholder).override(200, 200).centerCrop().into(currentDocView);
        if (selectedDocIndex < documentPaths.size()) {
            documentPaths.set(selectedDocIndex, imgPathUrl);
        } else {
            documentPaths.add(imgPathUrl);
        }
        if (selectedDocIndex == 0) {
            findViewById(R.id.img_upload_doc2).setVisibility(View.VISIBLE);
        } else if (selectedDocIndex == 1) {
            findViewById(R.id.img_upload_doc3).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: each name needs at least two
     * characters, the birth-date label must no longer read "Select dob", which it keeps until a
     * date is accepted, and at least one document must be picked. Info and email are not checked.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(firstNameEdit.getText().toString()) || firstNameEdit.getText().toString().length() < 2) {
            Toast.makeText(activity, "Please enter first name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(lastNameEdit.getText().toString()) || lastNameEdit.getText().toString().length() < 2) {
            Toast.makeText(activity, "Please enter last name", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (dobText.getText().toString().equals("Select dob")) {
            Toast.makeText(activity, "Please select dob", Toast.LENGTH_SHORT).show();
            return false;
        } else if (documentPaths.size() == 0) {
            Toast.makeText(activity, "Please select document", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Creates an empty .jpg in the app's external pictures folder; createTempFile adds random
     * characters after the timestamp prefix, so two captures in the same second still get
     * different names. The path goes into currentPhotoPath because onActivityResult reads the
     * capture back from that path, not from the result Intent.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Launches the camera only if some app handles ACTION_IMAGE_CAPTURE and the output file was
     * created; otherwise the tap does nothing. The FileProvider authority, package name plus
     * .fileprovider, has to match a provider declared in the manifest or getUriForFile throws.
     */
    private void dispatchTakePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Opens a picker set to today. A date is accepted only if it is not in the future and gives an
     * age of at least 18. Otherwise a toast is shown and the label keeps its previous text. dob is
     * assigned together with the label, so a rejected date is never sent.
     */
    void showDatePicker() {
        Calendar newCalendar = new GregorianCalendar();
        newCalendar.setTime(new Date());
        DatePickerDialog pickerDialog = new DatePickerDialog(activity, R.style.my_dialog_theme, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String pickedDob;
                // Only the month is padded: monthOfYear is zero-based, so index 2 becomes 03 and
                // index 10 becomes 11, while dayOfMonth 5 is written as 5.
                if (String.valueOf(monthOfYear + 1).length() > 1) {
                    pickedDob = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                } else {
                    pickedDob = year + "-0" + (monthOfYear + 1) + "-" + dayOfMonth;
                }
                // Formatting for the label and parsing back with the same pattern and default
                // locale drops the time of day that Calendar.getInstance put into cal1, leaving
                // midnight of the picked day.
                SimpleDateFormat formatDate = new SimpleDateFormat("dd MMM yyyy");
                Calendar cal1 = Calendar.getInstance();
                cal1.set(year, monthOfYear, dayOfMonth);
                String outPutDate = formatDate.format(cal1.getTime());
                try {
                    Date date = formatDate.parse(outPutDate);
                    Calendar dobCal = Calendar.getInstance();
                    Calendar calendar = Calendar.getInstance();
                    dobCal.setTime(date);
                    // Compared with the present moment: picking today yields midnight, which is
                    // not after now, so it passes here and then fails the age test.
                    if (dobCal.after(calendar)) {
                        Toast.makeText(activity, "DOB should not be future date", Toast.LENGTH_LONG).show();
                    } else {
                        // Age is the year difference, lowered by one when this year's birthday is
                        // still ahead. Example: a difference of 18 with the birth month equal to
                        // the current month and the birth day one day later gives 17, which is
                        // rejected.
                        int year1 = calendar.get(Calendar.YEAR);
                        int year2 = dobCal.get(Calendar.YEAR);
                        int age = year1 - year2;
                        int month1 = calendar.get(Calendar.MONTH);
                        int month2 = dobCal.get(Calendar.MONTH);
                        if (month2 > month1) {
                            age--;
                        } else if (month1 == month2) {
                            int day1 = calendar.get(Calendar.DAY_OF_MONTH);
                            int day2 = dobCal.get(Calendar.DAY_OF_MONTH);
                            if (day2 > day1) {
                                age--;
                            }
                        }
                        if (age < 18) {
                            Toast.makeText(activity, "Age should be more than 18", Toast.LENGTH_LONG).show();
                        } else {
                            dobText.setText(outPutDate);
                            dob = pickedDob;
                        }
                    }
                } catch (ParseException e) {
                    // Only logged; the label and dob keep their previous values.
                    e.printStackTrace();
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
        // Colors are set after show() because the dialog's buttons do not exist before then and
        // getButton would return null.
        pickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.gradient2));//button color
        pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.gradient2));//button color
    }

    /**
     * Shows a loading dialog, then sends the form values as text parts plus one file part per
     * entry in documentPaths, with the stored token and API key as headers. The reply comes
     * through RequestHelper's TextCallback, which dismisses the dialog before reading the status
     * field from the JSON body.
     */
    public void submitVerification() {
        AppUtils.showLoadingDialog(activity, false, false);
        HashMap<String, RequestBody> paramMap = new HashMap<>();
        paramMap.put("first_name", StorageUtils.createMultipartBody(firstNameEdit.getText().toString()));
        paramMap.put("last_name", StorageUtils.createMultipartBody(lastNameEdit.getText().toString()));
        paramMap.put("info", StorageUtils.createMultipartBody(infoEdit.getText().toString()));
        // The year-month-day string from showDatePicker, not the label text.
        paramMap.put("dob", StorageUtils.createMultipartBody(dob));
        paramMap.put("_method", StorageUtils.createMultipartBody("post"));

        // One part per stored path, so the array length equals documentPaths.size(), at least one
        // after validateInputs.
        MultipartBody.Part[] verify_imgfile = new MultipartBody.Part[documentPaths.size()];
        for (int i = 0; i < documentPaths.size(); i++) {
            String surveyImage = "requestUploadSurvey: survey image " + i + "  " + documentPaths.get(i);
            File surveyFile = new File(documentPaths.get(i));
            // Parsing any Media type file
            RequestBody requestBody1 = RequestBody.create(MediaType.parse("image/*"), surveyFile);
            verify_imgfile[i] = MultipartBody.Part.createFormData("files[]", surveyFile.getPath(), requestBody1);

        }

        ApiService requestCall = ApiProvider.getApi();
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();
        // An empty string is sent when no api_token has been stored.
        headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
        headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
        retrofit2.Call<JsonObject> verifyUserCall = requestCall.verifyUserAccount(headers, paramMap, verify_imgfile);
        String requestBody = String.valueOf(verifyUserCall);
        RequestHelper.enqueue(activity, verifyUserCall, new TextCallback() {
            @Override
            public void onResult(String content) {
                AppUtils.dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The status comes from the JSON body, not the HTTP code; a missing field
                    // gives 0 and falls to the generic error toast.
                    int code = jsonObject.optInt("status");
                    String msg = jsonObject.optString("message");
                    if (code == 200) {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        finish();
                    } else if (code == 400) {
                        // getJSONObject throws JSONException when error is absent or not an
                        // object; the catch below only logs it, so such a 400 reply shows nothing.
                        if (jsonObject.getJSONObject("error") != null && jsonObject.getJSONObject("error").length() > 0) {
                            // Only first_name and last_name errors are shown, as EditText error
                            // markers; other keys under error are ignored.
                            if (jsonObject.getJSONObject("error").has("first_name")) {
                                firstNameEdit.setError(jsonObject.getJSONObject("error").optString("first_name"));
                            }
                            if (jsonObject.getJSONObject("error").has("last_name")) {
                                lastNameEdit.setError(jsonObject.getJSONObject("error").optString("last_name"));
                            }
                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Anything but RESULT_OK is ignored and the slot stays as it was. Both branches rotate the
     * image upright, shrink it, insert it with saveBitmapToGallery, look up the inserted file's
     * path with getCursorPath and hand that path to showSelectedImage, which fills the slot chosen
     * in onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            InputStream inputStream = null;
            if (requestCode == 1) {
                Matrix matrix = new Matrix();
                try {
                    // The camera wrote to currentPhotoPath, so EXIF is read there; if reading
                    // fails the matrix stays identity and the image is used unrotated.
                    ExifInterface exif = new ExifInterface(currentPhotoPath);
                    int orientation = exif.getAttributeInt("Orientation", 1);
                    // EXIF orientation: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270
                    switch (orientation) {
                        case 6:
                            matrix.postRotate(90);
                            break;
                        case 3:
                            matrix.postRotate(180);
                            break;
                        case 8:
                            matrix.postRotate(270);
                            break;
                        default:
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Uri imageUri = Uri.fromFile(new File(currentPhotoPath));
                try {
                    inputStream = getContentResolver().openInputStream(imageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                final Bitmap selectedImageBitmap = BitmapFactory.decodeStream(inputStream);

                Bitmap rotateBitmap = Bitmap.createBitmap(selectedImageBitmap, 0, 0, selectedImageBitmap.getWidth(), selectedImageBitmap.getHeight(), matrix, true);

                // Each side is scaled to 70 percent and truncated: 4000 by 3000 becomes 2800 by
                // 2100, and 1001 pixels becomes 700.
                int compressedWidth = (int) ((double) rotateBitmap.getWidth() * 0.7);
                int compressedHeight = (int) ((double) rotateBitmap.getHeight() * 0.7);
                rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap, compressedWidth, compressedHeight, true);

                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 20, outStream);

                // MediaStore stores a new copy of the scaled bitmap, and that copy's path, not the
                // camera file, is what is shown and later uploaded.
                Uri bitmapUri = saveBitmapToGallery(activity, rotateBitmap);
                File actualImage = new File(getCursorPath(bitmapUri));
                imagePath = actualImage.getAbsolutePath();
                showSelectedImage(imagePath);
            } else if (requestCode == 2) {
                // The gallery returns a content URI in the result Intent; it is decoded through
                // the ContentResolver and separately resolved to a file path for EXIF.
                Uri returnUri = data.getData();
                try {
                    inputStream = getContentResolver().openInputStream(returnUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                final Bitmap selectedImageBitmap = BitmapFactory.decodeStream(inputStream);
                // When the URI has no file path this is "Not found"; ExifInterface then throws an
                // IOException that is caught, so no rotation is applied.
                String realPath = getImagePath(returnUri);

                Matrix matrix = new Matrix();

                // EXIF rotation for gallery picks applies only on API 24 and above; on older
                // versions the image is used as decoded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        ExifInterface exif = new ExifInterface(realPath);

                        int orientation = exif.getAttributeInt("Orientation", 1);

                        // EXIF orientation: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270
                        switch (orientation) {
                            case 6:
                                matrix.postRotate(90);
                                break;
                            case 3:
                                matrix.postRotate(180);
                                break;
                            case 8:
                                matrix.postRotate(270);
                                break;
                            default:
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Bitmap rotateBitmap = Bitmap.createBitmap(selectedImageBitmap, 0, 0, selectedImageBitmap.getWidth(), selectedImageBitmap.getHeight(), matrix, true);

                // Gallery images are halved on each side, so 1080 by 1920 becomes 540 by 960.
                int compressedWidth = (int) ((double) rotateBitmap.getWidth() * 0.5);
                int compressedHeight = (int) ((double) rotateBitmap.getHeight() * 0.5);
                rotateBitmap = Bitmap.createScaledBitmap(rotateBitmap, compressedWidth, compressedHeight, true);

                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 20, outStream);

                Uri bitmapUri = saveBitmapToGallery(activity, rotateBitmap);
                File actualImage = new File(getCursorPath(bitmapUri));
                imagePath = actualImage.getAbsolutePath();
                Glide.with(activity).load(imagePath).placeholder(R.drawable.profile_image_placeholder).override(200, 200).centerCrop().into(currentDocView);

                currentDocView.setTag(imagePath);
                if (selectedDocIndex == 0) {
                    findViewById(R.id.img_upload_doc2).setVisibility(View.VISIBLE);
                } else if (selectedDocIndex == 1) {
                    findViewById(R.id.img_upload_doc3).setVisibility(View.VISIBLE);
                }
                if (!ApiProvider.isProduction()) {
                    String selectedImage = "" + actualImage.getAbsolutePath();
                }
                showSelectedImage(imagePath);
            }
        }
    }

    /**
     * A slot tap clears imagePath and sets currentDocView and selectedDocIndex before the chooser
     * opens, because onActivityResult and showSelectedImage read them when the image comes back.
     * Save submits only when validateInputs passes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                if (validateInputs()) {
                    submitVerification();
                }
                break;
            case R.id.dob_edit:
                showDatePicker();
                break;
            case R.id.img_upload_doc1:
                imagePath = "";
                currentDocView = doc1View;
                selectedDocIndex = 0;
                showImageChooser();
                break;
            case R.id.img_upload_doc2:
                imagePath = "";
                currentDocView = doc2View;
                selectedDocIndex = 1;
                showImageChooser();
                break;
            case R.id.img_upload_doc3:
                imagePath = "";
                currentDocView = doc3View;
                selectedDocIndex = 2;
                showImageChooser();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verification);
        activity = this;
        doc1View = findViewById(R.id.img_upload_doc1);
        doc2View = findViewById(R.id.img_upload_doc2);
        doc3View = findViewById(R.id.img_upload_doc3);
        doc1View.setOnClickListener(this);
        doc2View.setOnClickListener(this);
        doc3View.setOnClickListener(this);
        firstNameEdit = findViewById(R.id.firstname_edit);
        lastNameEdit = findViewById(R.id.lastname_edit);
        emailEdit = findViewById(R.id.email_edit);
        infoEdit = findViewById(R.id.add_info_edit);
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        dobText = findViewById(R.id.dob_edit);
        dobText.setOnClickListener(this);
        imagePath = "";
        // After a recreation (e.g. while the camera app was open) the picked documents come back
        // into their slots, and a pending capture finds its file and slot.
        if (savedInstanceState != null) {
            ImageView[] slots = {doc1View, doc2View, doc3View};
            // Saved paths go to slots 0, 1, 2 in order, with selectedDocIndex used as a counter
            // from its initial 0; each index then equals documentPaths.size(), so
            // showSelectedImage appends and rebuilds the list in the same order.
            for (String path : savedInstanceState.getStringArrayList("documentPaths")) {
                currentDocView = slots[selectedDocIndex];
                showSelectedImage(path);
                selectedDocIndex++;
            }
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
            // The counter is then replaced by the saved index, so a result arriving after
            // recreation goes to the slot last tapped.
            selectedDocIndex = savedInstanceState.getInt("selectedDocIndex");
            currentDocView = slots[selectedDocIndex];
        }
        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The list is copied into an ArrayList, as putStringArrayList requires; without
     * currentPhotoPath a capture finishing after recreation could not be found.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("documentPaths", new ArrayList<>(documentPaths));
        outState.putString("currentPhotoPath", currentPhotoPath);
        outState.putInt("selectedDocIndex", selectedDocIndex);
    }

    /**
     * Returns true only when storage read, storage write and camera permissions are all granted;
     * otherwise it requests all three with request code 2 and returns false. The NewApi
     * suppression covers Activity.requestPermissions, which exists from API 23.
     */
    @SuppressLint("NewApi")
    public boolean checkPermissions() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (!PermissionUtils.hasPermissions(activity, permissions)) {
            requestPermissions(permissions, 2);
            return false;
        }
        return true;
    }

    /**
     * Inserts the bitmap into the shared image collection, titled "UserVerify - " plus the current
     * time, and parses the content URI string that insertImage returns.
     */
    public Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "UserVerify - " + Calendar.getInstance().getTime(), null);
        return Uri.parse(path);
    }

    /**
     * Reads the file path in the MediaStore DATA column for the URI; a missing cursor, no rows or
     * a null value give "Not found", so the result is never null.
     */
    public String getImagePath(Uri uriPath) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uriPath, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(proj[0]);
                result = cursor.getString(column_index);
            }
            cursor.close();
        }
        if (result == null) {
            result = "Not found";
        }
        return result;
    }

    /**
     * Returns the DATA column of the first row, the file path behind the URI; it expects the URI
     * to resolve to a row, as one just inserted by saveBitmapToGallery does.
     */
    public String getCursorPath(Uri uriPath) {
        Cursor cursor = getContentResolver().query(uriPath, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        cursor.close();
        return path;
    }

}
