/*
 * Shows the signed-in user's stored profile, lets it be edited and sent to the server with an
 * optional new picture, and changes the password through a dialog. onCreate builds the shared
 * ProgressDialog and User, then initView fills the fields from User and wires every click. The
 * submit button validates the fields and hands them to updateProfile, which posts them as
 * multipart parts together with any image the picker left in USER_IMAGE. Picking runs through
 * pickImage, checkAndRequestPermissions and onActivityResult, in that order.
 */
package com.ralsalia.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.models.ChangePasswordModel;
import com.ralsalia.models.UpdateProfileModel;
import com.ralsalia.otherutils.TransitionActivity;
import com.ralsalia.utils.Convert;
import com.ralsalia.utils.FilePickUtils;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.Rt;
import com.ralsalia.utils.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {
    /**
     * Shared by the profile update and the password change; each request shows it before
     * enqueueing and exits it in both of its callbacks.
     */
    ProgressDialog progressDialog;
    /**
     * Supplies the values shown on screen and the access key and OTP sent with requests, and
     * receives the new values after a successful update.
     */
    User user;
    /**
     * Preview for a newly picked image; the saved picture is loaded into the separate circular
     * view instead.
     */
    ImageView img;
    /**
     * Request code for the gallery picker; onActivityResult reacts to this code only.
     */
    private static final int PIC_IMAGE = 1;
    /**
     * Set only by onActivityResult and never cleared, so after one upload a later submit sends the
     * same image again.
     */
    Uri USER_IMAGE;
    /**
     * Only written, and only when a saved picture path exists.
     */
    String url;
    /**
     * Request code passed with the permission request in checkAndRequestPermissions.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Keeps the keyboard hidden on entry and pans the window rather than resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        progressDialog = new ProgressDialog(this);
        // Must be created before initView, which reads every stored value from it.
        user = new User(ProfileActivity.this);
        initView();

    }

    private void initView() {
        TextView txtEditProfile = findViewById(R.id.txtEditProfile);
        TextView txt_name = findViewById(R.id.txt_name);
        RelativeLayout lyProfilePic = findViewById(R.id.lyProfilePic);
        TextView txtChangePassword = findViewById(R.id.txtChangePassword);
        EditText edtUsername = findViewById(R.id.edtUsername);
        EditText edt_name=findViewById(R.id.edtFistname);
        EditText edt_emailName = findViewById(R.id.edtEmail);
        EditText edt_address = findViewById(R.id.edtAddress);
        EditText edt_state = findViewById(R.id.edtState);
        EditText edt_pincode = findViewById(R.id.edtPincode);
        EditText edt_mob = findViewById(R.id.edtMob1);
        EditText edt_city = findViewById(R.id.edtCity);
        Button btnSubmit = findViewById(R.id.btnSubmit);

        Button browseProfileButton =findViewById(R.id.txtBrowseProfile);
        img = findViewById(R.id.imgProfile);
        CircleImageView userProfileImage = findViewById(R.id.user_profile);



        // Each field is filled only when its stored value is non-empty, otherwise the layout's own
        // text stays; the username below is set unconditionally.
        if (!user.getName().isEmpty()){
            edt_name.setText(user.getName());
            txt_name.setText(user.getName());
        }
        if (!user.getUserEmail().isEmpty()){
            edt_emailName.setText(user.getUserEmail());
        }
        if (!user.getUserAddress().isEmpty()){
            edt_address.setText(user.getUserAddress());
        }
        if (!user.getState().isEmpty()){
            edt_state.setText(user.getState());
        }
        if (!user.getPin().isEmpty()){
            edt_pincode.setText(user.getPin());
        }
        if (!user.getCity().isEmpty()){
            edt_city.setText(user.getCity());
        }
        if (!user.getUserMob().isEmpty()){
            edt_mob.setText(user.getUserMob());
        }

        edtUsername.setText(user.getUserName());
        // No image request is made when no picture path is stored.
        if (!user.getUSERProfile().isEmpty()){
            // The stored profile value is a path relative to the portal's base URL (Api's) and is
            // appended to it to form the image URL.
            url = Api.url() + user.getUSERProfile();
            Picasso.get().load(url).into(userProfileImage);
        }

        findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts the permission check and picker flow; the chosen image only arrives later through
        // onActivityResult.
        browseProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(PIC_IMAGE);
            }
        });

        // Turns on editing: enables the seven editable fields, while the username field is never
        // enabled here, and reveals the submit button and the picture picker layout.
        txtEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSubmit.setVisibility(View.VISIBLE);
                edt_name.setEnabled(true);
                edt_mob.setEnabled(true);
                edt_emailName.setEnabled(true);
                edt_address.setEnabled(true);
                edt_state.setEnabled(true);
                edt_pincode.setEnabled(true);
                edt_city.setEnabled(true);

                lyProfilePic.setVisibility(View.VISIBLE);



            }
        });


        // Fields are checked in screen order and the first one that is empty after trimming stops
        // the submit with its own toast, so a name made only of spaces counts as empty. Note that
        // updateProfile takes pincode before state, unlike the field order.
        findViewById(R.id.btnSubmit).setOnClickListener(view -> {

            if ((edt_name.getText().toString().trim().isEmpty())) {
                Toast.makeText(this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                return;
            } else if ((edt_emailName.getText().toString().trim().isEmpty())) {
                Toast.makeText(this, "Please Enter Email", Toast.LENGTH_SHORT).show();
                return;
            } else if ((edt_mob.getText().toString().trim().isEmpty())) {
                Toast.makeText(this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
                return;
            } else if ((edt_address.getText().toString().trim().isEmpty())) {
                Toast.makeText(this, "Please Enter Address", Toast.LENGTH_SHORT).show();
                return;
            } else if ((edt_state.getText().toString().trim().isEmpty())) {
                Toast.makeText(this, "Please Enter State", Toast.LENGTH_SHORT).show();
                return;
            } else if ((edt_pincode.getText().toString().trim().isEmpty())) {
                Toast.makeText(this, "Please Enter Pincode", Toast.LENGTH_SHORT).show();
                return;
            } else if ((edt_city.getText().toString().trim().isEmpty())) {
                Toast.makeText(this, "Please Enter City", Toast.LENGTH_SHORT).show();
                return;
            } else {
                String name = edt_name.getText().toString().trim();
                String email = edt_emailName.getText().toString().trim();
                String mob = edt_mob.getText().toString().trim();
                String address = edt_address.getText().toString().trim();
                String state = edt_state.getText().toString().trim();
                String pincode = edt_pincode.getText().toString().trim();
                String city = edt_city.getText().toString().trim();
                updateProfile( name, email, mob,pincode,state, address, city);



            }
        });

        // Builds a fresh dialog on every tap; it can't be cancelled by back or outside touch, so
        // only the close icon or a successful change dismisses it.
        txtChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(ProfileActivity.this);
                dialog.setContentView(R.layout.dialog_change_password);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                Drawable d = new ColorDrawable(Color.TRANSPARENT);
                d.setAlpha(0x9E);
                dialog.getWindow().setBackgroundDrawable(d);
                dialog.show();
                EditText old_pass = dialog.findViewById(R.id.edtCurrentPassword);
                EditText new_pass = dialog.findViewById(R.id.edtPassword);
                EditText confir_pass = dialog.findViewById(R.id.edtConfirmPassword);


                dialog.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: connection, then each field non-empty on its raw
                        // text, then the trimmed new and confirm values must match; for example
                        // new "abc" and confirm "abc " match after trimming.
                        if (!MyUtils.isConnected(ProfileActivity.this)) {
                            Toast.makeText(ProfileActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (old_pass.getText().toString().isEmpty()) {
                            Toast.makeText(ProfileActivity.this, "Please Enter Old Password", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (new_pass.getText().toString().isEmpty()) {
                            Toast.makeText(ProfileActivity.this, "Please Enter  Password", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (confir_pass.getText().toString().isEmpty()) {
                            Toast.makeText(ProfileActivity.this, "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            String old_pass1 = old_pass.getText().toString().trim();
                            String new_pass1 = new_pass.getText().toString().trim();
                            String confir = confir_pass.getText().toString().trim();
                            if (!new_pass1.equals(confir)) {
                                Toast.makeText(ProfileActivity.this, "Please Enter same Password and ConfirmPassword", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (!MyUtils.isConnected(ProfileActivity.this)) {
                                    Toast.makeText(ProfileActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // The request carries the trimmed old and new passwords and
                                    // the OTP kept in User; the confirm value itself is not sent.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("old_pass", old_pass1);
                                    params.put("new_pass", new_pass1);
                                    params.put("otp", user.getOTP());
                                    HashMap<String, String> map = new HashMap<>();
                                    // The user's access key travels in a header named
                                    // Access-Control-Allow-Headers; updateProfile builds the same
                                    // header map.
                                    map.put("Access-Control-Allow-Headers", user.getUserAccessKey());
                                    MyUtils.showDialog(progressDialog);
                                    Api.getService().processToChangepassword(map,params).enqueue(new Callback<ChangePasswordModel>() {
                                        @Override
                                        public void onResponse(Call<ChangePasswordModel> call, Response<ChangePasswordModel> response) {
                                            // Status is compared as the string "true". Either way
                                            // the first msg entry is shown, but only success
                                            // closes the dialog, so a rejected attempt can be
                                            // corrected in place. An unsuccessful HTTP code or
                                            // empty body shows nothing, yet the progress dialog is
                                            // still exited below.
                                            if (response.isSuccessful() && response.body() != null) {
                                                if (response.body().getStatus().equals("true")) {
                                                    dialog.dismiss();
                                                    Toast.makeText(ProfileActivity.this, "" + response.body().getMsg().get(0), Toast.LENGTH_SHORT).show();

                                                } else {
                                                    Toast.makeText(ProfileActivity.this, "" + response.body().getMsg().get(0), Toast.LENGTH_SHORT).show();
                                                }


                                            }
                                            MyUtils.exitDialog(progressDialog);
                                        }

                                        @Override
                                        public void onFailure(Call<ChangePasswordModel> call, Throwable t) {
                                            MyUtils.exitDialog(progressDialog);
                                            Toast.makeText(ProfileActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            }
                        }
                    }
                });
            }
        });



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition runs after super.onBackPressed; the back arrow in initView calls finish
        // directly and skips it.
        TransitionActivity.inAndOut(this);
    }

    /**
     * Sends the seven validated values as text parts plus, only when USER_IMAGE is set, one file
     * part named "profile"; an empty part list means no image is uploaded. When offline it only
     * toasts, so no progress dialog is ever left open.
     */
    void updateProfile( String name, String email, String mob, String pincode, String state, String address, String city) {

        if (!MyUtils.isConnected(ProfileActivity.this)) {
            Toast.makeText(ProfileActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            List<MultipartBody.Part> profile = new ArrayList<>();
            if (USER_IMAGE != null) {
                profile.add(Rt.prepareFilePart(ProfileActivity.this, "profile", USER_IMAGE));
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("Access-Control-Allow-Headers", user.getUserAccessKey());
            HashMap<String, RequestBody> params = new HashMap<>();
            params.put("name", FilePickUtils.toRequestBody(name));
            params.put("email", FilePickUtils.toRequestBody(email));
            // Old email and mobile come from the stored user, which a successful update rewrites.
            params.put("old_email", FilePickUtils.toRequestBody(user.getUserEmail()));

            params.put("mobile", FilePickUtils.toRequestBody(mob));
            params.put("old_mob", FilePickUtils.toRequestBody(user.getUserMob()));

            params.put("pincode", FilePickUtils.toRequestBody(pincode));
            params.put("state", FilePickUtils.toRequestBody(state));
            params.put("address", FilePickUtils.toRequestBody(address));
            params.put("city", FilePickUtils.toRequestBody(city));


            // Shown only after the whole request is assembled, so a failure while building parts
            // leaves no dialog up.
            MyUtils.showDialog(progressDialog);
            Api.getService().updateProfile(map, params, profile).enqueue(new Callback<UpdateProfileModel>() {
                @Override
                public void onResponse(Call<UpdateProfileModel> call, Response<UpdateProfileModel> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Both branches show the server's first message. On "true" the sent
                        // values are stored as the user's.
                        if (response.body().getStatus().equals("true")) {
                            // Nothing here updates the stored picture path or clears USER_IMAGE,
                            // and the on-screen name header keeps its old text.
                            user.setName(name);
                            user.setUserEmail(email);
                            user.setUserMob(mob);
                            user.setUserAddress(address);
                            user.setState(state);
                            user.setCity(city);
                            user.setPin(pincode);
                            Toast.makeText(ProfileActivity.this, "" + response.body().getMsg().get(0), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(ProfileActivity.this, "" + response.body().getMsg().get(0), Toast.LENGTH_SHORT).show();
                        }


                    }
                    // Runs after either status branch and also when the HTTP response was
                    // unsuccessful or empty.
                    MyUtils.exitDialog(progressDialog);
                }

                @Override
                public void onFailure(Call<UpdateProfileModel> call, Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(ProfileActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Opens the gallery picker only when checkAndRequestPermissions reports nothing left to
     * request; a tap that triggers the permission request opens no picker. id becomes the request
     * code that onActivityResult checks.
     */
    public void pickImage(int id) {
        if (!checkAndRequestPermissions(false, true)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, id);
        }
    }



    /**
     * isLocationRequired adds the two location permissions and isStorageRequired adds storage
     * write. Returns true when a request was issued, false when everything asked for is already
     * granted.
     */
    private boolean checkAndRequestPermissions(boolean isLocationRequired, boolean isStorageRequired) {
        // All three permissions are read on every call, though only the requested groups are used;
        // for example (false, true) with storage write denied puts just WRITE_EXTERNAL_STORAGE in
        // the list and returns true.
        int locationPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int locationPermission2 = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int writeExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (isStorageRequired) {
            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        if (isLocationRequired) {
            if (locationPermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermission2 != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, Convert.toArray(listPermissionsNeeded), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // A Uri that MyUtils.isDownloadsDocument flags is rejected with two toasts and leaves
        // USER_IMAGE unchanged; any other Uri replaces it and is previewed. A cancelled pick or
        // null intent toasts "No Image Selected", while an OK result without data does nothing.
        if (requestCode == PIC_IMAGE) {
            if (resultCode == RESULT_OK && result != null) {
                if (result.getData() != null) {
                    if (MyUtils.isDownloadsDocument(result.getData())) {
                        showToast("Please Select Valid Image Again.");
                        MyUtils.showToast(ProfileActivity.this, "Please Select image");
                    } else {
                        this.USER_IMAGE = result.getData();
                        setImageInView(USER_IMAGE, img);

                    }
                }

            } else {
                showToast("No Image Selected");
            }
        }

    }

    private void setImageInView(Uri data, ImageView imageView) {
        // ImageView ignores setImageURI for a Uri equal to its current one, so clearing first
        // forces picking the same image again to reload.
        imageView.setImageURI(null);
        imageView.setImageURI(data);

    }

    /**
     * Short toast on this activity, used by the picker result paths.
     */
    void showToast(String str) {
        Toast.makeText(ProfileActivity.this, str, Toast.LENGTH_SHORT).show();
    }


}
