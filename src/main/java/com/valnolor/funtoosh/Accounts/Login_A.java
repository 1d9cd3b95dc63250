/*
 * Signs the user in with Facebook or Google, turns the returned profile into name, email, photo
 * URL and a token or server auth code, and registers that with the app's server. Control runs from
 * a button click through the provider's flow and onActivityResult into handleFacebookToken or
 * handleGoogleSignInResult. fetchNotificationIdAndLogin then adds the Firebase messaging token and
 * the app version, and loginToServer posts a multipart signup request whose reply
 * handleLoginResponse reads. On status 201 the user fields go into the "pref_name" preferences,
 * and a pending "MODULE_OPEN" value picks the next screen through ModuleNavigator, with
 * MainMenuActivity as the default. prefs and prefsEditor are set in onCreate and used by the later
 * asynchronous callbacks, while callbackManager exists only after a Facebook click.
 */
package com.valnolor.funtoosh.Accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.LoginBehavior;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valnolor.funtoosh.Main_Menu.MainMenuActivity;
import com.valnolor.funtoosh.R;
import com.valnolor.funtoosh.Services.ApiProvider;
import com.valnolor.funtoosh.storage.AppUtils;
import com.valnolor.funtoosh.storage.RequestHelper;
import com.valnolor.funtoosh.storage.StorageUtils;
import com.valnolor.funtoosh.storage.TextCallback;
import com.valnolor.funtoosh.util.ProtectedAppsHelper;

import com.google.android.gms.tasks.Task;

