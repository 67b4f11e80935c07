// Stand-in for the PDF viewer library's view (the library is not served): it opens the file it is
// given and draws its first page with the platform's PDF renderer. Where that renderer cannot draw
// (as under Robolectric), it shows plainly which document it opened: its file name and size.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

public class PDFView extends ImageView {
    public File file;
    public int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** What to open, and how; load() opens it. */
    public class Configurator {
        public final File file;
        public int defaultPage = 1;

        public Configurator(File file) {
            this.file = file;
        }

        /** The page shown first, counted from 1. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** Whether a page overview is shown; this view shows none. */
        public Configurator showMinimap(boolean overview) {
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                pageCount = renderer.getPageCount();
                try (PdfRenderer.Page page = renderer.openPage(Math.max(0, Math.min(defaultPage - 1, pageCount - 1)))) {
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    setImageBitmap(bitmap);
                }
            } catch (IOException | RuntimeException e) {
                pageCount = 0;
                String opened = file.getName() + " (" + file.length() + " bytes)";
                setContentDescription(opened);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(32);
                Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(opened) + 32, 64, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                new Canvas(bitmap).drawText(opened, 16, 44, paint);
                setImageBitmap(bitmap);
            }
        }
    }
}
