/*
 * Displays a PDF certificate whose path comes in the destinationPath extra, with the contactName
 * extra shown as the title. If the file does not exist, the activity leaves at once through the
 * back action instead of loading.
 */
package es.evtaria.burovozapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import es.evtaria.burovozapp.R;

import java.io.File;

import unnamed.BaseActivity;

public class ActivityViewCertificate extends BaseActivity{
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewcertificate);

        Intent intentFromCaller = getIntent();
        Bundle extras = intentFromCaller.getExtras();
        String destinationPath = extras.getString("destinationPath");
        String contactName = extras.getString("contactName");
        // Title
        TextView ctrlTextTitle = (TextView) findViewById(R.id.TextTitle);
        // The title shows whatever contactName the caller passed.
        ctrlTextTitle.setText(contactName);
        // PDF
        PDFView ctrlPdfView = (PDFView) findViewById(R.id.PDFView);
        File CertificateFile = new File(destinationPath);
        if (CertificateFile.exists())
        	ctrlPdfView.fromFile(CertificateFile).defaultPage(1).showMinimap(false).load();
        else
			super.onBackPressed();		
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items to the options menu.
		return true;
	}    
}
