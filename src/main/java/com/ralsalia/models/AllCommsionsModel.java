/*
 * Holds a parsed commission response: a status, a message and a data object that groups six lists
 * of per-package rate rows, one list per service family. When Gson parses the JSON it writes each
 * private field by reflection, matching the JSON key to the field's @SerializedName value, so the
 * getters return whatever parsing stored. Every rate, amount, flag and id is a raw String, so any
 * arithmetic or numeric comparison needs an explicit parse by the caller. The nested row classes
 * are non-static inner classes, so Java code that builds one needs an enclosing AllCommsionsModel
 * instance.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the response. Nothing here validates the payload. A missing key leaves its field null. A
 * key whose JSON value is an object where a String is declared makes Gson throw for the whole
 * parse instead of skipping that field. Callers should null-check getData before reaching into the
 * lists.
 */
public class AllCommsionsModel {

    /**
     * Status text exactly as received. No mapping to a success flag happens here, so each caller
     * compares the string itself, and String.equals is case-sensitive.
     */
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Message text. It is null when the key is absent or sent as JSON null.
     */
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Payload holder. If the response omits data or sends it as null, this stays null, and a
     * chained call such as getData().getRemitAepsData() throws NullPointerException.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    /**
     * Gson sets the field directly and never calls this setter while parsing. A check added here
     * would therefore run only for models built by hand.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored reference, not a copy, so edits made through it change this model.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Groups the six per-service lists. Being an inner class, it is created in Java code as
     * outer.new Data(). Gson skips the hidden synthetic reference to the outer object when reading
     * or writing JSON.
     */
    public class Data {

        /**
         * The explicit null matches the default. A missing key leaves the list null, while an
         * empty JSON array gives an empty list, so callers must tell the two apart before
         * iterating. The key is spelled remit_rechage_data and must match the server's key
         * character for character. Renaming the Java field does not change which key is read.
         */
        @SerializedName("remit_rechage_data")
        @Expose
        private List<RemitRechageDatum> remitRechageData = null;
        /**
         * Rows here are built as RemitBbpsDatum. The null-versus-empty rule above applies to every
         * list in this class.
         */
        @SerializedName("remit_bbps_data")
        @Expose
        private List<RemitBbpsDatum> remitBbpsData = null;
        /**
         * The dmt, express and payout lists use three separate row classes with identical keys.
         * The list's declared element type alone decides which class Gson instantiates for each
         * JSON row.
         */
        @SerializedName("remit_dmt_data")
        @Expose
        private List<RemitDmtDatum> remitDmtData = null;
        @SerializedName("remit_express_data")
        @Expose
        private List<RemitExpressDatum> remitExpressData = null;
        @SerializedName("remit_payout_data")
        @Expose
        private List<RemitPayoutDatum> remitPayoutData = null;
        /**
         * Only rows in this list carry a resaller tier. None of the other five row classes has
         * such a field.
         */
        @SerializedName("remit_aeps_data")
        @Expose
        private List<RemitAepsDatum> remitAepsData = null;

        /**
         * Returns the live list Gson created (an ArrayList by default for a List field), not a
         * copy. Adding or removing rows through this reference changes the model.
         */
        public List<RemitRechageDatum> getRemitRechageData() {
            return remitRechageData;
        }

        /**
         * Stores the caller's reference as given, null included. Later changes the caller makes to
         * that list show through the getter.
         */
        public void setRemitRechageData(List<RemitRechageDatum> remitRechageData) {
            this.remitRechageData = remitRechageData;
        }

        public List<RemitBbpsDatum> getRemitBbpsData() {
            return remitBbpsData;
        }

        public void setRemitBbpsData(List<RemitBbpsDatum> remitBbpsData) {
            this.remitBbpsData = remitBbpsData;
        }

        public List<RemitDmtDatum> getRemitDmtData() {
            return remitDmtData;
        }

        public void setRemitDmtData(List<RemitDmtDatum> remitDmtData) {
            this.remitDmtData = remitDmtData;
        }

        public List<RemitExpressDatum> getRemitExpressData() {
            return remitExpressData;
        }

        public void setRemitExpressData(List<RemitExpressDatum> remitExpressData) {
            this.remitExpressData = remitExpressData;
        }

        public List<RemitPayoutDatum> getRemitPayoutData() {
            return remitPayoutData;
        }

