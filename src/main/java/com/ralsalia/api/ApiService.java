/*
 * Declares the backend's HTTP endpoints for Retrofit, which builds an implementation whose methods
 * each return an unexecuted Call. Nothing is sent until the caller runs execute or enqueue, and a
 * Call runs only once, so a retry needs clone. Most methods take a header map that is sent
 * together with any fixed Accept header, plus a form field map, a multipart part map with file
 * parts, or nothing. Relative paths resolve against the Retrofit base URL, and each reply is
 * decoded into the type named in the Call.
 */
package com.ralsalia.api;

import com.google.gson.JsonObject;
import com.ralsalia.fragments.InsuranceTypeList;
import com.ralsalia.models.AccountStatus;
import com.ralsalia.models.Accountverify;
import com.ralsalia.models.AddBeneficiaryModel;
import com.ralsalia.models.AddUserBankModel;
import com.ralsalia.models.AepsModel;
import com.ralsalia.models.AllCommsionsModel;
import com.ralsalia.models.AppNewModel;
import com.ralsalia.models.AppSlidermodel;
import com.ralsalia.models.AppStatusModel;
import com.ralsalia.models.BBpsReportModel;
import com.ralsalia.models.BbbsOperators;
import com.ralsalia.models.BillFetchModel;
import com.ralsalia.models.CashReportModel;
import com.ralsalia.models.CashdepositeModel;
import com.ralsalia.models.ChangePasswordModel;
import com.ralsalia.models.CheckTxStatusDmt;
import com.ralsalia.models.DTHRecharge;
import com.ralsalia.models.Dmt;
import com.ralsalia.models.DmtReportModel;
import com.ralsalia.models.DthOperator;
import com.ralsalia.models.EarnUserCommissionModel;
import com.ralsalia.models.ElectricityPayment;
import com.ralsalia.models.ExpressDmt;
import com.ralsalia.models.ExpressDmtBankList;
import com.ralsalia.models.ExpressDmtReportModel;
import com.ralsalia.models.ForgetPasswodModel;
import com.ralsalia.models.FundReqReportModel;
import com.ralsalia.models.GasBillPayment;
import com.ralsalia.models.GasOperatorList;
import com.ralsalia.models.IPWhiteList;
import com.ralsalia.models.InsurancePayment;
import com.ralsalia.models.LedgerReportModel;
import com.ralsalia.models.Login;
import com.ralsalia.models.MobPostpaidOperator;
import com.ralsalia.models.MobilePostRecharge;
import com.ralsalia.models.MobileRecharge;
import com.ralsalia.models.MobileRechargeOperator;
import com.ralsalia.models.MobileVerifyDmt;
import com.ralsalia.models.OTPVerifyModel;
import com.ralsalia.models.Payout;
import com.ralsalia.models.PayoutReportModel;
import com.ralsalia.models.RechargeReportmodel;
import com.ralsalia.models.SupportQueryModel;
import com.ralsalia.models.ToBankListModel;
import com.ralsalia.models.UpdateProfileModel;
import com.ralsalia.models.UserProfile;
import com.ralsalia.models.UserSignupModel;
import com.ralsalia.models.WalletTransferModel;
import com.ralsalia.models.WaterBillPay;
import com.ralsalia.models.WaterOperatorList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiService {
    /**
     * Each map entry becomes a name=value field of the form body; Retrofit throws
     * IllegalArgumentException for a null map, a null key or a null value. No header map is taken,
     * so no caller headers go with this request.
     */
    @FormUrlEncoded
    @POST("loginUser")
    Call<Login> login(@FieldMap Map<String,String>params);

    /**
     * A POST with no body parameter: it carries only the fixed Accept header and the header map
     * entries, and the map must not be null or hold null keys or values.
     */
    @POST("viewProfile")
    @Headers("Accept: application/json")
    Call<UserProfile>getProfile(@HeaderMap Map<String,String>header);

    /**
     * Each PartMap key names a part whose body is the RequestBody given, while each
     * MultipartBody.Part in the list already carries its own name and file name, so the list can
     * hold several files.
     */
    @POST("app/updateprofile")
    @Multipart
    @Headers("Accept: application/json")
    Call<UpdateProfileModel> updateProfile(@HeaderMap Map<String,String>header, @PartMap HashMap<String, RequestBody> params,@Part List<MultipartBody.Part> image_proof);

    /**
     * The reply stays a raw Gson JsonObject, so callers read its fields by name and no model class
     * fixes its shape.
     */
    @POST("app/getuserbankdetail")
    @Headers("Accept: application/json")
    Call<JsonObject> getUserBankDetails(@HeaderMap Map<String,String>header);

    @POST("app/getwhitelabelBank")
    @Headers("Accept: application/json")
    Call<ToBankListModel> getWhitelebelbankList(@HeaderMap Map<String,String>header);

    /**
     * cashDeposit has no app/ prefix, so it resolves directly under the base URL, unlike most
     * endpoints here.
     */
    @FormUrlEncoded
    @POST("cashDeposit")
    @Headers("Accept: application/json")
    Call<CashdepositeModel> processToCashdeposite(@HeaderMap Map<String,String>header,@FieldMap Map<String,String>params);

    /**
     * Sent without a header map, so the request carries only the form fields and no caller
     * headers.
     */
    @FormUrlEncoded
    @POST("app/accountverify")
    Call<Accountverify> accountverify(@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/adduserbank")
    @Headers("Accept: application/json")
    Call<AddUserBankModel> addBank(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @POST("app/check_app_status")
    @Headers("Accept: application/json")
    Call<AppStatusModel> appStatus(@HeaderMap Map<String,String>header);

    @POST("app/aeps")
    @Headers("Accept: application/json")
    Call<AepsModel> aepsProcess(@HeaderMap Map<String,String>header);

    @FormUrlEncoded
    @POST("app/wallettransfer")
    @Headers("Accept: application/json")
    Call<WalletTransferModel> wallettransfer(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/billfetch")
    @Headers("Accept: application/json")
    Call<BillFetchModel> processToBillsfetch(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/changepassword")
    @Headers("Accept: application/json")
    Call<ChangePasswordModel> processToChangepassword(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/checkaccountstatus")
    @Headers("Accept: application/json")
    Call<AccountStatus> accounstatus(@HeaderMap Map<String,String>header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/forget-password")
    Call<ForgetPasswodModel> forgetPassword(@FieldMap Map<String,String>params);

    /**
     * A GET with no parameters; the reply must be a JSON array, which is decoded into a list of
     * operators.
     */
    @GET("recharge_operator_pre")
    Call<List<MobileRechargeOperator>> PrepaitOperator();

    @GET("recharge_operator_dish")
    Call<List<DthOperator>> dthOperator();

    /**
     * The id query is fixed in the path, so the electricity, postpaid, water, gas and insurance
     * operator lists come from one endpoint and differ only in id and in the element type they are
     * decoded into.
     */
    @GET("bbps_operator?id=Electricity")
    Call<List<BbbsOperators>> electricityState();

    @FormUrlEncoded
    @POST("app/checktxnstatus")
    @Headers("Accept: application/json")
    Call<CheckTxStatusDmt> checkTxStatusfinaldmt(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    /**
     * app/bbpsRequest also serves the postpaid, water, gas, insurance and DTH methods below; they
     * share the endpoint and form encoding, and each decodes the reply into its own model.
     */
    @FormUrlEncoded
    @POST("app/bbpsRequest")
    @Headers("Accept: application/json")
    Call<ElectricityPayment> processElectricityPayment(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    /**
     * The proof files go as separate parts while the other values go through the part map; the
     * reply is read as a raw JsonObject.
     */
    @Multipart
    @POST("app/addfundrequest")
    @Headers("Accept: application/json")
    Call<JsonObject> fundRequest(@HeaderMap Map<String,String> header, @PartMap HashMap<String, RequestBody> params, @Part List<MultipartBody.Part> image_proof);

    @POST("app/get-retailer-news")
    @Headers("Accept: application/json")
    Call<AppNewModel> appNews(@HeaderMap Map<String,String> header);

    @POST("app/get-retailer-slider")
    @Headers("Accept: application/json")
    Call<AppSlidermodel> appSlider(@HeaderMap Map<String,String> header);

    /**
     * OTP verification and signup take no header map, so they send only the fixed Accept header
     * with the form fields.
     */
    @FormUrlEncoded
    @POST("app/verifyOtp")
    @Headers("Accept: application/json")
    Call<OTPVerifyModel> otpVerify(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("app/signup")
    @Headers("Accept: application/json")
    Call<UserSignupModel> usersigup(@FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("app/rechargeRequest")
    @Headers("Accept: application/json")
    Call<MobileRecharge> processMobileRecharge(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    /**
     * dmtRequest and ExpressDmtRequest sit at the root of the base URL, not under app/.
     */
    @FormUrlEncoded
    @POST("dmtRequest")
    @Headers("Accept: application/json")
    Call<Dmt> processDmt(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("ExpressDmtRequest")
    @Headers("Accept: application/json")
    Call<ExpressDmt> processExpressDmt(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/addbeneficiary")
    @Headers("Accept: application/json")
    Call<AddBeneficiaryModel> addBeneFeciary(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/check_beneficary")
    @Headers("Accept: application/json")
    Call<MobileVerifyDmt> checkBeneficery(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    /**
     * Takes headers only and sends no body, while the report methods below post their filters as
     * form fields.
     */
    @POST("app/getfundrequest")
    @Headers("Accept: application/json")
    Call<FundReqReportModel> fundRequestreport(@HeaderMap Map<String,String> header);

    /**
     * Annotation order has no effect, so this is form-encoded exactly like the other report
     * methods.
     */
    @POST("app/retailer/payout")
    @Headers("Accept: application/json")
    @FormUrlEncoded
    Call<PayoutReportModel> payoutReport(@HeaderMap Map<String,String> header, @FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/retailer/ledger")
    @Headers("Accept: application/json")
    Call<LedgerReportModel> ledgerReport(@HeaderMap Map<String,String> header, @FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/retailer/recharge")
    @Headers("Accept: application/json")
    Call<RechargeReportmodel> rechargeReport(@HeaderMap Map<String,String> header, @FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/retailer/dmt")
    @Headers("Accept: application/json")
    Call<DmtReportModel> dmtReport(@HeaderMap Map<String,String> header, @FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/retailer/bbps")
    @Headers("Accept: application/json")
    Call<BBpsReportModel> bbpsReport(@HeaderMap Map<String,String> header, @FieldMap Map<String,String>params);

    /**
     * The AEPS report is decoded with the same LedgerReportModel as ledgerReport, so both replies
     * must share that shape.
     */
    @FormUrlEncoded
    @POST("app/retailer/aeps")
    @Headers("Accept: application/json")
    Call<LedgerReportModel> aepsReport(@HeaderMap Map<String,String> header, @FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/retailer/expressdmtreport")
    @Headers("Accept: application/json")
    Call<ExpressDmtReportModel> expressdmtReport(@HeaderMap Map<String,String> header, @FieldMap Map<String,String>params);

    /**
     * A GET that returns a single model object rather than a list, and it takes no headers or
     * parameters.
     */
    @GET("app/banklist")
    Call<ExpressDmtBankList> bankList();

    @FormUrlEncoded
    @POST("app/bbpsRequest")
    @Headers("Accept: application/json")
    Call<MobilePostRecharge> processPostpadRecharge(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/bbpsRequest")
    @Headers("Accept: application/json")
    Call<WaterBillPay> processWaterPayment(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/bbpsRequest")
    @Headers("Accept: application/json")
    Call<GasBillPayment> processGasPayment(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/bbpsRequest")
    @Headers("Accept: application/json")
    Call<InsurancePayment> processInsurancePayment(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    @FormUrlEncoded
    @POST("app/bbpsRequest")
    @Headers("Accept: application/json")
    Call<DTHRecharge> processDTHRecharge(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    /**
     * The same bbps_operator endpoint as electricityState, only with a different id.
     */
    @GET("bbps_operator?id=PostPaid")
    Call<List<MobPostpaidOperator>> postpaitOperator();

    @GET("bbps_operator?id=Water")
    Call<List<WaterOperatorList>> waterOperator();

    @GET("bbps_operator?id=Gas")
    Call<List<GasOperatorList>> gasOperator();

    @GET("bbps_operator?id=Insurance")
    Call<List<InsuranceTypeList>> insuranceOperator();

    /**
     * Attachments travel as MultipartBody parts beside the text parts in the map, as in
     * updateProfile and fundRequest.
     */
    @Multipart
    @POST("app/addsupoortquery")
    @Headers("Accept: application/json")
    Call<SupportQueryModel> supportrequest(@HeaderMap Map<String,String> header, @PartMap HashMap<String, RequestBody> params,@Part List<MultipartBody.Part> image_proof);

    /**
     * Commission lists and earnings are header-only POSTs with no body.
     */
    @POST("app/getusercommission")
    @Headers("Accept: application/json")
    Call<AllCommsionsModel> commisionsAllList(@HeaderMap Map<String,String> header);

    @POST("app/earnusercommission")
    @Headers("Accept: application/json")
    Call<EarnUserCommissionModel> earnCommission(@HeaderMap Map<String,String> header);

    /**
     * The form fields are posted to app/ipwhitelist and the reply is read as IPWhiteList.
     */
    @FormUrlEncoded
    @POST("app/ipwhitelist")
    @Headers("Accept: application/json")
    Call<IPWhiteList> ipwhitelist(@HeaderMap Map<String,String> header, @FieldMap Map<String,String> params);

    @FormUrlEncoded
    @POST("app/ipwhitelist")
    @Headers("Accept: application/json")
    Call<IPWhiteList> changePassword(@HeaderMap Map<String,String> header, @FieldMap Map<String,String> params);


    /**
     * Annotation order differs from its neighbours but changes nothing; this is still a
     * form-encoded POST.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("app/retailer/cashdepositreport")
    Call<CashReportModel> cashdepositetReport(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);

    /**
     * PayOut resolves at the root of the base URL, like loginUser, rather than under app/.
     */
    @FormUrlEncoded
    @POST("PayOut")
    @Headers("Accept: application/json")
    Call<Payout> processPayout(@HeaderMap Map<String,String> header,@FieldMap Map<String,String>params);



}
