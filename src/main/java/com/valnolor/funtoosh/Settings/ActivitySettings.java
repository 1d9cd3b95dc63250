/*
 * Settings screen whose onCreate binds its cards and text links to web pages in WebViewActivity,
 * to the verification screen or to confirmation dialogs. The Yes button of the logout or delete
 * dialog calls logout or deleteAccount, which send the saved token and API key. On status 200 or
 * 201 they sign out of Google or Facebook, blank the stored user fields and restart at
 * MainMenuActivity. The push-notification switch and its card read and write one boolean in
 * StorageUtils.prefs. Sharing loads a remote image through Picasso into ShareImageCallback, which
 * calls saveShareImage to get a content URI it can share.
 */
package com.valnolor.funtoosh.Settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.valnolor.funtoosh.Accounts.WebViewActivity;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.Profile.User_Verification_A;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.Services.ApiService;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.storage.TextCallback;
import com.valnolor.funtoosh.util.dialog.ConfirmDialog;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogBuilder;
import com.valnolor.funtoosh.util.dialog.ConfirmDialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivitySettings extends AppCompatActivity {
  public CardView cv_help_support_layout;
  public CardView cv_about_us;
  public TextView tv_community_guidelines;
  public TextView tv_privacy_policy;
  public TextView tv_terms_of_service;
  public CardView cv_logout;
  public CardView cv_verify_account;
  public CardView cv_delete_account;
  public CardView cv_on_off_push_notification;
  public CardView cv_share_funtoosh;
  public Switch sw_push_notification;
  public ImageView Goback;
  public TextView tvAppVersion;
  /**
   * Set to this instance when the object is built; getActivity and saveShareImage use it as the
   * Context for intents, file paths and permission grants.
   */
  private final Activity activity = this;

  /**
   * The click and change listeners below read and set the switch through this getter.
   */
  public final Switch getSw_push_notification() {
    return this.sw_push_notification;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_settings);
    View findViewById = findViewById(R.id.cv_help_support_layout);
    this.cv_help_support_layout = (CardView) findViewById;
    View findViewById2 = findViewById(R.id.cv_about_us);
    this.cv_about_us = (CardView) findViewById2;
    View findViewById3 = findViewById(R.id.cv_logout);
    this.cv_logout = (CardView) findViewById3;
    View findViewById4 = findViewById(R.id.cv_delete_account);
    this.cv_delete_account = (CardView) findViewById4;
    View findViewById5 = findViewById(R.id.cv_on_off_push_notification);
    this.cv_on_off_push_notification = (CardView) findViewById5;
    View findViewById6 = findViewById(R.id.cv_share_funtoosh);
    this.cv_share_funtoosh = (CardView) findViewById6;
    View findViewById7 = findViewById(R.id.cv_verify_account);
    this.cv_verify_account = (CardView) findViewById7;
    View findViewById8 = findViewById(R.id.tv_community_guidelines);
    this.tv_community_guidelines = (TextView) findViewById8;
    View findViewById9 = findViewById(R.id.tv_privacy_policy);
    this.tv_privacy_policy = (TextView) findViewById9;
    View findViewById10 = findViewById(R.id.tv_terms_of_service);
    this.tv_terms_of_service = (TextView) findViewById10;
    View findViewById11 = findViewById(R.id.sw_push_notification);
    this.sw_push_notification = (Switch) findViewById11;
    String str = " " + StorageUtils.prefs.getBoolean(StorageUtils.offNotificationKey, true);
    // The switch starts from the flag stored under offNotificationKey, or checked when nothing is
    // stored yet. This runs before the change listener is attached, so restoring the state writes
    // nothing back.
    this.sw_push_notification.setChecked(StorageUtils.prefs.getBoolean(StorageUtils.offNotificationKey, true));
    View findViewById12 = findViewById(R.id.Goback);
    this.Goback = (ImageView) findViewById12;
    View findViewById13 = findViewById(R.id.tv_app_version);
    TextView textView = (TextView) findViewById13;
    this.tvAppVersion = textView;
    textView.setText("v 2.1.0");
    // Each web entry passes the page address under WVURL and the screen title under WVTitle; the
    // four links below follow the same pattern with other pages.
    this.cv_help_support_layout.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        Intent intent = new Intent(ActivitySettings.this.getActivity(), WebViewActivity.class);
        intent.putExtra("WVURL", "https://videoapp.example/help");
        intent.putExtra("WVTitle", "Help and Support");
        ActivitySettings.this.startActivity(intent);
        // The transition is overridden right after startActivity so the new screen slides in from
        // the right while this one leaves to the left.
        ActivitySettings.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
      }
    });
    this.cv_about_us.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        Intent intent = new Intent(ActivitySettings.this.getActivity(), WebViewActivity.class);
        intent.putExtra("WVURL", "https://videoapp.example/about");
        intent.putExtra("WVTitle", "About Us");
        ActivitySettings.this.startActivity(intent);
        ActivitySettings.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
      }
    });
    this.tv_community_guidelines.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        Intent intent = new Intent(ActivitySettings.this.getActivity(), WebViewActivity.class);
        intent.putExtra("WVURL", "https://videoapp.example/guidelines");
        intent.putExtra("WVTitle", "Community Guidelines");
        ActivitySettings.this.startActivity(intent);
        ActivitySettings.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
      }
    });
    this.tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        Intent intent = new Intent(ActivitySettings.this.getActivity(), WebViewActivity.class);
        intent.putExtra("WVURL", "https://videoapp.example/privacy-policy");
        intent.putExtra("WVTitle", "Privacy Policy");
        ActivitySettings.this.startActivity(intent);
        ActivitySettings.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
      }
    });
    this.tv_terms_of_service.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        Intent intent = new Intent(ActivitySettings.this.getActivity(), WebViewActivity.class);
        intent.putExtra("WVURL", "https://videoapp.example/term-of-use");
        intent.putExtra("WVTitle", "Terms of Service");
        ActivitySettings.this.startActivity(intent);
        ActivitySettings.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
      }
    });
    // The dialog is not cancelable, so only Yes or No closes it. Yes hands the dialog to logout,
    // which dismisses it only after the server reports success.
    this.cv_logout.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder(ActivitySettings.this);
        builder.setTitle("Logout?");
        builder.setMessage("Are you sure want to Logout?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", R.drawable.ic_check, new LogoutConfirmListener(ActivitySettings.this));
        builder.setNegativeButton("No", R.drawable.ic_close, LogoutCancelListener.INSTANCE);
        ConfirmDialogHelper build = builder.build();
        build.show();
      }
    });
    this.cv_verify_account.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        ActivitySettings.this.startActivity(new Intent(ActivitySettings.this, User_Verification_A.class));
      }
    });
    // Same dialog shape as logout. Yes goes to deleteAccount, and the dialog stays open until that
    // request succeeds.
    this.cv_delete_account.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        ConfirmDialogBuilder.Builder builder = new ConfirmDialogBuilder.Builder(ActivitySettings.this);
        builder.setTitle("Delete Account?");
        builder.setMessage("Are you sure want to Delete your Account?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", R.drawable.ic_check, new DeleteConfirmListener(ActivitySettings.this));
        builder.setNegativeButton("No", R.drawable.ic_close, DeleteCancelListener.INSTANCE);
        ConfirmDialogHelper build = builder.build();
        build.show();
      }
    });
    // The card flips the switch and stores the new value, and commit writes it at once. Because
    // setChecked changes the state, the switch's own listener also fires and writes the same
    // value, so the two stay in agreement.
    this.cv_on_off_push_notification.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        SharedPreferences.Editor edit = StorageUtils.prefs.edit();
        if (ActivitySettings.this.getSw_push_notification().isChecked()) {
          ActivitySettings.this.getSw_push_notification().setChecked(false);
          edit.putBoolean(StorageUtils.offNotificationKey, false);
        } else {
          ActivitySettings.this.getSw_push_notification().setChecked(true);
          edit.putBoolean(StorageUtils.offNotificationKey, true);
        }
        edit.commit();
        String str2 = " " + StorageUtils.prefs.getBoolean(StorageUtils.offNotificationKey, true);
      }
    });
    // Picasso loads the share image into ShareImageCallback. The placeholder is only handed to its
    // onPrepareLoad.
    this.cv_share_funtoosh.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        RequestCreator creator = Picasso.get().load("https://cdn.videoapp.example/assets/features.jpeg");
        creator.placeholder(R.drawable.image_placeholder);
        creator.into(new ShareImageCallback(ActivitySettings.this));
      }
    });
    // The listener is added after the initial setChecked, so only user changes and card taps reach
    // it.
    if (this.sw_push_notification != null) {
      this.sw_push_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          SharedPreferences.Editor edit = StorageUtils.prefs.edit();
          if (isChecked) {
            // setChecked with the state the switch already has does not fire this listener again,
            // so these calls do not recurse; the stored flag then matches isChecked.
            ActivitySettings.this.getSw_push_notification().setChecked(true);
            edit.putBoolean(StorageUtils.offNotificationKey, true);
          } else {
            ActivitySettings.this.getSw_push_notification().setChecked(false);
            edit.putBoolean(StorageUtils.offNotificationKey, false);
          }
          edit.commit();
        }
      });
    }
    this.Goback.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public final void onClick(View view) {
        // Closing this screen returns to whatever screen started it.
        ActivitySettings.this.finish();
      }
    });
  }

  /**
   * Sends the logout request with the stored api_token as Authorization (an empty string if none
   * is saved) and the key from StorageUtils.getApiKey. The reply text is handled in the callback
   * below.
   */
  public final void logout(final ConfirmDialog confirmDialog) {
    ApiService api = ApiProvider.getApi();
    Map<String, String> headers = new LinkedHashMap<>();
    headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
    headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
    RequestHelper.execute(this, api.logout(headers), new TextCallback() {
      @Override // com.valnolor.funtoosh.storage.TextCallback
      public final void onResult(String str) {
        try {
          JSONObject jSONObject = new JSONObject(str);
          int optInt = jSONObject.optInt("status");
          String optString = jSONObject.optString("message");
          // Status 200 or 201 means success. A 400 is dropped with no message and the dialog stays
          // open. Any other status, including 0 when optInt finds no status field, shows the
          // server error toast.
          if (optInt == 201 || optInt == 200) {
            confirmDialog.dismiss();
            Toast.makeText(FacebookSdk.getApplicationContext(), "Logout Successfully!", Toast.LENGTH_SHORT).show();
            // Only a stored login_type of "google" signs out of the Google client; every other
            // value, empty included, goes through the Facebook LoginManager.
            if (Objects.equals(StorageUtils.prefs.getString("login_type", ""), "google")) {
              GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
              GoogleSignIn.getClient(ActivitySettings.this, options).signOut();
            } else {
              LoginManager.getInstance().logOut();
            }
            // User fields are overwritten with empty strings, not removed, so later reads get ""
            // and is_login1 reads false.
            SharedPreferences.Editor edit = StorageUtils.prefs.edit();
            edit.putString("u_id", "");
            edit.putString("u_name", "");
            edit.putString("u_pic", "");
            edit.putString("login_type", "");
            edit.putString("api_token", "");
            edit.putString("f_name", "");
            edit.putString("l_name", "");
            edit.putBoolean("is_login1", false);
            edit.commit();
            // finishAffinity closes this task's activities so Back cannot return to signed-in
            // screens, then MainMenuActivity starts fresh.
            ActivitySettings.this.finishAffinity();
            ActivitySettings.this.startActivity(new Intent(ActivitySettings.this, MainMenuActivity.class));
          } else if (optInt != 400) {
            Toast.makeText(ActivitySettings.this, ActivitySettings.this.getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Toast.makeText(ActivitySettings.this, ActivitySettings.this.getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  /**
   * Same flow as logout but calls deleteUser. On success it clears the same stored fields and
   * restarts at MainMenuActivity, so any change to these sign-out steps belongs in both methods.
   */
  public final void deleteAccount(final ConfirmDialog confirmDialog) {
    ApiService api = ApiProvider.getApi();
    Map<String, String> headers = new LinkedHashMap<>();
    headers.put("Authorization", StorageUtils.prefs.getString("api_token", ""));
    headers.put("X-AUTH-TOKEN", StorageUtils.getApiKey());
    RequestHelper.execute(this, api.deleteUser(headers), new TextCallback() {
      @Override // com.valnolor.funtoosh.storage.TextCallback
      public final void onResult(String str) {
        try {
          JSONObject jSONObject = new JSONObject(str);
          int optInt = jSONObject.optInt("status");
          String optString = jSONObject.optString("message");
          if (optInt == 201 || optInt == 200) {
            confirmDialog.dismiss();
            Toast.makeText(FacebookSdk.getApplicationContext(), "Account deleted Successfully!", Toast.LENGTH_SHORT).show();
            if (Objects.equals(StorageUtils.prefs.getString("login_type", ""), "google")) {
              GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
              GoogleSignIn.getClient(ActivitySettings.this, options).signOut();
            } else {
              LoginManager.getInstance().logOut();
            }
            SharedPreferences.Editor edit = StorageUtils.prefs.edit();
            edit.putString("u_id", "");
            edit.putString("u_name", "");
            edit.putString("u_pic", "");
            edit.putString("login_type", "");
            edit.putString("api_token", "");
            edit.putString("f_name", "");
            edit.putString("l_name", "");
            edit.putBoolean("is_login1", false);
            edit.commit();
            ActivitySettings.this.finishAffinity();
            ActivitySettings.this.startActivity(new Intent(ActivitySettings.this, MainMenuActivity.class));
          } else if (optInt != 400) {
            Toast.makeText(ActivitySettings.this, ActivitySettings.this.getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Toast.makeText(ActivitySettings.this, ActivitySettings.this.getResources().getString(R.string.unable_to_connect_server), Toast.LENGTH_LONG).show();
        }
      }
    });
  }

  /**
   * Returns the activity field, which is this screen itself.
   */
  public final Activity getActivity() {
    return this.activity;
  }

  /**
   * Writes the bitmap as JPEG at quality 90 to Share.jpg in the app's external Downloads folder,
   * replacing the last shared image. It returns a FileProvider content URI, or null if writing
   * fails. The intent must already carry its action and type, because it is used to find the apps
   * that get access.
   */
  public final Uri saveShareImage(Bitmap bitmap, Intent intent) {
    try {
      File file = new File(this.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Share.jpg");
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
      fileOutputStream.close();
      Uri uri = null;
      // From Android N on, the content URI goes with explicit grants. The authority is the package
      // name plus ".fileprovider", which has to match a declared FileProvider or getUriForFile
      // throws.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        uri = FileProvider.getUriForFile(this.activity, String.valueOf(this.activity.getPackageName()) + ".fileprovider", new File(file.getPath()));
        // With MATCH_DEFAULT_ONLY, only activities that accept implicit
        // intents in the default category are found.
        List<ResolveInfo> queryIntentActivities = this.activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Let every app that can handle the share intent read the saved file.
        for (ResolveInfo resolveInfo : queryIntentActivities) {
          String str = resolveInfo.activityInfo.packageName;
          this.activity.grantUriPermission(str, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
      } else {
        // Below N, only the URI is built, with no grants to other packages.
        Activity activity = this.activity;
        Context applicationContext = activity.getApplicationContext();
        uri = FileProvider.getUriForFile(activity, String.valueOf(applicationContext.getPackageName()) + ".fileprovider", file);
      }
      return uri;
    } catch (IOException e) {
      // On a write failure the method returns null, and the caller puts that null into
      // EXTRA_STREAM.
      if (!ApiProvider.isProduction()) {
        String message = Objects.requireNonNull(e.getMessage());
      }
      return null;
    }
  }
}