        public void setRemitPayoutData(List<RemitPayoutDatum> remitPayoutData) {
            this.remitPayoutData = remitPayoutData;
        }

        public List<RemitAepsDatum> getRemitAepsData() {
            return remitAepsData;
        }

        public void setRemitAepsData(List<RemitAepsDatum> remitAepsData) {
            this.remitAepsData = remitAepsData;
        }
    }


    /**
     * One rate row in the recharge list. Unlike the other row classes, it reads its creator from
     * creator_by, its master type from master_commission_type and its date-named field from
     * create_data. Gson ignores JSON keys that match no field, so copying annotations from another
     * row class would leave those fields null without any error.
     */
    public class RemitRechageDatum {

        /**
         * The id is kept as text, so "10" and "010" differ under equals even though both parse to
         * 10. No equals or hashCode is defined for any row class, so two rows with the same id are
         * equal only if they are the same object.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("creator_id")
        @Expose
        private String creatorId;
        /**
         * The key is creator_by here, where the bbps, dmt, express, payout and aeps rows use
         * creator_type.
         */
        @SerializedName("creator_by")
        @Expose
        private String creatorBy;
        @SerializedName("package_id")
        @Expose
        private String packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        @SerializedName("operator")
        @Expose
        private String operator;
        /**
         * Free text. This class puts no restriction on its values and does nothing based on it.
         */
        @SerializedName("service_type")
        @Expose
        private String serviceType;
        /**
         * Rates arrive as text, so totals need parsing first. Double.parseDouble("1.5") +
         * Double.parseDouble("0.25") gives 1.75, but "1.5" + "0.25" concatenates to "1.50.25".
         * Parsing null or an empty string throws.
         */
        @SerializedName("api1_commission")
        @Expose
        private String api1Commission;
        /**
         * Each tier value has a matching type field further down, such as retailer_comm with
         * retailer_commission_type. The class keeps them independent, so one can be set or null
         * without the other.
         */
        @SerializedName("retailer_comm")
        @Expose
        private String retailerComm;
        @SerializedName("distributer_comm")
        @Expose
        private String distributerComm;
        /**
         * The master value is read from master_distributer_comm, while its type comes from
         * master_commission_type. Matching a value to its type by shared name would miss this
         * pair.
         */
        @SerializedName("master_distributer_comm")
        @Expose
        private String masterDistributerComm;
        /**
         * The api-level value api1_commission has no type field; only the four tiers retailer,
         * distributer, master and wl do.
         */
        @SerializedName("wl_comm")
        @Expose
        private String wlComm;
        /**
         * Type fields are plain text to this class. Any code that interprets them does its own
         * string comparison.
         */
        @SerializedName("retailer_commission_type")
        @Expose
        private String retailerCommissionType;
        @SerializedName("distributer_commission_type")
        @Expose
        private String distributerCommissionType;
        @SerializedName("master_commission_type")
        @Expose
        private String masterCommissionType;
        @SerializedName("wl_commission_type")
        @Expose
        private String wlCommissionType;
        /**
         * A flag kept as a String, not a boolean. Gson reads a JSON true into this field as the
         * text "true". Boolean.parseBoolean returns true only for "true", ignoring case, so "1" or
         * "yes" would read as false.
         */
        @SerializedName("active")
        @Expose
        private String active;
        /**
         * Separate from the per-tier type fields above. This class gives it no fixed set of
         * values.
         */
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * Read from create_data, where RemitBbpsDatum reads create_date. Each class must keep its
         * own spelling to match its JSON. No date parsing happens here.
         */
        @SerializedName("create_data")
        @Expose
        private String createData;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorBy() {
            return creatorBy;
        }

