package com.valnolor.funtoosh.Profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.valnolor.funtoosh.notification.Steps;
import com.valnolor.funtoosh.storage.StorageUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** What the profile tests do as the user (pick a photo) or as another app (read the server). */
final class ProfileSteps {

    private ProfileSteps() {
    }

    /** Logs in as a finished log-in leaves it, with the prefs the app's start screen opens. */
    static void logIn(String userId, String token) {
        Steps.logIn(userId, token);
        StorageUtils.prefs = Steps.prefs();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A GET to the stub server as the given seed user; returns the reply's "data". */
    static Object get(String pathAndQuery, String token) throws Exception {
        return Steps.get(pathAndQuery, token).opt("data");
    }

    static JSONObject user(String id) throws Exception {
        return (JSONObject) get("user/getUserInfo?user_id=" + id, "seed-token-maya");
    }

    /**
     * In the open "Add Photo!" dialog the user taps Gallery and picks a real JPEG, as the device's
     * media store gives it: a content uri to read and the file path behind it.
     */
    static File pickFromGallery(Activity activity) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        File jpeg = File.createTempFile("photo", ".jpg");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xff8800);
        ImageIO.write(image, "jpg", jpeg);

        ContentResolver resolver = activity.getContentResolver();
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(resolver).registerInputStream(picked, new FileInputStream(jpeg));
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{jpeg.getAbsolutePath()}});
        shadowOf(resolver).setCursor(cursor);

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return jpeg;
    }
}
