/*
 * Screen for a DTH recharge. Tapping the operator field opens a searchable picker filled from a
 * remote operator list. The recharge button checks three fields before posting them to the server.
 * Both network calls are asynchronous Retrofit requests that show one blocking progress dialog
 * first and close it in their callbacks. The recharge result then drives a dialog, a sound and
 * toasts according to the returned status. The user helper is created in initView and supplies the
 * access key header, so initView must run before any recharge.
 */
package com.ralsalia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.DTHRecharge;
import com.ralsalia.models.DthOperator;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DTHRechargeFragment extends Fragment {




    /**
     * Set in initView; processToRecharge reads its access key, so it stays null until the view is
     * built.
     */
    User user;

    public static DTHRechargeFragment newInstance() {
        return new DTHRechargeFragment();
    }

    /**
     * One dialog is shared by both requests. initView makes it non-cancellable, so only the
     * callbacks close it.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_d_t_h_recharge, container, false);
        initView(view);
        return view;
    }


    void initView(View view) {
        user=new User(getContext());
        EditText edtOperator = view.findViewById(R.id.edtOperator);
        EditText dthNo = view.findViewById(R.id.edtDthNumber);
        EditText amount = view.findViewById(R.id.edtAmount);


        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);


        // Every tap fetches the operator list again; nothing is cached between taps.
        edtOperator.setOnClickListener(v -> {
            dthOperator(edtOperator);
        });


        view.findViewById(R.id.btnRecharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first empty field. An empty operator
                // gets a toast, while the other two fields are marked with an inline error.
                if (edtOperator.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Select Operator", Toast.LENGTH_SHORT).show();
                } else if (dthNo.getText().toString().trim().isEmpty()) {
                    dthNo.setError("Please Enter DTH No");
                } else if (amount.getText().toString().trim().isEmpty()) {
                    amount.setError("Please Enter Amount");
                } else {
                    String operator = edtOperator.getText().toString().trim();
                    String dthNumber = dthNo.getText().toString().trim();
                    String amountValue =amount.getText().toString().trim();
                   processToRecharge(operator, dthNumber, amountValue);
                    // Clearing happens as soon as the request is queued, before any answer
                    // arrives, so the input is gone whatever the server later returns. When
                    // offline, processToRecharge returned early and the typed values stay.
                    if (MyUtils.isConnected(getContext())) {
                        empltyField(edtOperator,dthNo,amount);
                    }
                }
            }
        });


    }

    void dthOperator(EditText et) {
        MyUtils.showDialog(progressDialog);
        Api.getService().dthOperator().enqueue(new Callback<List<DthOperator>>() {
            @Override
            public void onResponse(Call<List<DthOperator>> call, Response<List<DthOperator>> response) {
                MyUtils.exitDialog(progressDialog);
                // An unsuccessful or empty response closes the progress dialog and shows neither a
                // picker nor a message.
                if (response.isSuccessful() && response.body() != null) {
                    List<DthOperator> data = response.body();

                    setDthOperator(data, getActivity(), "Select Operator", et);
                }
            }

            @Override
            public void onFailure(Call<List<DthOperator>> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
            }
        });
    }


    String operator_code;


    /**
     * Returns before showing the progress dialog when offline. The three form values go as a body
     * map, and the user's access key is sent under the header name shown.
     */
    void processToRecharge(String operator, String customerId, String amountValue) {
        if (!MyUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("operator", operator);
        map.put("customer_id", customerId);
        map.put("amount", amountValue);

        HashMap<String,String> header=new HashMap<>();
        header.put("Access-Control-Allow-Headers",user.getUserAccessKey());

        Api.getService().processDTHRecharge(header,map).enqueue(new Callback<DTHRecharge>() {
            @Override
            public void onResponse(Call<DTHRecharge> call, Response<DTHRecharge> response) {

                if (response.isSuccessful() && response.body() != null) {

                    // A top-level status other than the exact string "true" skips all feedback;
                    // the progress dialog is still closed below.
                    if(response.body().getStatus().equals("true"))
                    {
                        Toast.makeText(getContext(), "true", Toast.LENGTH_SHORT).show();

                        // The nested status is compared ignoring case. "Success" and "failed" each
                        // show a dialog of type 1 or 2 and play a sound, "pending" only shows a
                        // toast, and any other value shows nothing.
                        if(response.body().getData().getStatus().equalsIgnoreCase("Success")){

                            MyUtils.dialogShow(getContext(),1,"DHT Recharge Successfully");

                            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.success_ding);
                            // A new player is created for each result, and releasing it in the
                            // completion listener frees it once its clip ends.
                            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                            mediaPlayer.start(); // no need to call prepare(); create() does that for you

                            Toast.makeText(getContext(), response.body().getData().getStatus()+"", Toast.LENGTH_SHORT).show();
                        }else if(response.body().getData().getStatus().equalsIgnoreCase("failed")){

                            MyUtils.dialogShow(getContext(),2,"DHT Recharge Failed");


                            MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.failure_notification);
                            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                            mediaPlayer.start(); // no need to call prepare(); create() does that for you

                            Toast.makeText(getContext(), response.body().getData().getStatus()+"", Toast.LENGTH_SHORT).show();
                        }else if(response.body().getData().getStatus().equalsIgnoreCase("pending")){

                            Toast.makeText(getContext(), response.body().getData().getStatus()+"", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // This runs for every successful response that has a body, whatever status it
                    // carries.
                    MyUtils.exitDialog(progressDialog);

                } else {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DTHRecharge> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Turns each operator into its display text, keeping list order, so a picker position matches
     * the index in list. Picking a row only writes its text into edt, so the recharge later sends
     * the operator's name as typed in the field.
     */
    void setDthOperator(List<DthOperator> list, Activity activity, String title, EditText edt) {
        ArrayList<String> operatorName = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            operatorName.add(list.get(i).getOperator().toString());
        }
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, operatorName, title);
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                edt.setText(item);
            }
        });
    }


    /**
     * Clears all three inputs. It is only called after a recharge request has been queued while
     * online.
     */
    void empltyField(EditText edtOperator,EditText dthNo,EditText edtAmount){
       edtOperator.setText("");
       dthNo.setText("");
       edtAmount.setText("");
    }


}