        public void setCreatorBy(String creatorBy) {
            this.creatorBy = creatorBy;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getApi1Commission() {
            return api1Commission;
        }

        public void setApi1Commission(String api1Commission) {
            this.api1Commission = api1Commission;
        }

        public String getRetailerComm() {
            return retailerComm;
        }

        public void setRetailerComm(String retailerComm) {
            this.retailerComm = retailerComm;
        }

        public String getDistributerComm() {
            return distributerComm;
        }

        public void setDistributerComm(String distributerComm) {
            this.distributerComm = distributerComm;
        }

        public String getMasterDistributerComm() {
            return masterDistributerComm;
        }

        public void setMasterDistributerComm(String masterDistributerComm) {
            this.masterDistributerComm = masterDistributerComm;
        }

        public String getWlComm() {
            return wlComm;
        }

        public void setWlComm(String wlComm) {
            this.wlComm = wlComm;
        }

        public String getRetailerCommissionType() {
            return retailerCommissionType;
        }

        public void setRetailerCommissionType(String retailerCommissionType) {
            this.retailerCommissionType = retailerCommissionType;
        }

        public String getDistributerCommissionType() {
            return distributerCommissionType;
        }

        public void setDistributerCommissionType(String distributerCommissionType) {
            this.distributerCommissionType = distributerCommissionType;
        }

        public String getMasterCommissionType() {
            return masterCommissionType;
        }

        public void setMasterCommissionType(String masterCommissionType) {
            this.masterCommissionType = masterCommissionType;
        }

        public String getWlCommissionType() {
            return wlCommissionType;
        }

        public void setWlCommissionType(String wlCommissionType) {
            this.wlCommissionType = wlCommissionType;
        }

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreateData() {
            return createData;
        }

        /**
         * Like every setter in this file, it accepts null and performs no format check on the
         * text.
         */
        public void setCreateData(String createData) {
            this.createData = createData;
        }

    }

    /**
     * One rate row in the bbps list. Each tier appears in three field groups: a bill-fetch value,
     * a commission charge and a type. For example, a retailer appears in bbps_bill_fetch_retailer,
     * retailer_commission_charge and retailer_commission_type. The class never cross-checks these
     * groups against each other.
     */
    public class RemitBbpsDatum {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("creator_id")
        @Expose
        private String creatorId;
        /**
         * The key is creator_type here, unlike creator_by in the recharge row; the value is plain
         * text in both.
         */
        @SerializedName("creator_type")
        @Expose
        private String creatorType;
        @SerializedName("package_id")
        @Expose
        private String packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        /**
         * A base bill-fetch value with no tier suffix. The four suffixed fields that follow hold
         * one value per tier, all as raw text.
         */
        @SerializedName("bbps_bill_fetch")
        @Expose
        private String bbpsBillFetch;
        @SerializedName("bbps_bill_fetch_retailer")
        @Expose
        private String bbpsBillFetchRetailer;
        @SerializedName("bbps_bill_fetch_distributer")
        @Expose
        private String bbpsBillFetchDistributer;
        @SerializedName("bbps_bill_fetch_master")
        @Expose
        private String bbpsBillFetchMaster;
        @SerializedName("bbps_bill_fetch_wl")
        @Expose
        private String bbpsBillFetchWl;
        /**
         * bbps_comm pairs with bbps_comm_type, and neither belongs to a particular tier.
         */
        @SerializedName("bbps_comm")
        @Expose
        private String bbpsComm;
        @SerializedName("bbps_comm_type")
        @Expose
        private String bbpsCommType;
        /**
         * The charge fields start at the api level. Only the four tiers after it have a matching
         * type field, so this charge has no type.
         */
        @SerializedName("api_commission_charge")
        @Expose
        private String apiCommissionCharge;
        @SerializedName("retailer_commission_charge")
        @Expose
        private String retailerCommissionCharge;
        @SerializedName("distributer_commission_charge")
        @Expose
        private String distributerCommissionCharge;
        @SerializedName("master_commission_charge")
        @Expose
        private String masterCommissionCharge;
        @SerializedName("wl_commission_charge")
        @Expose
        private String wlCommissionCharge;
        @SerializedName("retailer_commission_type")
        @Expose
        private String retailerCommissionType;
        @SerializedName("distributer_commission_type")
        @Expose
        private String distributerCommissionType;
        /**
         * The key is master_distributer_commission_type here, while the recharge row reads
         * master_commission_type.
         */
        @SerializedName("master_distributer_commission_type")
        @Expose
        private String masterDistributerCommissionType;
        @SerializedName("wl_commission_type")
        @Expose
        private String wlCommissionType;
        /**
         * Text from create_date, ending in e. No conversion to a date happens, so the caller picks
         * the format when parsing.
         */
        @SerializedName("create_date")
        @Expose
        private String createDate;

