package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.PDFView;

public class PdfScroller {

    public PDFView pdfView;

    public ValueAnimator animator;

    public OverScroller scroller;

    public boolean flinging = false;

    public boolean animating = false;

    public PdfScroller(PDFView pdfView) {
        this.pdfView = pdfView;
        scroller = new OverScroller(pdfView.getContext());
    }

    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            pdfView.N(scroller.getCurrX(), scroller.getCurrY());
            pdfView.K();
        } else if (flinging) {
            flinging = false;
            pdfView.L();
            hideScrollHandle();
            pdfView.S();
        }
    }

    public final void hideScrollHandle() {
        if (pdfView.getScrollHandle() != null) {
            pdfView.getScrollHandle().d();
        }
    }

    public boolean isScrolling() {
        return flinging || animating;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        stopAnimation();
        flinging = true;
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public void startSnapAnimation(float size) {
        if (pdfView.C()) {
            animateVerticalOffset(pdfView.getCurrentYOffset(), size);
        } else {
            animateHorizontalOffset(pdfView.getCurrentXOffset(), size);
        }
        animating = true;
    }

    public void animateHorizontalOffset(float start, float end) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(start, end);
        HorizontalAnimationListener listener = new HorizontalAnimationListener();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    public void animateVerticalOffset(float start, float end) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(start, end);
        VerticalAnimationListener listener = new VerticalAnimationListener();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    public void animatePoint(float x, float y, float currentZoom, float targetZoom) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(currentZoom, targetZoom);
        animator.setInterpolator(new DecelerateInterpolator());
        PointAnimationListener listener = new PointAnimationListener(x, y);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        forceStopScroller();
    }

    public void forceStopScroller() {
        flinging = false;
        scroller.forceFinished(true);
    }

    public class VerticalAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float offsetY = (float) animation.getAnimatedValue();
            pdfView.N(pdfView.getCurrentXOffset(), offsetY);
            pdfView.K();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.L();
            animating = false;
            hideScrollHandle();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.L();
            animating = false;
            hideScrollHandle();
        }
    }

    public class HorizontalAnimationListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float offsetX = (float) animation.getAnimatedValue();
            pdfView.N(offsetX, pdfView.getCurrentYOffset());
            pdfView.K();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.L();
            animating = false;
            hideScrollHandle();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.L();
            animating = false;
            hideScrollHandle();
        }
    }

    public class PointAnimationListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        public final float xCache;

        public final float yCache;

        public PointAnimationListener(float x, float y) {
            this.xCache = x;
            this.yCache = y;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float zoom = (float) animation.getAnimatedValue();
            pdfView.b0(zoom, new PointF(xCache, yCache));
        }

        @Override
        public void onAnimationStart(Animator animation) {
            //  No implementa nada
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.L();
            pdfView.S();
            hideScrollHandle();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.L();
            hideScrollHandle();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            //  No implementa nada
        }
    }
}
