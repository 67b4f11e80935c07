/*
 * Binds a list of news items to list rows. Each getView call inflates a fresh cell_news row and
 * fills its header, formatted timestamp and body from the item at that position.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.NewsDetail;

import java.util.ArrayList;

public class NewsAdapter extends ArrayAdapter<NewsDetail> {
    public Activity activity;
    public ArrayList<NewsDetail> news;

    public NewsAdapter(Activity activity, ArrayList<NewsDetail> news) {
        super (activity, R.layout.cell_news, news);
        AppInit.ensureInitialized();
        this.activity = activity;
        this.news = news;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // convertView is never reused, so a new row is inflated on every call, and a null parent
        // means the root's layout params are not applied.
        View row = inflater.inflate(R.layout.cell_news, null);

        // news is the same list given to the superclass, so the adapter's positions index it
        // directly.
        NewsDetail n = news.get(position);

        TextView tvHeader = (TextView) row.findViewById(R.id.header_txt);
        TextView tvTimestamp = (TextView) row.findViewById(R.id.timestamp_txt);
        TextView tvBody = (TextView) row.findViewById(R.id.body_txt);

        tvHeader.setText(n.getHeader());
        tvTimestamp.setText(AppUtils.formatDate(n.getTimestamp(), false));
        tvBody.setText(n.getBody());

        return row;
    }
}
