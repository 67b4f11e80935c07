package es.evtaria.burovozapp.services;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.entities.NewsDetail;

import java.util.ArrayList;

/**
 *
 * Utility class to represent got news read state
 *
 * */


public class NewsReadState {

    // --- Nested enum ---
    public enum ReadStatus{
        Empty,
        Read,
        Pending
    }

    // --- Public properties ---

    public static NewsReadState instance = null;

    public ReadStatus state = ReadStatus.Empty;
    public String lastTimestamp = null;

    // --- Constructors ---

    public static NewsReadState getInstance(){
        // Created on first use. The constructor reads the saved timestamp from EvtariaSettings.
        if (instance == null)
            instance = new NewsReadState();

        return instance;
    }

    public NewsReadState(){
        lastTimestamp =  EvtariaSettings.getInstance().getNewsTimestamp();
    }

    //region data_loading

    public ArrayList<NewsDetail> loadNews(){
        ArrayList<NewsDetail> news = new ArrayList<>();

        // The service fills the list passed in, and whatever it has added by the time loadNews
        // returns is what this returns.
        EvtariaService.getInstance().loadNews(news);

        return news;
    }

    // --- Public methods ---

    public ReadStatus getState(){
        return state;
    }


    public void onNewsFetched(ArrayList<NewsDetail> news){
        // Only Pending moves to Read. Empty stays Empty even after news is fetched.
        if (state == ReadStatus.Pending)
            state = ReadStatus.Read;

        // Stores the first item's timestamp. An empty list throws IndexOutOfBoundsException before
        // anything is saved.
        lastTimestamp = news.get(0).getTimestamp();

        EvtariaSettings.getInstance().setNewsTimestamp(lastTimestamp);
    }

    //endregion
}
