// Stand-in for the PDF viewer library's document source (the library is not served): where a PDF is opened from.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface DocumentSource {
    PdfDocument openDocument(Context context, PdfiumCore core, String password) throws IOException;
}
