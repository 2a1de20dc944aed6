/*
 * Binds each TransactionModel to a row view, inflating the row layout only when no recycled view
 * is passed, and colours the status text by outcome.
 */
package in.raltevik.payment.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/** Rows of the recent transactions on the terminal home: amount, status, card and date. */
public class TransactionListAdapter extends ArrayAdapter<TransactionModel> {

    public TransactionListAdapter(ArrayList<TransactionModel> transactions, Context context) {
        // Resource id 0 because getView inflates its own row layout; the given list backs the
        // adapter.
        super(context, 0, transactions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.raltevik_transaction_row, parent, false);
        }
        // The amount is shown in the en-IN currency format, with the rupee sign and Indian digit
        // grouping.
        TransactionModel transaction = getItem(position);
        TextView status = (TextView) convertView.findViewById(R.id.rowStatus);
        ((TextView) convertView.findViewById(R.id.rowAmount)).setText(NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transaction.amount));
        ((TextView) convertView.findViewById(R.id.rowCard)).setText(transaction.card_number);
        ((TextView) convertView.findViewById(R.id.rowDate)).setText(transaction.created_at);
        status.setText(transaction.status);
        // Only the exact text APPROVED is green; any other status, null included, is red.
        status.setTextColor(getContext().getResources().getColor("APPROVED".equals(transaction.status) ? R.color.green_900 : R.color.red));
        return convertView;
    }
}
