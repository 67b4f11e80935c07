/*
 * Lets a PDF viewer open a file: openDocument hands Pdfium a read-only descriptor for the file
 * plus the password.
 */
package unnamed;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;

public class FileDocumentSource implements DocumentSource {

    public File file;

    public FileDocumentSource(File file) {
        this.file = file;
    }

    @Override
    public PdfDocument openDocument(Context context, PdfiumCore core, String password) throws FileNotFoundException {
        // Throws FileNotFoundException when the file cannot be opened.
        return core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),password);
    }
}