        /**
         * The accessors follow a different order from the field declarations. Gson maps by key, so
         * declaration order has no effect on parsing.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(String creatorType) {
            this.creatorType = creatorType;
        }

        public String getBbpsBillFetch() {
            return bbpsBillFetch;
        }

        public void setBbpsBillFetch(String bbpsBillFetch) {
            this.bbpsBillFetch = bbpsBillFetch;
        }

        public String getBbpsBillFetchRetailer() {
            return bbpsBillFetchRetailer;
        }

        public void setBbpsBillFetchRetailer(String bbpsBillFetchRetailer) {
            this.bbpsBillFetchRetailer = bbpsBillFetchRetailer;
        }

        public String getBbpsBillFetchDistributer() {
            return bbpsBillFetchDistributer;
        }

        public void setBbpsBillFetchDistributer(String bbpsBillFetchDistributer) {
            this.bbpsBillFetchDistributer = bbpsBillFetchDistributer;
        }

        public String getBbpsBillFetchMaster() {
            return bbpsBillFetchMaster;
        }

        public void setBbpsBillFetchMaster(String bbpsBillFetchMaster) {
            this.bbpsBillFetchMaster = bbpsBillFetchMaster;
        }

        public String getBbpsBillFetchWl() {
            return bbpsBillFetchWl;
        }

        public void setBbpsBillFetchWl(String bbpsBillFetchWl) {
            this.bbpsBillFetchWl = bbpsBillFetchWl;
        }

        public String getBbpsComm() {
            return bbpsComm;
        }

        public void setBbpsComm(String bbpsComm) {
            this.bbpsComm = bbpsComm;
        }

        public String getBbpsCommType() {
            return bbpsCommType;
        }

        public void setBbpsCommType(String bbpsCommType) {
            this.bbpsCommType = bbpsCommType;
        }

        public String getApiCommissionCharge() {
            return apiCommissionCharge;
        }

        public void setApiCommissionCharge(String apiCommissionCharge) {
            this.apiCommissionCharge = apiCommissionCharge;
        }

        public String getRetailerCommissionCharge() {
            return retailerCommissionCharge;
        }

        public void setRetailerCommissionCharge(String retailerCommissionCharge) {
            this.retailerCommissionCharge = retailerCommissionCharge;
        }

        public String getDistributerCommissionCharge() {
            return distributerCommissionCharge;
        }

        public void setDistributerCommissionCharge(String distributerCommissionCharge) {
            this.distributerCommissionCharge = distributerCommissionCharge;
        }

        public String getMasterCommissionCharge() {
            return masterCommissionCharge;
        }

        public void setMasterCommissionCharge(String masterCommissionCharge) {
            this.masterCommissionCharge = masterCommissionCharge;
        }

        public String getWlCommissionCharge() {
            return wlCommissionCharge;
        }

        public void setWlCommissionCharge(String wlCommissionCharge) {
            this.wlCommissionCharge = wlCommissionCharge;
        }

        public String getRetailerCommissionType() {
            return retailerCommissionType;
        }

        public void setRetailerCommissionType(String retailerCommissionType) {
            this.retailerCommissionType = retailerCommissionType;
        }

        public String getDistributerCommissionType() {
            return distributerCommissionType;
        }

        public void setDistributerCommissionType(String distributerCommissionType) {
            this.distributerCommissionType = distributerCommissionType;
        }

        public String getMasterDistributerCommissionType() {
            return masterDistributerCommissionType;
        }

        public void setMasterDistributerCommissionType(String masterDistributerCommissionType) {
            this.masterDistributerCommissionType = masterDistributerCommissionType;
        }

        public String getWlCommissionType() {
            return wlCommissionType;
        }

        public void setWlCommissionType(String wlCommissionType) {
            this.wlCommissionType = wlCommissionType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

    }

    /**
     * One rate row in the dmt list. It holds an amount band (amount_from, amount_to), an
     * amount_limit and one service charge per tier. Choosing the row for a given amount is up to
     * callers; this class only stores the values.
     */
    public class RemitDmtDatum {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("creator_id")
        @Expose
        private String creatorId;
        @SerializedName("creator_type")
        @Expose
        private String creatorType;
        @SerializedName("package_id")
        @Expose
        private String packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        /**
         * Stored apart from the from/to pair, with no relation enforced between them.
         */
        @SerializedName("amount_limit")
        @Expose
        private String amountLimit;
        /**
         * Bounds must be compared as numbers. As Strings, "100".compareTo("99") is negative
         * because '1' sorts before '9', so a text comparison would place 100 below 99.
         */
        @SerializedName("amount_to")
        @Expose
        private String amountTo;
        @SerializedName("amount_from")
        @Expose
        private String amountFrom;
        /**
         * These are service charges, where the recharge and aeps rows hold commissions. The five
         * values run api, retailer, distributer, master and wl; only the last four have type
         * fields.
         */
        @SerializedName("api_service_charge")
        @Expose
        private String apiServiceCharge;
        @SerializedName("retailer_service_charge")
        @Expose
        private String retailerServiceCharge;
        @SerializedName("distributer_service_charge")
        @Expose
        private String distributerServiceCharge;
        @SerializedName("master_service_charge")
        @Expose
        private String masterServiceCharge;
        @SerializedName("wl_service_charge")
        @Expose
        private String wlServiceCharge;
        /**
         * The type keys say commission even though they sit beside service-charge values here.
         * They match the keys used in the express and payout rows.
         */
        @SerializedName("retailer_commission_type")
        @Expose
        private String retailerCommissionType;
        @SerializedName("distributer_commission_type")
        @Expose
        private String distributerCommissionType;
        @SerializedName("master_distributer_commission_type")
        @Expose
        private String masterDistributerCommissionType;
        @SerializedName("wl_commission_type")
        @Expose
        private String wlCommissionType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(String creatorType) {
            this.creatorType = creatorType;
        }

