/*
 * Shows a PDF as a RecyclerView of ImageViews, one row per page, with each page rendered by
 * PdfiumCore into a bitmap when its row is bound. A Configurator collects the options, and its
 * load() closes any open document, opens the file and stores itself as settings. It then rebuilds
 * the layout manager, gap decoration and adapter, and jumps to the default page. The current page
 * is the child under the view's centre after each scroll, or the page last jumped to. showPage
 * reports each change to the page listener and scroll handle, while touches also feed a double-tap
 * detector that zooms the whole view.
 */
package cn.com.pritarel.myprinter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's PDF view: the pages one after another (down, or across with swipeHorizontal), each
 * drawn at the view's width through PdfiumCore. A document is shown by fromFile or fromAsset, the
 * settings of the returned Configurator, then load().
 */
public class VsonPdfView extends RecyclerView {

    /**
     * The native renderer is created once per view and opens every document and draws every page.
     */
    private final PdfiumCore pdfiumCore;
    private final GestureDetector gestureDetector;
    /**
     * This is null before the first successful load() and is set only after the document opens;
     * dispatchTouchEvent checks it for that reason.
     */
    private Configurator settings;
    private PdfDocument document;
    /**
     * Read once per load(), it bounds jumpTo and is the adapter's item count.
     */
    private int pageCount;
    /**
     * Holds the zero-based page shown. load() sets it to NO_POSITION before its first jump so that
     * the default page, even 0, counts as a change and is reported.
     */
    private int currentPage;
    private PdfViewTouchCallBack touchCallBack;