import okhttp3.RequestBody;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login_A extends Activity {

    /**
     * Created fresh on each Facebook click; until the first click it is null and onActivityResult
     * forwards nothing to the Facebook SDK.
     */
    private CallbackManager callbackManager;
    /**
     * Opened on the "pref_name" file, the same file Splash_A assigns to StorageUtils.prefs, and
     * handed to StorageUtils.prefs again after a successful login.
     */
    SharedPreferences prefs;
    /**
     * One editor, made in onCreate and reused for both the notification token and the login
     * fields.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Set only by loginWithGoogle, with a server auth code and the email requested, and used there
     * to build the sign-in intent.
     */
    GoogleSignInClient googleSignInClient;

    //======================================================================================//
    //                                      LIFE CYCLE                                      //
    //======================================================================================//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide the title bar of the Activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the Activity to be full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // set content view
        setContentView(R.layout.activity_login_new);

        // clear facebook cache for temporary
        LoginManager.getInstance().logOut();
        // clear Google Sign In cache for temporary
        com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()).signOut();

        // prefrences
        prefs = getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        // Made once here because fetchNotificationIdAndLogin and handleLoginResponse write through
        // it from asynchronous callbacks, so it must exist before any login button can be clicked.
        prefsEditor = prefs.edit();

        // click listener for facebbok and google login
        findViewById(R.id.textViewFBLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithFacebook();
            }
        });

        findViewById(R.id.textViewGoogleLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithGoogle();
            }
        });
        ProtectedAppsHelper.openAutostartSettings(this);

        findViewById(R.id.Goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // print key hash
        printKeyHash();
    }

    @Override
    public void onBackPressed() {
        // Dropping MODULE_OPEN means a screen requested before login is forgotten when the user
        // backs out; otherwise a later successful login would still route to it in
        // handleLoginResponse. This uses the static StorageUtils.prefs, which Splash_A opens on
        // the same "pref_name" file.
        StorageUtils.prefs.edit().remove("MODULE_OPEN").apply();
        finish();
        overridePendingTransition(R.anim.in_from_top,
                R.anim.out_from_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 123 is the one loginWithGoogle passes to startActivityForResult. Every
        // other result is handed to the Facebook CallbackManager, or dropped if no Facebook login
        // has been started in this instance.
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Google sign in intent
        if (requestCode == 123) {
            Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            if (callbackManager != null) {
                // Pass the activity result back to the Facebook SDK
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(200);
    }

    //======================================================================================//
    //                                      FACEBOOK METHODS                                 //
    //======================================================================================//

    /**
     * This function is used to Login with facebook
     */
    public void loginWithFacebook() {

        // Set the login behavior and the permissions which you want to take
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        // The permission list asks for the public profile and the email. The result comes back
        // later through onActivityResult on the main thread, by which time the callback registered
        // below is in place.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

        // Create instance of CallbackManager
        callbackManager = CallbackManager.Factory.create();

        // Register a login callback with the sdk
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onCancel() {
                Toast.makeText(Login_A.this, "Login Cancel", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                String errorMessage = "" + error.toString();
                Toast.makeText(Login_A.this, "Login Error" + error.toString(), Toast.LENGTH_SHORT).show();
            }

            // Of the three callbacks, only onSuccess continues to the profile request. onCancel and onError only
            // show a toast.
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Handling Facebook Token and Api Request to Import all the user Profile details from Facebook Account
                handleFacebookToken(loginResult.getAccessToken());
                if (!ApiProvider.isProduction()) {
                    String FacebookAccessToken = "" + loginResult.getAccessToken();
                }
            }
        });
    }

    /**
     * This method is used to import user profile detail from facebook
     *
     * @param token AccessToken
     */
    private void handleFacebookToken(com.facebook.AccessToken token) {
        // Shown while the Graph request runs and dismissed in both branches of onCompleted.
        AppUtils.showLoadingDialog(this, false, false);
        // newMeRequest asks for the profile of the token's own user, and the answer arrives in
        // onCompleted after executeAsync.
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    AppUtils.dismissLoadingDialog();
                    // getString throws JSONException when a field is absent, for example when the
                    // user declined the email permission. That lands in the catch, which shows
                    // "Authentication failed." without calling the server.
                    String f_name = "" + object.getString("first_name");
                    String l_name = "" + object.getString("last_name");
                    String id = "" + object.getString("id");
                    String email = "" + object.getString("email");

                    // The "" + prefix never yields null, so these checks only meet empty text or
                    // the literal "null". A missing first name becomes the app name and a missing
                    // last name becomes empty, unlike the Google path, which uses "User".
                    if (f_name.equals("") || f_name.equals("null")) {
                        f_name = getResources().getString(R.string.app_name);
                    }
                    if (l_name.equals("") || l_name.equals("null")) {
                        l_name = "";
                    }
                    // The picture URL is built from the Facebook user id, and the Facebook access
                    // token string travels in the AuthCode slot that the Google path fills with
                    // its server auth code.
                    fetchNotificationIdAndLogin(id, f_name, l_name, "https://graph.facebook.com/" + id + "/picture?width=500&width=500", email, "facebook", token.getToken());

                } catch (JSONException e) {
                    e.printStackTrace();

                    AppUtils.dismissLoadingDialog();
                    Toast.makeText(Login_A.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Set Parameter that what you want to request
        Bundle parameters = new Bundle();
        // Only these three fields are listed; "id" is read as well, since the Graph API includes
        // it by default.
        parameters.putString("fields", "last_name,first_name,email");
        request.setParameters(parameters);

        // Returns at once; the loading dialog stays up until onCompleted runs.
        request.executeAsync();
    }


    //======================================================================================//
    //                                GOOGLE SIGN IN METHODS                                //
    //======================================================================================//

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // A failure surfaces as ApiException and is caught below. That path shows nothing to the user
            // and never calls the server.
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);

            if (acct != null) {
                // profileURl starts as the literal string "null" and keeps it when the account has
                // no photo, so the server then receives "null" as profile_pic.
                String id, first_name, last_name, email, profileURl = "null";
                id = acct.getId();
                // Concatenating with "" turns a missing given or family name into the text "null",
                // which the checks below replace; for example, a null family name becomes "null"
                // and then "User".
                first_name = "" + acct.getGivenName();
                last_name = "" + acct.getFamilyName();
                email = acct.getEmail();
                if (acct.getPhotoUrl() != null) {
                    profileURl = acct.getPhotoUrl().toString();
                }

                if (first_name.equals("") || first_name.equals("null")) {
                    first_name = getResources().getString(R.string.app_name);
                }
                if (last_name.equals("") || last_name.equals("null")) {
                    last_name = "User";
                }
                // The server auth code can be null, in which case loginToServer leaves auth_code
                // out.
                fetchNotificationIdAndLogin(id, first_name, last_name, profileURl, email, "google", acct.getServerAuthCode());
            }
        } catch (ApiException e) {
            String TAG = "signInResult:failed code=" + e.getStatusCode();

            String ttl = "" + e.getMessage();
            String msg = "" + e.getStatusCode();
        }
    }

    /**
     * Builds a client that asks for a server auth code and the email address. If Google still
     * holds a signed-in account, that account is sent to the server at once, with the same name
     * fallbacks as handleGoogleSignInResult and no sign-in screen. Otherwise the sign-in intent is
     * launched, and onActivityResult routes its result back.
     */
    public void loginWithGoogle() {

        GoogleSignInOptions.Builder gso;
        // configure Google Sign In
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gso.requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        gso.requestEmail();

        googleSignInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(this, gso.build());

        // check for existing Google Sign In Account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            String id, first_name, last_name, email, profileURl = "null";
            id = account.getId();
            first_name = "" + account.getGivenName();
            last_name = "" + account.getFamilyName();
            email = account.getEmail();

            if (account.getPhotoUrl() != null) {
                profileURl = account.getPhotoUrl().toString();
            }

            if (first_name.equals("") || first_name.equals("null")) {
                first_name = getResources().getString(R.string.app_name);
            }
            if (last_name.equals("") || last_name.equals("null")) {
                last_name = "User";
            }
            fetchNotificationIdAndLogin(id, first_name, last_name, profileURl, email, "google", account.getServerAuthCode());
        } else {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            // 123 must match the check in onActivityResult, or the result would be handed to the
            // Facebook SDK instead.
            startActivityForResult(signInIntent, 123);
        }
    }

    //======================================================================================//
    //                                  EXTRAS METHODS                                      //
    //======================================================================================//

    /**
     * Print the key hashes of the app signatures.
     */
    public void printKeyHash() {
        try {
            // GET_SIGNATURES returns the app's signing certificates, and each one is hashed on its
            // own below.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java alias for SHA-1, and a fresh digest per signature
                // keeps the hashes from mixing.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                // Base64.DEFAULT ends the string with a newline, so each printed hash is followed
                // by a blank line.
                String sign = "" + Base64.encodeToString(md.digest(), Base64.DEFAULT);
                System.out.println("@@@ " + sign);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failure here only prints the stack trace, and onCreate carries on.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    //======================================================================================//
    //                              NOTIFICATION HANDLER                                    //
    //======================================================================================//

    /**
     * This is used to fetch the deviceID from Firebase Notification for and use it to Login
     *
     * @param temp_id    id form the login respective
     * @param f_name     First Name to be uploaded
     * @param l_name     Last Name to be uploaded
     * @param profileURL ProfileURL of user to be uploaded
     * @param email      email of user to be uploaded
     * @param type       type tell you it is google of facebook authentication
     */
    private void fetchNotificationIdAndLogin(final String temp_id, final String f_name, final String l_name,
                                             final String profileURL, final String email, final String type, final String AuthCode) {

        // If the lookup fails, packageInfo stays null and the version sent to the server is the
        // empty string.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = "";
        if (packageInfo != null) {
            version = packageInfo.versionName;
        }
        final String finalVersion = version;

        // Fetches the Firebase instance token asynchronously, and the server call happens only
        // inside this listener. A successful task stores the token under "notificationId" and
        // sends it. A failed task sends "", so loginToServer leaves device_id out. A successful
        // task with a null result sends nothing at all.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
            @Override
            public void onComplete(Task<com.google.firebase.iid.InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    if (task.getResult() != null) {
                        String notificationId = task.getResult().getToken();
                        prefsEditor.putString("notificationId", notificationId);
                        prefsEditor.apply();
                        prefsEditor.commit();

                        // The token is read back from prefs rather than used directly, and the
                        // null check keeps loginToServer's isEmpty call from meeting null.
                        String notificationIdNotNullValue = prefs.getString("notificationId", "");
                        if (notificationIdNotNullValue == null) {
                            notificationIdNotNullValue = "";
                        }
                        loginToServer(temp_id, f_name, l_name, profileURL, type, finalVersion, notificationIdNotNullValue, email, AuthCode);
                    }
                }
                else {

                    loginToServer(temp_id, f_name, l_name, profileURL, type, finalVersion, "", email, AuthCode);

                }
            }
        });

    }


    //======================================================================================//
    //                                 SERVER API CALL                                      //
    //======================================================================================//

    /**
     * This function is used to handle the response from Facebook and Google login and make API call using this data.
     * The device id, email and auth code are only sent when they are not empty
     *
     * @param email email of the user
     * @param type  type of the login facebook or google
     */
    private void loginToServer(String temp_id, String f_name, String l_name, String
            profileURL, final String type, String version, String notificationId, String email,
                               String AuthCode) {
        // Dismissed in onResult below, before the response is parsed.
        AppUtils.showLoadingDialog(this, false, false);
        // Each field goes as a multipart part built by StorageUtils.createMultipartBody, keyed by
        // the server's field name.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("login_id", StorageUtils.createMultipartBody(temp_id));
        map.put("first_name", StorageUtils.createMultipartBody(f_name));
        map.put("last_name", StorageUtils.createMultipartBody(l_name));
        map.put("profile_pic", StorageUtils.createMultipartBody(profileURL));
        map.put("signup_type", StorageUtils.createMultipartBody(type));
        map.put("version", StorageUtils.createMultipartBody(version));
        map.put("device_type", StorageUtils.createMultipartBody("android"));
        // device_id, email and auth_code are left out when empty, while gender is always sent as
        // an empty part.
        if (!notificationId.isEmpty()) {
            map.put("device_id", StorageUtils.createMultipartBody(notificationId));
        }
        map.put("gender", StorageUtils.createMultipartBody(""));
        if (!email.isEmpty()) {
            map.put("email", StorageUtils.createMultipartBody(email));
        }
        if (AuthCode != null) {
            if (!AuthCode.isEmpty()) {
                // Prints the login id to standard output, and only when an auth code is being
                // sent.
                System.out.println("@@@ loginID:: " + temp_id);
                map.put("auth_code", StorageUtils.createMultipartBody(AuthCode));
            }
        }
        // The header map is an anonymous LinkedHashMap subclass, filled in its initializer with
        // the X-AUTH-TOKEN value from StorageUtils.getApiKey().
        RequestHelper.enqueue(Login_A.this,
                ApiProvider.getApi().signup(new LinkedHashMap<String, String>() {{
                    put("X-AUTH-TOKEN", StorageUtils.getApiKey());
                }}, map), new TextCallback() {

                    @Override
                    public void onResult(String response) {
                        AppUtils.dismissLoadingDialog();
                        // type is carried through so handleLoginResponse can store it as
                        // login_type.
                        handleLoginResponse(response.toString(), type);
                    }

                });

    }

    //======================================================================================//
    //                              RESPONSE HANDLER                                        //
    //======================================================================================//

    /**
     * This method is used to handle the sever response received after Login Request
     */
    public void handleLoginResponse(String SuccessResponse, String type) {

        try {
            // A body that is not a JSON object throws here and is only logged by the catch below.
            JSONObject json1 = new JSONObject(SuccessResponse);

            // optInt yields 0 for a missing status, which fails the 201 check.
            int status = json1.optInt("status");
            String message = json1.optString("message");
            // getJSONObject throws when "data" is missing or is not an object, so the non-null
            // test below always passes once it is reached.
            JSONObject res = json1.getJSONObject("data");

            // Only status 201 logs the user in; any other status leaves this screen open with no
            // message shown.
            if (status == 201 && res != null) {
                prefsEditor.putString("u_id", res.optString("id"));
                prefsEditor.putString("f_name", res.optString("first_name"));
                prefsEditor.putString("l_name", res.optString("last_name"));
                prefsEditor.putString("u_name", res.optString("username"));
                prefsEditor.putString("u_gender", res.optString("gender"));
                prefsEditor.putString("u_pic", res.optString("profile_pic"));
                // The token is saved with the "Bearer " prefix already added; for example, a token
                // abc is stored as "Bearer abc".
                prefsEditor.putString("api_token", "Bearer " + res.optString("token"));
                prefsEditor.putString("login_type", type);
                prefsEditor.putBoolean("is_login1", true);
                // commit writes synchronously, so the values are saved before this screen finishes
                // and the next one reads them.
                prefsEditor.commit();

                // Points the static StorageUtils.prefs at this activity's preferences on
                // "pref_name", so code that reads the static field sees the new login values.
                StorageUtils.prefs = this.prefs;
                // MODULE_OPEN holds the screen requested before login. MODULE_CREATE_VIDEO clears
                // the key here and starts the video recorder. Each other known value finishes this
                // activity and has ModuleNavigator clear the key and broadcast an action carrying
                // a value under "MODULE_OPEN". No match opens MainMenuActivity.
                if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_CREATE_VIDEO")) {
                    StorageUtils.prefs.edit().remove("MODULE_OPEN").apply();
                    this.finish();
                    // finish only marks this activity to close, so it can still start the recorder
                    // afterwards.
                    ModuleNavigator.openVideoRecorder(this);
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_PROFILE")) {
                    this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEN", "MODULE_OPEN", "MODULE_OPEM_PROFILE");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_NOTIIFICATION")) {
                    this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEN", "MODULE_OPEN", "MODULE_OPEM_NOTIIFICATION");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_OTHER_PROFILE")) {
                    this.finish();
                    // Here the broadcast action is "MODULE_OPEM_OTHER_PROFILE" rather than
                    // "MODULE_OPEN".
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_OTHER_PROFILE", "MODULE_OPEN", "MODULE_OPEM_OTHER_PROFILE");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_FOLLOW_HOME")) {
                    this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_HOME_F_ACTION", "MODULE_OPEN", "MODULE_OPEM_FOLLOW_HOME");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_LIKE_HOME")) {
                    this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_HOME_F_ACTION", "MODULE_OPEN", "MODULE_OPEM_LIKE_HOME");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_SOUND_IMAGE_HOME")) {
                    this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_HOME_F_ACTION", "MODULE_OPEN", "MODULE_OPEM_SOUND_IMAGE_HOME");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_LIKE_HOME_FOLLOW")) {
                    this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_HOME_FOLLOW_F_ACTION", "MODULE_OPEN", "MODULE_OPEM_LIKE_HOME_FOLLOW");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_SOUND_IMAGE_HOME_FOLLOW")) {
                    Login_A.this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_HOME_FOLLOW_F_ACTION", "MODULE_OPEN", "MODULE_OPEM_SOUND_IMAGE_HOME_FOLLOW");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_FOLLOW_HOME_WATCH_VIDEO")) {
                    Login_A.this.finish();
                    // The value sent can differ from the stored one:
                    // "MODULE_OPEM_FOLLOW_HOME_WATCH_VIDEO" is sent with action
                    // "MODULE_OPEM_HOME_WATCH_VIDEO_ACTION" and the extra
                    // "MODULE_OPEM_FOLLOW_HOME".
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_HOME_WATCH_VIDEO_ACTION", "MODULE_OPEN", "MODULE_OPEM_FOLLOW_HOME");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_LIKE_HOME_WATCH_VIDEO")) {
                    Login_A.this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_HOME_WATCH_VIDEO_ACTION", "MODULE_OPEN", "MODULE_OPEM_LIKE_HOME");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_SOUND_IMAGE_HOME_WATCH_VIDEO")) {
                    Login_A.this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_HOME_WATCH_VIDEO_ACTION", "MODULE_OPEN", "MODULE_OPEM_SOUND_IMAGE_HOME");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_COMMENT_HOME_WATCH_VIDEO")) {
                    Login_A.this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_HOME_WATCH_VIDEO_ACTION", "MODULE_OPEN", "MODULE_OPEM_COMMENT_HOME_WATCH_VIDEO");
                } else if (StorageUtils.prefs.getString("MODULE_OPEN", "").equals("MODULE_OPEM_SEND_COMMENT_HOME_WATCH_FOLLOW")) {
                    Login_A.this.finish();
                    ModuleNavigator.broadcastModuleOpen(this, "MODULE_OPEM_SEND_COMMENT_WATCH_HOME_FOLLOW_ACTION", "MODULE_OPEN", "MODULE_OPEM_SEND_COMMENT_HOME_WATCH_FOLLOW");
                } else {
                    // Reached when no module was requested or the stored value matches none of the
                    // cases; the new screen is started before this one finishes.
                    startActivity(new Intent(this, MainMenuActivity.class));
                    this.finish();
                }
            }

        } catch (JSONException e) {
            // JSON errors are only logged, and the user stays on this screen with the loading
            // dialog already dismissed.
            e.printStackTrace();

        }

    }
}