        /**
         * Returns the amount text exactly as received. "25000" and "25000.00" differ under equals,
         * so compare parsed numbers instead.
         */
        public String getAmountLimit() {
            return amountLimit;
        }

        public void setAmountLimit(String amountLimit) {
            this.amountLimit = amountLimit;
        }

        public String getAmountTo() {
            return amountTo;
        }

        public void setAmountTo(String amountTo) {
            this.amountTo = amountTo;
        }

        public String getAmountFrom() {
            return amountFrom;
        }

        public void setAmountFrom(String amountFrom) {
            this.amountFrom = amountFrom;
        }

        public String getApiServiceCharge() {
            return apiServiceCharge;
        }

        public void setApiServiceCharge(String apiServiceCharge) {
            this.apiServiceCharge = apiServiceCharge;
        }

        public String getRetailerServiceCharge() {
            return retailerServiceCharge;
        }

        public void setRetailerServiceCharge(String retailerServiceCharge) {
            this.retailerServiceCharge = retailerServiceCharge;
        }

        public String getDistributerServiceCharge() {
            return distributerServiceCharge;
        }

        public void setDistributerServiceCharge(String distributerServiceCharge) {
            this.distributerServiceCharge = distributerServiceCharge;
        }

        public String getMasterServiceCharge() {
            return masterServiceCharge;
        }

        public void setMasterServiceCharge(String masterServiceCharge) {
            this.masterServiceCharge = masterServiceCharge;
        }

        public String getWlServiceCharge() {
            return wlServiceCharge;
        }

        public void setWlServiceCharge(String wlServiceCharge) {
            this.wlServiceCharge = wlServiceCharge;
        }

        public String getRetailerCommissionType() {
            return retailerCommissionType;
        }

        public void setRetailerCommissionType(String retailerCommissionType) {
            this.retailerCommissionType = retailerCommissionType;
        }

        public String getDistributerCommissionType() {
            return distributerCommissionType;
        }

        public void setDistributerCommissionType(String distributerCommissionType) {
            this.distributerCommissionType = distributerCommissionType;
        }

        public String getMasterDistributerCommissionType() {
            return masterDistributerCommissionType;
        }

        public void setMasterDistributerCommissionType(String masterDistributerCommissionType) {
            this.masterDistributerCommissionType = masterDistributerCommissionType;
        }

        public String getWlCommissionType() {
            return wlCommissionType;
        }

        public void setWlCommissionType(String wlCommissionType) {
            this.wlCommissionType = wlCommissionType;
        }

    }

