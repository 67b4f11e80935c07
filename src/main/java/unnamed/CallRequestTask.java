package unnamed;

import android.os.AsyncTask;

import java.net.URLEncoder;

import es.evtaria.burovozapp.EvtariaSettings;

/**
 * Asks the server to call the phone and read out the verification code, when the SMS does not
 * arrive. The parameters are the phone number, the code and the API key; the result is the
 * server's answer, or null.
 */
public class CallRequestTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        try {
            return FileUtils.getUrlContent(EvtariaSettings.getInstance().getServerUrl() + "/RequestVoiceCall?phone="
                    + URLEncoder.encode(params[0], "UTF-8") + "&code=" + URLEncoder.encode(params[1], "UTF-8")
                    + "&key=" + URLEncoder.encode(params[2], "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
