package com.ralsalia;

/**
 * The report grid of HomeActivity: names and icons in the order onItemClickReport handles them.
 */
public interface Data {
    String[] name_report = {"Ledger", "Recharge", "AEPS", "DMT", "BBPS", "Express DMT", "Payout", "On Process",
            "On Process", "Fund Request", "Cash Deposit"};

    int[] images_report = {R.drawable.ic_report, R.drawable.recharge_phone, R.drawable.apeps, R.drawable.ic_dmt,
            R.drawable.recharge_phone, R.drawable.express_dmt, R.drawable.pay_out, R.drawable.ic_report,
            R.drawable.ic_report, R.drawable.ic_report, R.drawable.pay_out};
}
