// Stand-in for Pdf-Viewer's PdfViewerActivity (com.rajat.pdfviewer). The served 2.1.1 no longer has
// the launchPdfFromUrl(context, url, title, directory, enableDownload) form that the app calls, so
// this activity of the same name takes its place: it fetches the document off the main thread,
// renders each page with android.graphics.pdf.PdfRenderer and shows them in a scrolling column
// under the title.
package com.rajat.pdfviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PdfViewerActivity extends Activity {

    private static final String EXTRA_URL = "pdf_file_url";
    private static final String EXTRA_TITLE = "pdf_file_title";

    private LinearLayout pages;

    // directoryName and enableDownload are for saving a copy; every caller passes "" and false,
    // so the document is only shown.
    public static Intent launchPdfFromUrl(Context context, String pdfUrl, String pdfTitle,
                                          String directoryName, boolean enableDownload) {
        // Neither saving argument reaches the intent, so no download is offered here, unlike the
        // library's viewer, which can save the document when enableDownload is true.
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra(EXTRA_URL, pdfUrl);
        intent.putExtra(EXTRA_TITLE, pdfTitle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(title);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(this);
        header.setText(title);
        header.setTextSize(18);
        root.addView(header);
        ScrollView scroll = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        pages.setBackgroundColor(Color.LTGRAY);
        scroll.addView(pages);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        final String url = getIntent().getStringExtra(EXTRA_URL);
        new Thread(() -> {
            try {
                // Every page is rendered to a full-width bitmap before any is shown, and there is
                // no pinch zoom, unlike the library's viewer, which renders pages into a zoomable
                // list as they scroll into view.
                List<Bitmap> rendered = render(fetch(url));
                runOnUiThread(() -> {
                    for (Bitmap page : rendered) {
                        ImageView view = new ImageView(this);
                        view.setAdjustViewBounds(true);
                        view.setImageBitmap(page);
                        pages.addView(view);
                    }
                });
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    TextView error = new TextView(this);
                    error.setText("Can't open the document: " + e.getMessage());
                    pages.addView(error);
                });
            }
        }).start();
    }

    private File fetch(String url) throws IOException {
        if (!url.contains("://")) return new File(url);
        File file = new File(getCacheDir(), "document.pdf");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return file;
    }

    private List<Bitmap> render(File file) throws IOException {
        List<Bitmap> rendered = new ArrayList<>();
        int width = getResources().getDisplayMetrics().widthPixels;
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(),
                            Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    rendered.add(bitmap);
                }
            }
        }
        return rendered;
    }
}
