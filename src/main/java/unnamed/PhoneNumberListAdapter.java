package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the white list: one phone number each.
 */
public class PhoneNumberListAdapter extends ArrayAdapter<String> {

    public PhoneNumberListAdapter(Context context, ArrayList<String> numbers) {
        super(context, android.R.layout.simple_list_item_1, numbers);
    }
}
