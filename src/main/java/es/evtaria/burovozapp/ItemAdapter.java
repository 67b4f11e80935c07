/*
 * Turns an array of ListItem entries into list rows, choosing the row layout and its content from
 * each item's type. Headers get their own layout showing only the title; every other type uses the
 * item layout, with a black title, a second text line and a small side image whose content depends
 * on the type. Rows are built from this class's own items array, the same array handed to the
 * ArrayAdapter, indexed by position.
 */
package es.evtaria.burovozapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemAdapter extends ArrayAdapter<ListItem> {
    public Context context;
    public ListItem[] items;

    public ItemAdapter(Context context, ListItem[] items) {
        super(context, R.layout.list_item, items);
        this.context = context;
        this.items = items;
        EvtariaSettings.getInstance().getAccentColor();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;
        boolean imageVisible = true;
        ListItem item = items[position];
        if (item.getType() == ListItem.ItemType.HEADER) {
            rowView = inflater.inflate(R.layout.list_header, null);
            TextView lblTitle = (TextView) rowView.findViewById(R.id.lblHeader);
            lblTitle.setText(item.getTitle());
        }
        else
            if (item.getType() == ListItem.ItemType.VIDEO) {
                rowView = inflater.inflate(R.layout.list_item, null);
                TextView lblTitle1 = (TextView) rowView.findViewById(R.id.lblTitle);
                TextView lblText = (TextView) rowView.findViewById(R.id.lblText);
                ImageView ctrlImage = (ImageView) rowView.findViewById(R.id.ctrlImage);
                lblTitle1.setText(item.getTitle());
                lblTitle1.setTextColor(Color.BLACK);
                lblText.setText(item.getDisplayText());
                ctrlImage.setImageResource(item.getImageResId());
            } else {
                rowView = inflater.inflate(R.layout.list_item, null);
                TextView lblTitle1 = (TextView) rowView.findViewById(R.id.lblTitle);
                TextView lblText = (TextView) rowView.findViewById(R.id.lblText);
                ImageView ctrlImage = (ImageView) rowView.findViewById(R.id.ctrlImage);
                lblTitle1.setText(item.getTitle());
                lblTitle1.setTextColor(Color.BLACK);
                // Cleared first, so types that set no text, such as LINK, BOOLEAN and NONE, show
                // only the title.
                lblText.setText("");
                switch (item.getType()) {
                    case TEXT: {
                        lblText.setText(item.getDisplayText());
                        // An enabled text row shows an arrow; a disabled one keeps no image.
                        if (item.isEnabled()) {
                            ctrlImage.setImageResource(R.drawable.arrow_16_gray);
                        }
                        else
                            imageVisible = false;
                        break;
                    }
                    case IMAGE: {
                        lblText.setText(item.getDisplayText());
                        ctrlImage.setImageResource(item.getImageResId());
                        break;
                    }
                    case LINK: {
                        ctrlImage.setImageResource(R.drawable.arrow_16_gray);
                        break;
                    }
                    case BOOLEAN: {
                        // Kept non-focusable so the image does not take focus away from the row
                        // itself.
                        ctrlImage.setFocusable(false);
                        setCheckIcon(ctrlImage, item.checked);
                        break;
                    }
                    case SELECTOR: {
                        ctrlImage.setImageResource(R.drawable.arrow_16_gray);
                        lblText.setText(item.getDisplayText());
                        break;
                    }
                }
                // INVISIBLE rather than GONE keeps the image's space in the row; only a disabled
                // TEXT item clears imageVisible.
                if (!imageVisible)
                    ctrlImage.setVisibility(View.INVISIBLE);
            }

        return rowView;
    }

    /**
     * Static and taking only the ImageView, so the same icon choice can be applied to a row's
     * image outside getView: a green tick when checked, a grey unchecked box otherwise.
     */
    public static void setCheckIcon(ImageView img, boolean checked)
    {
        img.setImageResource(checked ? R.drawable.tick2_green_16 : R.drawable.uncheck2_gray_16);
    }

}