    /**
     * Has the same keys and field types as RemitDmtDatum but is its own class. Code written for
     * dmt rows cannot take these rows without a shared type or a conversion, and a key edit in one
     * class does not carry over to the others.
     */
    public class RemitExpressDatum {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("creator_id")
        @Expose
        private String creatorId;
        @SerializedName("creator_type")
        @Expose
        private String creatorType;
        @SerializedName("package_id")
        @Expose
        private String packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        /**
         * The amount fields follow the same numeric-parsing rule as in the dmt row: compare them
         * as numbers, not as text.
         */
        @SerializedName("amount_limit")
        @Expose
        private String amountLimit;
        @SerializedName("amount_to")
        @Expose
        private String amountTo;
        @SerializedName("amount_from")
        @Expose
        private String amountFrom;
        /**
         * The api charge has no type field here either. Its value is raw text, like the tier
         * charges that follow.
         */
        @SerializedName("api_service_charge")
        @Expose
        private String apiServiceCharge;
        @SerializedName("retailer_service_charge")
        @Expose
        private String retailerServiceCharge;
        @SerializedName("distributer_service_charge")
        @Expose
        private String distributerServiceCharge;
        @SerializedName("master_service_charge")
        @Expose
        private String masterServiceCharge;
        @SerializedName("wl_service_charge")
        @Expose
        private String wlServiceCharge;
        /**
         * The type fields are free text, with no enumeration or validation in this class.
         */
        @SerializedName("retailer_commission_type")
        @Expose
        private String retailerCommissionType;
        @SerializedName("distributer_commission_type")
        @Expose
        private String distributerCommissionType;
        @SerializedName("master_distributer_commission_type")
        @Expose
        private String masterDistributerCommissionType;
        @SerializedName("wl_commission_type")
        @Expose
        private String wlCommissionType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(String creatorType) {
            this.creatorType = creatorType;
        }

        public String getAmountLimit() {
            return amountLimit;
        }

        public void setAmountLimit(String amountLimit) {
            this.amountLimit = amountLimit;
        }

        public String getAmountTo() {
            return amountTo;
        }

        public void setAmountTo(String amountTo) {
            this.amountTo = amountTo;
        }

        public String getAmountFrom() {
            return amountFrom;
        }

        public void setAmountFrom(String amountFrom) {
            this.amountFrom = amountFrom;
        }

        public String getApiServiceCharge() {
            return apiServiceCharge;
        }

        public void setApiServiceCharge(String apiServiceCharge) {
            this.apiServiceCharge = apiServiceCharge;
        }

        public String getRetailerServiceCharge() {
            return retailerServiceCharge;
        }

        public void setRetailerServiceCharge(String retailerServiceCharge) {
            this.retailerServiceCharge = retailerServiceCharge;
        }

        public String getDistributerServiceCharge() {
            return distributerServiceCharge;
        }

        public void setDistributerServiceCharge(String distributerServiceCharge) {
            this.distributerServiceCharge = distributerServiceCharge;
        }

        public String getMasterServiceCharge() {
            return masterServiceCharge;
        }

        public void setMasterServiceCharge(String masterServiceCharge) {
            this.masterServiceCharge = masterServiceCharge;
        }

        public String getWlServiceCharge() {
            return wlServiceCharge;
        }

        public void setWlServiceCharge(String wlServiceCharge) {
            this.wlServiceCharge = wlServiceCharge;
        }

        public String getRetailerCommissionType() {
            return retailerCommissionType;
        }

        public void setRetailerCommissionType(String retailerCommissionType) {
            this.retailerCommissionType = retailerCommissionType;
        }

        public String getDistributerCommissionType() {
            return distributerCommissionType;
        }

        public void setDistributerCommissionType(String distributerCommissionType) {
            this.distributerCommissionType = distributerCommissionType;
        }

        public String getMasterDistributerCommissionType() {
            return masterDistributerCommissionType;
        }

        public void setMasterDistributerCommissionType(String masterDistributerCommissionType) {
            this.masterDistributerCommissionType = masterDistributerCommissionType;
        }

        public String getWlCommissionType() {
            return wlCommissionType;
        }

        public void setWlCommissionType(String wlCommissionType) {
            this.wlCommissionType = wlCommissionType;
        }

    }

