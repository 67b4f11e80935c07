/*
 * Fills each two-line row by hand, reusing the recycled row when the list offers one.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.TransactionDetail;

/**
 * Rows of the credit movements: what and when, and the amount. The placeholder row with id 0
 * says there is nothing to show.
 */
public class TransactionListAdapter extends ArrayAdapter<TransactionDetail> {

    public TransactionListAdapter(Context context, ArrayList<TransactionDetail> transactions) {
        super(context, android.R.layout.simple_list_item_2, transactions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        TransactionDetail transaction = getItem(position);
        TextView title = row.findViewById(android.R.id.text1);
        TextView detail = row.findViewById(android.R.id.text2);
        // Both text views are set in each branch because a recycled row still holds the text of
        // the item it showed before.
        if (transaction.getId() == 0) {
            title.setText(R.string.app_no_data_to_show);
            detail.setText("");
        } else {
            // The first line is the description, two spaces, the amount and a euro sign; the date
            // goes on the line under it.
            title.setText(transaction.getDescription() + "  " + transaction.getAmount() + " €");
            detail.setText(transaction.getDate());
        }
        return row;
    }
}