    public VsonPdfView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pdfiumCore = new PdfiumCore(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Switches between the page width and twice that, around the tapped point.
                float scale = getScaleX() > 1 ? 1 : 2;
                // The pivot is set at the tap so the point under the finger stays put while the
                // whole RecyclerView, not one page, is scaled.
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        // After each scroll, the page whose child lies under the view's centre becomes current.
        // showPage ignores the same page and NO_POSITION, so listeners hear only real changes.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                View page = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
                if (page != null) {
                    showPage(getChildAdapterPosition(page));
                }
            }
        });
    }

    /**
     * Nothing is opened until load() is called on the returned Configurator.
     */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * The asset is copied to the cache folder first, as pages are read from a file.
     */
    public Configurator fromAsset(String assetName) {
        // The copy takes the asset's own name in the cache folder. REPLACE_EXISTING overwrites any
        // earlier copy, and a read or write failure becomes IllegalStateException.
        File file = new File(getContext().getCacheDir(), assetName);
        try (InputStream in = getContext().getAssets().open(assetName)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(assetName + " cannot be read", e);
        }
        return new Configurator(file);
    }

    public void setPdfViewTouchCallBack(PdfViewTouchCallBack touchCallBack) {
        this.touchCallBack = touchCallBack;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * True while no document is open.
     */
    public boolean isRecycled() {
        return document == null;
    }

    /**
     * Closes the native document and detaches the adapter so no row binds against a closed
     * document; a second call does nothing. settings, pageCount and currentPage keep their values.
     */
    public void recycle() {
        if (document != null) {
            pdfiumCore.closeDocument(document);
            document = null;
            setAdapter(null);
        }
    }

    /**
     * A page before the first or after the last stops at that end.
     */
    public void jumpTo(int page, boolean withAnimation) {
        // Before load(), or after recycle(), a jump does nothing.
        if (document == null) {
            return;
        }
        // The page is clamped into range; for example, with 10 pages, 12 becomes 9 and -3 becomes
        // 0.
        page = Math.max(0, Math.min(pageCount - 1, page));
        if (withAnimation) {
            smoothScrollToPosition(page);
        } else {
            scrollToPosition(page);
        }
        // The target is reported at once; during a smooth scroll, the scroll listener may then
        // report pages passed on the way.
        showPage(page);
    }

    /**
     * The page listener gets the zero-based index with the count, while the scroll handle gets a
     * one-based number, so page 0 shows as 1.
     */
    private void showPage(int page) {
        if (page == currentPage || page == NO_POSITION) {
            return;
        }
        currentPage = page;
        if (settings.onPageChangeListener != null) {
            settings.onPageChangeListener.onPageChanged(page, pageCount);
        }
        if (settings.scrollHandle != null) {
            settings.scrollHandle.setPageNum(page + 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch callback hears only the first finger down of each gesture, before the event is
        // handled.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchCallBack != null) {
            touchCallBack.onPdfViewTouched();
        }
        // The detector only watches the events, and super still handles every one. Before any
        // load, settings is null and double tap stays off.
        if (settings != null && settings.enableDoubletap) {
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builder of load options, and an inner class so that load() can fill this view's fields.
     * Defaults are swipe, double tap and antialiasing on; vertical layout, no gap, page 0, no
     * password and annotations off.
     */
    public class Configurator {
        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnRenderListener onRenderListener;
        private int spacing;
        private boolean enableAnnotationRendering;
        private String password;
        private ScrollHandle scrollHandle;
        private boolean enableAntialiasing = true;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        /**
         * Gap between pages, in dp.
         */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enableAnnotationRendering) {
            this.enableAnnotationRendering = enableAnnotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            this.enableAntialiasing = enableAntialiasing;
            return this;
        }

        /**
         * Opens the document in place of the one shown, reports its page count and first page
         * size to onRender, then shows the default page. A file that is not a readable PDF throws
         * IllegalStateException.
         */
        public void load() {
            // The old document is closed first, so a failed open below leaves the view empty
            // rather than showing the previous file.
            recycle();
            ParcelFileDescriptor fd = null;
            try {
                // If opening fails, a descriptor that was already opened is closed and the error
                // is rethrown as IllegalStateException.
                fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                document = pdfiumCore.newDocument(fd, password);
            } catch (IOException e) {
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException ignored) {
                    }
                }
                throw new IllegalStateException(file + " cannot be opened", e);
            }
            // From here, showPage, the adapter and touch handling read this Configurator's
            // options.
            settings = this;
            pageCount = pdfiumCore.getPageCount(document);
            // Orientation follows swipeHorizontal. With enableSwipe false, neither direction
            // reports itself scrollable, which stops drag scrolling.
            setLayoutManager(new LinearLayoutManager(getContext(), swipeHorizontal ? HORIZONTAL : VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return enableSwipe && super.canScrollVertically();
                }

                @Override
                public boolean canScrollHorizontally() {
                    return enableSwipe && super.canScrollHorizontally();
                }
            });
            // Decorations from an earlier load are removed so that gaps do not pile up over
            // repeated loads.
            while (getItemDecorationCount() > 0) {
                removeItemDecorationAt(0);
            }
            // The dp value is turned into pixels and truncated; for example, 3 dp at density 2.75
            // gives 8.25, which becomes 8 px.
            int gap = (int) (spacing * getResources().getDisplayMetrics().density);
            addItemDecoration(new ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                    // The gap goes after every page, the last included: on the right when
                    // horizontal, at the bottom when vertical.
                    outRect.set(0, 0, swipeHorizontal ? gap : 0, swipeHorizontal ? 0 : gap);
                }
            });
            setAdapter(new PageAdapter());
            if (onRenderListener != null) {
                // The sizes are those of the first page, in PDF points, reported before any page
                // is bound.
                onRenderListener.onInitiallyRendered(pageCount, pdfiumCore.getPageWidthPoint(document, 0),
                        pdfiumCore.getPageHeightPoint(document, 0));
            }
            currentPage = NO_POSITION;
            jumpTo(defaultPage, false);
        }
    }

    /**
     * Each row is an ImageView matching the parent's width, with adjustViewBounds on so that its
     * height follows the bitmap's shape.
     */
    private class PageAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView page = new ImageView(getContext());
            page.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            page.setAdjustViewBounds(true);
            return new ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The height keeps the page's shape, multiplying before dividing so integer maths
            // loses little; for example, width 1080 and a 595 by 842 point page give 909360 / 595
            // = 1528.
            int width = getWidth();
            int height = width * pdfiumCore.getPageHeightPoint(document, position)
                    / pdfiumCore.getPageWidthPoint(document, position);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A page is opened before it is rendered. A new bitmap is made and drawn on every
            // bind.
            pdfiumCore.openPage(document, position);
            pdfiumCore.renderPageBitmap(document, bitmap, position, 0, 0, width, height,
                    settings.enableAnnotationRendering);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // Antialiasing here means bitmap filtering when the drawable is scaled.
            drawable.setFilterBitmap(settings.enableAntialiasing);
            ((ImageView) holder.itemView).setImageDrawable(drawable);
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }
    }

    /**
     * The page number is zero-based and arrives with the document's page count.
     */
    public interface OnPageChangeListener {
        void onPageChanged(int page, int pageCount);
    }

    /**
     * Called once per load(), with the page count and the first page's width and height in points.
     */
    public interface OnRenderListener {
        void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
    }

    /**
     * Receives the one-based number of the current page.
     */
    public interface ScrollHandle {
        void setPageNum(int pageNum);
    }

    /**
     * Called on each ACTION_DOWN that reaches the view.
     */
    public interface PdfViewTouchCallBack {
        void onPdfViewTouched();
    }
}
