/*
 * Lets a signed-in user file a support request with a type, a problem type, a reference id, a
 * remark and an optional image, sent as one multipart Retrofit request. initView connects the two
 * type fields to SpinnerDialog pick lists through settype, the browse button to pickImage, and the
 * send button to validation and upload. pickImage checks storage permission before launching the
 * gallery. onActivityResult keeps the chosen URI in USER_IMAGE and previews it in img, and the
 * send handler attaches that URI when it is set. The access key from User goes in a header on each
 * request.
 */
package com.ralsalia.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.SupportQueryModel;
import com.ralsalia.utils.Convert;
import com.ralsalia.utils.FilePickUtils;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.Rt;
import com.ralsalia.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportActivity extends AppCompatActivity {
    /**
     * Request code for the gallery pick. onActivityResult handles only results that carry this
     * code.
     */
    private final static int PIC_IMAGE = 1;
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 5;
    User user;
    ImageView img;
    /**
     * Set only after a successful pick that MyUtils.isDownloadsDocument does not flag. While it is
     * null, the request carries no image part.
     */
    Uri USER_IMAGE;

    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        // The keyboard stays hidden on entry. When it does open, the window pans instead of
        // resizing so the focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();

    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        user = new User(this);

        EditText edtType = (EditText) findViewById(R.id.edtType);
        EditText edtProblmType = (EditText) findViewById(R.id.edtProblmType);
        EditText edtReferenceid = (EditText) findViewById(R.id.edtReferenceid);
        Button btnChooseFile = (Button) findViewById(R.id.btnBrowseProfile);
        img = (ImageView) findViewById(R.id.imgProblm);
        EditText edtRemark = (EditText) findViewById(R.id.edtRemark);


        // The type field is filled from a fixed list through settype, and the list is rebuilt on
        // each tap.
        edtType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // creating an ArrayList
                ArrayList<String> typeList = new ArrayList<>();
                // populating the ArrayList
                typeList.add("High");
                typeList.add("Medium");
                typeList.add("Urgent");
                typeList.add("Other");
                settype(typeList, "Select Type", edtType);

            }
        });

        // The problem type follows the same pattern, with its own fixed service list.
        edtProblmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // creating an ArrayList
                ArrayList<String> problemTypeList = new ArrayList<>();
                // populating the ArrayList
                problemTypeList.add("Recharge");
                problemTypeList.add("DMT");
                problemTypeList.add("Express DMT");
                problemTypeList.add("AEPS");
                settype(problemTypeList, "Select Problem Type", edtProblmType);

            }
        });


        btnChooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage(PIC_IMAGE);
            }
        });

        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Checks run in order and stop at the first failure, each reported with a Toast.
        // Connectivity is checked before any field. The text is not trimmed, so a field holding
        // only spaces passes.
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!MyUtils.isConnected(SupportActivity.this)) {

                    Toast.makeText(SupportActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
                } else if (edtType.getText().toString().isEmpty()) {
                    Toast.makeText(SupportActivity.this, "Please Select Type", Toast.LENGTH_SHORT).show();
                } else if (edtProblmType.getText().toString().isEmpty()) {
                    Toast.makeText(SupportActivity.this, "Please Select Problem Type", Toast.LENGTH_SHORT).show();
                } else if (edtReferenceid.getText().toString().isEmpty()) {
                    Toast.makeText(SupportActivity.this, "Please Select Reference Id", Toast.LENGTH_SHORT).show();
                } else if (edtRemark.getText().toString().isEmpty()) {
                    Toast.makeText(SupportActivity.this, "Please Select Remark", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> headers = new HashMap<>();
                    // The user's access key is read from User at send time and sent under this
                    // header name.
                    headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());

                    String supportType = edtType.getText().toString();
                    String serviceType = edtProblmType.getText().toString();
                    String refNo = edtReferenceid.getText().toString();
                    String remarks = edtRemark.getText().toString();

                    // Each text value becomes its own multipart RequestBody under the field name
                    // the endpoint receives.
                    HashMap<String, RequestBody> params = new HashMap<>();
                    params.put("support_type", FilePickUtils.toRequestBody(supportType));
                    params.put("service_type", FilePickUtils.toRequestBody(serviceType));
                    params.put("ref_no", FilePickUtils.toRequestBody(refNo));
                    params.put("remarks", FilePickUtils.toRequestBody(remarks));

                    List<MultipartBody.Part> parts = new ArrayList<>();
                    // The image part is added only when a picture was picked, so the parts list
                    // may be empty.
                    if (USER_IMAGE != null) {
                        parts.add(Rt.prepareFilePart(SupportActivity.this, "sup_img", USER_IMAGE));
                    }


                    MyUtils.showDialog(progressDialog);
                    Api.getService().supportrequest(headers, params, parts).enqueue(new Callback<SupportQueryModel>() {
                        @Override
                        public void onResponse(Call<SupportQueryModel> call, Response<SupportQueryModel> response) {
                            // Success and rejection both show the server message unchanged, and
                            // non-2xx or empty responses show nothing. Only the dialog dismissal
                            // after this check runs for every response. Either way the form keeps
                            // its values and the screen stays open.
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getStatus().equals("true")) {
                                    Toast.makeText(SupportActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(SupportActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }
                            MyUtils.exitDialog(progressDialog);
                        }

                        @Override
                        public void onFailure(Call<SupportQueryModel> call, Throwable t) {
                            // A failed call only dismisses the dialog, and the user gets no
                            // message.
                            MyUtils.exitDialog(progressDialog);

                        }
                    });
                }
            }
        });
    }

    /**
     * Opens a SpinnerDialog titled title over the given list, styled from colour resources,
     * cancellable and without opening the keyboard. The text of the tapped item is written into
     * et.
     */
    void settype(ArrayList<String> list, final String title, final EditText et) {
        SpinnerDialog spinnerDialog_device = new SpinnerDialog(SupportActivity.this, list, title);
        spinnerDialog_device.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog_device.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog_device.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog_device.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog_device.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog_device.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog_device.setCancellable(true); // for cancellable
        spinnerDialog_device.setShowKeyboard(false); // don't open keyboard by default
        spinnerDialog_device.showSpinerDialog();
        spinnerDialog_device.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                et.setText(item);
            }
        });
    }


    /**
     * Launches the gallery for an image, tagged with requestId so onActivityResult can tell the
     * result apart. If storage permission is missing, the request is made and this tap returns
     * without opening the picker, so the picker opens only on a later tap once nothing is missing.
     */
    public void pickImage(int requestId) {

        boolean isPermission = checkAndRequestPermissions(false, true);
        if (isPermission) return;
        Intent intent;
        intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestId);
    }

    /**
     * Returns true when a permission request was issued and false when nothing is missing. With
     * isLocationRequired set, fine and coarse location are checked as well.
     */
    private boolean checkAndRequestPermissions(boolean isLocationRequired, boolean isStorageRequired) {

        // Location status is read on every call but used only when isLocationRequired is set.
        int second_permissionLocationAccessFine = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int second_permissionLocationAccessCoarse = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);


        int second_storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();


        if (isStorageRequired && second_storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (isLocationRequired) {
            if (second_permissionLocationAccessFine != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (second_permissionLocationAccessCoarse != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }


        // All missing permissions go out in a single request.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, Convert.toArray(listPermissionsNeeded), REQUEST_ID_MULTIPLE_PERMISSIONS);

            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Results with other request codes are only passed to super. A URI that
        // MyUtils.isDownloadsDocument flags is rejected with two Toasts and leaves USER_IMAGE
        // unchanged. A non-OK result or a missing intent shows "No Image Selected", while an OK
        // result with no data does nothing.
        if (requestCode == PIC_IMAGE) {
            if (resultCode == RESULT_OK && resultIntent != null) {
                if (resultIntent.getData() != null) {
                    if (MyUtils.isDownloadsDocument(resultIntent.getData())) {
                        showToast("Please Select Valid Image Again.");
                        MyUtils.showToast(this, "Please Select image");
                    } else {
                        USER_IMAGE = resultIntent.getData();
                        setImageInView(USER_IMAGE, img);

                    }
                }
            } else {
                showToast("No Image Selected");
            }
        }
    }

    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void setImageInView(Uri imagePath, ImageView imageView) {
        // ImageView skips reloading when given the URI it already shows, so clearing it first
        // makes a re-pick of the same image redraw.
        imageView.setImageURI(null);
        imageView.setImageURI(imagePath);
    }


}