    /**
     * One rate row in the payout list. It uses the same key set as the dmt and express rows but is
     * a separate class, so each of the three must be edited on its own when the server keys
     * change.
     */
    public class RemitPayoutDatum {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("creator_id")
        @Expose
        private String creatorId;
        @SerializedName("creator_type")
        @Expose
        private String creatorType;
        @SerializedName("package_id")
        @Expose
        private String packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        /**
         * amount_limit, amount_to and amount_from are three independent strings. Any of them may
         * be null when the server omits it.
         */
        @SerializedName("amount_limit")
        @Expose
        private String amountLimit;
        @SerializedName("amount_to")
        @Expose
        private String amountTo;
        @SerializedName("amount_from")
        @Expose
        private String amountFrom;
        /**
         * Service-charge text for the api level, with no matching type field.
         */
        @SerializedName("api_service_charge")
        @Expose
        private String apiServiceCharge;
        @SerializedName("retailer_service_charge")
        @Expose
        private String retailerServiceCharge;
        @SerializedName("distributer_service_charge")
        @Expose
        private String distributerServiceCharge;
        @SerializedName("master_service_charge")
        @Expose
        private String masterServiceCharge;
        @SerializedName("wl_service_charge")
        @Expose
        private String wlServiceCharge;
        @SerializedName("retailer_commission_type")
        @Expose
        private String retailerCommissionType;
        @SerializedName("distributer_commission_type")
        @Expose
        private String distributerCommissionType;
        @SerializedName("master_distributer_commission_type")
        @Expose
        private String masterDistributerCommissionType;
        /**
         * The last type field of this class. The wl charge pairs with it by the shared wl prefix.
         */
        @SerializedName("wl_commission_type")
        @Expose
        private String wlCommissionType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(String creatorType) {
            this.creatorType = creatorType;
        }

        public String getAmountLimit() {
            return amountLimit;
        }

        public void setAmountLimit(String amountLimit) {
            this.amountLimit = amountLimit;
        }

        public String getAmountTo() {
            return amountTo;
        }

        public void setAmountTo(String amountTo) {
            this.amountTo = amountTo;
        }

        public String getAmountFrom() {
            return amountFrom;
        }

        public void setAmountFrom(String amountFrom) {
            this.amountFrom = amountFrom;
        }

        public String getApiServiceCharge() {
            return apiServiceCharge;
        }

        public void setApiServiceCharge(String apiServiceCharge) {
            this.apiServiceCharge = apiServiceCharge;
        }

        public String getRetailerServiceCharge() {
            return retailerServiceCharge;
        }

        public void setRetailerServiceCharge(String retailerServiceCharge) {
            this.retailerServiceCharge = retailerServiceCharge;
        }

        public String getDistributerServiceCharge() {
            return distributerServiceCharge;
        }

        public void setDistributerServiceCharge(String distributerServiceCharge) {
            this.distributerServiceCharge = distributerServiceCharge;
        }

        public String getMasterServiceCharge() {
            return masterServiceCharge;
        }

        public void setMasterServiceCharge(String masterServiceCharge) {
            this.masterServiceCharge = masterServiceCharge;
        }

        public String getWlServiceCharge() {
            return wlServiceCharge;
        }

        public void setWlServiceCharge(String wlServiceCharge) {
            this.wlServiceCharge = wlServiceCharge;
        }

        public String getRetailerCommissionType() {
            return retailerCommissionType;
        }

        public void setRetailerCommissionType(String retailerCommissionType) {
            this.retailerCommissionType = retailerCommissionType;
        }

        public String getDistributerCommissionType() {
            return distributerCommissionType;
        }

        public void setDistributerCommissionType(String distributerCommissionType) {
            this.distributerCommissionType = distributerCommissionType;
        }

        public String getMasterDistributerCommissionType() {
            return masterDistributerCommissionType;
        }

        public void setMasterDistributerCommissionType(String masterDistributerCommissionType) {
            this.masterDistributerCommissionType = masterDistributerCommissionType;
        }

        public String getWlCommissionType() {
            return wlCommissionType;
        }

        public void setWlCommissionType(String wlCommissionType) {
            this.wlCommissionType = wlCommissionType;
        }

    }

