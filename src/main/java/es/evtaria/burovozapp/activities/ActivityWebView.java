/*
 * Shows a page in a WebView, with a title bar taken from the Title extra and the address from the
 * URL extra. onCreate loads the address directly through loadURL, which enables zoom and
 * JavaScript and keeps followed links inside the same view. A second path, loadHTML, shows an
 * embedded HTML string and answers every navigation by reloading that string. Both paths can also
 * be run by name through the progress task handler.
 */
package es.evtaria.burovozapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import es.evtaria.burovozapp.R;

import unnamed.BaseActivity;
import unnamed.ProgressTaskHandler;
import unnamed.ReflectiveMethodTask;
import unnamed.OnTaskCompleteListener;

public class ActivityWebView extends BaseActivity implements OnTaskCompleteListener{
	private String initialUrl = "";
	private ProgressTaskHandler mAsyncTaskManager;
	
	/**
	 * MIME type and encoding passed with html to loadDataWithBaseURL.
	 */
	public String mime = "text/html"; 
	public String encoding = "utf-8"; 

	public String html = "<html><body><iframe class=\"youtube-player\" type=\"text/html\" " +
    		"width=\"640\" height=\"385\" src=\"http://www.youtube.com/embed/d2qYYamD6w4\" " +
            "allowfullscreen frameborder=\"0\"></iframe></body></html>";
	
	private void loadURL(){
		WebView webObj = (WebView) findViewById(R.id.WebViewBrowser);
		webObj.getSettings().setBuiltInZoomControls(true);
		// Always redirect to our browser, not to external
		webObj.getSettings().setJavaScriptEnabled(true);
		webObj.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // Loading the URL here and returning true keeps navigation inside this WebView.
		        view.loadUrl(url);
		        return true;
		    }
		});
		webObj.loadUrl(initialUrl);
	}

	// Reflective asynchronous calls
	public void loadHTML(){
		WebView webView = (WebView) findViewById(R.id.WebViewBrowser);
	    webView.getSettings().setJavaScriptEnabled(true);
	    
	    webView.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    // Every navigation attempt reloads the same html instead of leaving the page.
			    view.loadDataWithBaseURL(null, html, mime, encoding, null);
		    	return(true);
		    }		    
		});
	    
	    // With a null base URL, the string is loaded without an origin for resolving relative
	    // references.
	    webView.loadDataWithBaseURL(null, html, mime, encoding, null);
	}
	
	public void asyncloadHTML(){
		// The method name is resolved reflectively, so renaming loadHTML or loadURL breaks these
		// calls.
		mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "loadHTML", null));
	}
	
	public void asyncLoadURL(){
		mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "loadURL", null));
	}

	@Override
	public void onTaskComplete(ReflectiveMethodTask data) {
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.webview);
        
        Intent intentFromCaller = this.getIntent();
        Bundle extras = intentFromCaller.getExtras();
        String titulo = extras.getString("Title");
        initialUrl = extras.getString("URL");
        
        TextView ctrlTextTitle = (TextView) findViewById(R.id.TextTitle);
        // An empty title hides the title view; GONE also frees the space it takes in the layout.
        if (titulo.equals("")){
        	ctrlTextTitle.setVisibility(View.GONE);
        }else
        	ctrlTextTitle.setText(titulo);
        
        initialUrl.startsWith("http");
        loadURL();
    }
	
}
