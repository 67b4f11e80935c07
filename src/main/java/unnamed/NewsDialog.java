/*
 * Builds a dialog whose body is a list view filled by a NewsAdapter over the given items. Its one
 * button, labelled with the app's close text, dismisses it.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import java.util.ArrayList;

import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.NewsDetail;

/**
 * Shows the news items in a list, under a title.
 */
public class NewsDialog extends AlertDialog {

    public NewsDialog(Activity activity, String title, ArrayList<NewsDetail> news) {
        super(activity);
        setTitle(title);
        ListView list = new ListView(activity);
        list.setAdapter(new NewsAdapter(activity, news));
        setView(list);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.closeButton), (dialog, which) -> dismiss());
    }
}