    /**
     * One rate row in the aeps list. It keeps the amount band fields of the dmt, express and
     * payout rows but stores commissions instead of service charges. It also adds a resaller tier,
     * read from the keys resaller_commission and resaller_commission_type.
     */
    public class RemitAepsDatum {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("creator_id")
        @Expose
        private String creatorId;
        @SerializedName("creator_type")
        @Expose
        private String creatorType;
        @SerializedName("package_id")
        @Expose
        private String packageId;
        @SerializedName("package_name")
        @Expose
        private String packageName;
        @SerializedName("amount_limit")
        @Expose
        private String amountLimit;
        @SerializedName("amount_to")
        @Expose
        private String amountTo;
        @SerializedName("amount_from")
        @Expose
        private String amountFrom;
        /**
         * The api commission has no type field. The retailer, distributer, master, wl and resaller
         * commissions each have one.
         */
        @SerializedName("api_commission")
        @Expose
        private String apiCommission;
        @SerializedName("retailer_commission")
        @Expose
        private String retailerCommission;
        @SerializedName("distributer_commission")
        @Expose
        private String distributerCommission;
        /**
         * master_commission pairs with master_distributer_commission_type further down. Because
         * the names differ, matching by prefix would miss this pair.
         */
        @SerializedName("master_commission")
        @Expose
        private String masterCommission;
        @SerializedName("wl_commission")
        @Expose
        private String wlCommission;
        /**
         * The key is spelled resaller_commission, and the JSON must use that spelling for this
         * field to be filled.
         */
        @SerializedName("resaller_commission")
        @Expose
        private String resallerCommission;
        /**
         * Declared before the other type fields. As elsewhere, declaration order has no effect on
         * which JSON key fills which field.
         */
        @SerializedName("resaller_commission_type")
        @Expose
        private String resallerCommissionType;
        @SerializedName("retailer_commission_type")
        @Expose
        private String retailerCommissionType;
        @SerializedName("distributer_commission_type")
        @Expose
        private String distributerCommissionType;
        @SerializedName("master_distributer_commission_type")
        @Expose
        private String masterDistributerCommissionType;
        @SerializedName("wl_commission_type")
        @Expose
        private String wlCommissionType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorType() {
            return creatorType;
        }

        public void setCreatorType(String creatorType) {
            this.creatorType = creatorType;
        }

        public String getAmountLimit() {
            return amountLimit;
        }

        public void setAmountLimit(String amountLimit) {
            this.amountLimit = amountLimit;
        }

        public String getAmountTo() {
            return amountTo;
        }

        public void setAmountTo(String amountTo) {
            this.amountTo = amountTo;
        }

        public String getAmountFrom() {
            return amountFrom;
        }

        public void setAmountFrom(String amountFrom) {
            this.amountFrom = amountFrom;
        }

        public String getApiCommission() {
            return apiCommission;
        }

        public void setApiCommission(String apiCommission) {
            this.apiCommission = apiCommission;
        }

        public String getRetailerCommission() {
            return retailerCommission;
        }

        public void setRetailerCommission(String retailerCommission) {
            this.retailerCommission = retailerCommission;
        }

        public String getDistributerCommission() {
            return distributerCommission;
        }

        public void setDistributerCommission(String distributerCommission) {
            this.distributerCommission = distributerCommission;
        }

        public String getMasterCommission() {
            return masterCommission;
        }

        public void setMasterCommission(String masterCommission) {
            this.masterCommission = masterCommission;
        }

        public String getWlCommission() {
            return wlCommission;
        }

        public void setWlCommission(String wlCommission) {
            this.wlCommission = wlCommission;
        }

        /**
         * Returns the resaller value as received; it is null for any response that omits the key.
         */
        public String getResallerCommission() {
            return resallerCommission;
        }

        public void setResallerCommission(String resallerCommission) {
            this.resallerCommission = resallerCommission;
        }

        public String getResallerCommissionType() {
            return resallerCommissionType;
        }

        public void setResallerCommissionType(String resallerCommissionType) {
            this.resallerCommissionType = resallerCommissionType;
        }

        public String getRetailerCommissionType() {
            return retailerCommissionType;
        }

        public void setRetailerCommissionType(String retailerCommissionType) {
            this.retailerCommissionType = retailerCommissionType;
        }

        public String getDistributerCommissionType() {
            return distributerCommissionType;
        }

        public void setDistributerCommissionType(String distributerCommissionType) {
            this.distributerCommissionType = distributerCommissionType;
        }

        public String getMasterDistributerCommissionType() {
            return masterDistributerCommissionType;
        }

        public void setMasterDistributerCommissionType(String masterDistributerCommissionType) {
            this.masterDistributerCommissionType = masterDistributerCommissionType;
        }

        public String getWlCommissionType() {
            return wlCommissionType;
        }

        /**
         * Like the other setters, it stores the reference as given. Gson does not use it during
         * parsing.
         */
        public void setWlCommissionType(String wlCommissionType) {
            this.wlCommissionType = wlCommissionType;
        }

    }

}
