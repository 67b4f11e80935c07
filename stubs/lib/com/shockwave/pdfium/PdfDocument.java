// Stand-in for the PDF library's open document (the library is not served): the file descriptor it was opened from.
package com.shockwave.pdfium;

import android.os.ParcelFileDescriptor;

public class PdfDocument {
    public final ParcelFileDescriptor fd;

    public PdfDocument(ParcelFileDescriptor fd) {
        this.fd = fd;
    }
}
